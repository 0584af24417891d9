/*
 * Shows a month as a 42-cell grid of solar dates with their lunar dates, lets the user page
 * between months, jump to a chosen date, and open a detail dialog for a tapped day. State is
 * shared through static CalendarTables fields: shownMonth and shownYear pick the month,
 * fillCalendarData writes one monthCells row per cell, updateCalendarCells paints cell backgrounds
 * from those rows, and the cell click handler copies a row into tappedDate for dialog 4. Each
 * navigation action changes shownMonth or shownYear, then switchPage flips to the hidden
 * ViewSwitcher child, where refreshView refills the data and rebinds views before showNext
 * animates it in. Dialog 3 picks a date with wheels; dialog 4 shows lunar names, events, advice,
 * good hours and the solar term for tappedDate.
 */
package vn.tormeto.app.lichvietnam.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import unnamed.AlmanacAdvice;
import unnamed.CalendarTables;
import unnamed.LunarCalendar;
import unnamed.LunarNames;
import unnamed.AdsLoader;
import unnamed.TextArrayAdapter;
import unnamed.NumberRangeAdapter;

import vn.tormeto.app.lichvietnam.R;
import vn.tormeto.app.lichvietnam.widget.CustomTextView;
import vn.tormeto.app.lichvietnam.widget.wheel.WheelScrollListener;
import vn.tormeto.app.lichvietnam.widget.wheel.WheelView;

public class ViewmonthActivity extends SuperActivity implements OnClickListener {

	/**
	 * Cell views for the currently bound page, indexed exactly like mIds and the rows of
	 * CalendarTables.monthCells, so index i always means the same grid position in all three.
	 */
	private CustomTextView[] mTexts = new CustomTextView[42];

	// offsets from 0 to 41
	private int mOffset0, mOffset1, tday;
	private TextView mMonthLabel;
	private TextView mYearLabel;
	/**
	 * Forty-two view ids in grid order (six rows of seven); refreshView looks each one up in the
	 * active page so mTexts[i] matches position i.
	 */
	private int[] mIds = new int[] { R.id.CustomTextView00,
			R.id.CustomTextView01, R.id.CustomTextView02, R.id.CustomTextView03,
			R.id.CustomTextView04, R.id.CustomTextView05, R.id.CustomTextView06,
			R.id.CustomTextView07, R.id.CustomTextView08, R.id.CustomTextView09,
			R.id.CustomTextView010, R.id.CustomTextView011,
			R.id.CustomTextView012, R.id.CustomTextView013,
			R.id.CustomTextView014, R.id.CustomTextView015,
			R.id.CustomTextView016, R.id.CustomTextView017,
			R.id.CustomTextView018, R.id.CustomTextView019,
			R.id.CustomTextView020, R.id.CustomTextView021,
			R.id.CustomTextView022, R.id.CustomTextView023,
			R.id.CustomTextView024, R.id.CustomTextView025,
			R.id.CustomTextView026, R.id.CustomTextView027,
			R.id.CustomTextView028, R.id.CustomTextView029,
			R.id.CustomTextView030, R.id.CustomTextView031,
			R.id.CustomTextView032, R.id.CustomTextView033,
			R.id.CustomTextView034, R.id.CustomTextView035,
			R.id.CustomTextView036, R.id.CustomTextView037,
			R.id.CustomTextView038, R.id.CustomTextView039,
			R.id.CustomTextView040, R.id.CustomTextView041, };
	private TextView mTitleView;
	private TextView mSubtitleView;
	private String title, sub;
	/**
	 * One listener shared by all 42 cells; it is reattached each time refreshView rebinds mTexts
	 * to the other page.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			CalendarTables.initialized = true;
			// The view's IME action id is used as its cell index into monthCells. The solar day,
			// month and year of that cell are copied into tappedDate, and dialog 4 builds its
			// details from them.
			tday = ((CustomTextView) view).getImeActionId();
			CalendarTables.tappedDate[0] = CalendarTables.monthCells[tday][2];
			CalendarTables.tappedDate[1] = CalendarTables.monthCells[tday][3];
			CalendarTables.tappedDate[2] = CalendarTables.monthCells[tday][4];
			showDialog(4);
		}
	};
	private long startTime;
	/**
	 * Pending go-to target set by dialog 3, with -1 meaning none; d is the zero-based day-wheel
	 * index, which is why updateCalendarCells compares against d + 1.
	 */
	private int d = -1;
	private int m = -1;
	private int y = -1;
	/**
	 * Added to today's day-of-month to get today's cell index; it is only set while the shown
	 * month is the current month.
	 */
	private int todayOffset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_month);

		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher1);

		mTitleView = (TextView) findViewById(R.id.textView2);
		mSubtitleView = (TextView) findViewById(R.id.textView4);

		// solarToLunar is called three times with the same arguments, taking elements 0, 1 and 2
		// as lunar day, month and year.
		int lday = LunarCalendar.solarToLunar(m_time.get(Calendar.DAY_OF_MONTH),
				m_time.get(Calendar.MONTH) + 1, m_time.get(Calendar.YEAR))[0];
		int lmonth = LunarCalendar.solarToLunar(
				m_time.get(Calendar.DAY_OF_MONTH),
				m_time.get(Calendar.MONTH) + 1, m_time.get(Calendar.YEAR))[1];
		int lyear = LunarCalendar.solarToLunar(m_time.get(Calendar.DAY_OF_MONTH),
				m_time.get(Calendar.MONTH) + 1, m_time.get(Calendar.YEAR))[2];
		title = LunarCalendar.weekdayName(m_time.get(Calendar.DAY_OF_MONTH),
				m_time.get(Calendar.MONTH) + 1, m_time.get(Calendar.YEAR))
				+ " - ngày " + m_time.get(Calendar.DAY_OF_MONTH) + " tháng "
				+ (m_time.get(Calendar.MONTH) + 1) + " năm "
				+ m_time.get(Calendar.YEAR);
		sub = "(" + LunarCalendar.yearCanChi(lyear) + ", " + lday + "-"
				+ lmonth + "-" + lyear + ")";
		mTitleView.setText(title);
		mSubtitleView.setText(sub);

		findViewById(R.id.today).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.go_to).setOnClickListener(this);

		fillCalendarData();
		refreshView();
		// Start of the five-second window after which leaving the screen may show the interstitial
		// ad.
		startTime = System.currentTimeMillis();
		adsLayout = (ViewGroup) findViewById(R.id.layout_ads);
		AdsLoader.loadAds(this, adsLayout);
		completeSetup();
	}

	@Override
	public void onBackPressed() {
		// The ad is only shown once more than 5000 ms have passed since onCreate and only if it
		// has finished loading; the back action proceeds either way.
		if (System.currentTimeMillis() - startTime > 5000) {
			if (interstitialAd != null) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		}
		super.onBackPressed();
	}

	private void updateCalendarCells() {

		// Leading cells belong to the previous month and trailing cells from mOffset1 on belong to
		// the next month; both get the plain start background.
		for (int i = 0; i < mOffset0; i++) {
			mTexts[i]
					.setBackgroundResource((R.drawable.btn_default_start));
			mTexts[i].invalidate();
		}

		for (int i = mOffset1; i < 42; i++) {
			mTexts[i]
					.setBackgroundResource((R.drawable.btn_default_start));
			mTexts[i].invalidate();
		}

		// Only cells of the shown month can match the go-to target, because trailing and leading
		// rows carry other months.
		for (int offset = mOffset0; offset < mOffset1; offset++) {
			// days of the shown month; the selected day gets highlighted
			if (CalendarTables.monthCells[offset][2] == d + 1
					&& CalendarTables.monthCells[offset][3] == m
					&& CalendarTables.monthCells[offset][4] == y) {
				mTexts[offset]
						.setBackgroundResource((R.drawable.btn_default_hightlight));
				// Clearing d makes the go-to highlight one-shot: after the next repaint (e.g.
				// paging away and back) the cell falls back to the normal background.
				d = -1;
			} else {
				mTexts[offset]
						.setBackgroundResource((R.drawable.btn_default_mid));
			}
			mTexts[offset].invalidate();
		}

		// current day
		if (CalendarTables.shownMonth - 1 == m_time.get(Calendar.MONTH)
				&& CalendarTables.shownYear == m_time.get(Calendar.YEAR)) {
			// Calendar.MONTH is zero-based, hence shownMonth - 1 in the check above. Example: grid
			// starting at column 3 gives todayOffset 2, so the 10th lands at index 12, the same
			// index fillCalendarData used (3 + 10 - 1).
			mTexts[m_time.get(Calendar.DAY_OF_MONTH) + todayOffset]
					.setBackgroundResource((R.drawable.btn_default_hightlight));
			mTexts[m_time.get(Calendar.DAY_OF_MONTH) + todayOffset].invalidate();
		}

		mMonthLabel.setText("Tháng " + CalendarTables.shownMonth);
		mYearLabel.setText(String.valueOf(CalendarTables.shownYear));

		if (mTitleView != null && mSubtitleView != null) {
			mTitleView.setText(title);
			mSubtitleView.setText(sub);
		}
	}

	private void fillCalendarData() {

		// The first day's column is its Julian day number mod 7, in range 0 to 6; it is both the
		// count of leading previous-month cells and the offset of day 1.
		short dayLuct7 = (short) (LunarCalendar.toJulianDay(1,
				CalendarTables.shownMonth, CalendarTables.shownYear) % 7);
		// Example: first column 3 and 30 days put days 1..30 in cells 3..32, leaving cells 0..2
		// for the previous month and 9 cells (42 - 33) for the next.
		byte monthDay1 = LunarCalendar.daysInMonth(
				CalendarTables.shownMonth, CalendarTables.shownYear);

		// fill calendar of current month
		for (int i = 1; i < monthDay1 + 1; i++) {
			int mLday = LunarCalendar.solarToLunar(i, CalendarTables.shownMonth,
					CalendarTables.shownYear)[0];
			int mLmonth = LunarCalendar.solarToLunar(i,
					CalendarTables.shownMonth, CalendarTables.shownYear)[1];
			// Each monthCells row holds lunar day, lunar month, solar day, solar month and solar
			// year, in that order. Both the cell click handler and the highlight loop read these
			// columns.
			CalendarTables.monthCells[dayLuct7 + i - 1][0] = (short) mLday;
			CalendarTables.monthCells[dayLuct7 + i - 1][1] = (short) mLmonth;
			CalendarTables.monthCells[dayLuct7 + i - 1][2] = (short) i;
			CalendarTables.monthCells[dayLuct7 + i - 1][3] = (short) CalendarTables.shownMonth;
			CalendarTables.monthCells[dayLuct7 + i - 1][4] = (short) CalendarTables.shownYear;
		}

		// calculate previous month
		int prevMonth = CalendarTables.shownMonth;
		int prevYear = CalendarTables.shownYear;
		byte nDaysPrevMonth;
		// January wraps back to December of the prior year; other months just step back one.
		if (CalendarTables.shownMonth == 1) {
			prevMonth = 12;
			prevYear -= 1;
			nDaysPrevMonth = LunarCalendar.daysInMonth(prevMonth,
					CalendarTables.shownYear - 1);
		} else {
			prevMonth -= 1;
			nDaysPrevMonth = LunarCalendar.daysInMonth(
					CalendarTables.shownMonth - 1,
					CalendarTables.shownYear);
		}
		// add days of previous month
		for (int i = 0; i < dayLuct7; i++) {
			// Leading cells count backwards from the previous month's last day: with 31 days and
			// dayLuct7 3, cells 0, 1, 2 get days 29, 30, 31.
			int mLday = LunarCalendar.solarToLunar(
					nDaysPrevMonth - (dayLuct7 - i - 1),
					CalendarTables.shownMonth - 1,
					CalendarTables.shownYear)[0];
			int mLmonth = LunarCalendar.solarToLunar(
					nDaysPrevMonth - (dayLuct7 - i - 1),
					CalendarTables.shownMonth - 1,
					CalendarTables.shownYear)[1];
			CalendarTables.monthCells[i][0] = (short) mLday;
			CalendarTables.monthCells[i][1] = (short) mLmonth;
			CalendarTables.monthCells[i][2] = (short) (nDaysPrevMonth - (dayLuct7
					- i - 1));
			CalendarTables.monthCells[i][3] = (short) prevMonth;
			CalendarTables.monthCells[i][4] = (short) prevYear;
		}

		// calculate next month
		int nextMonth = CalendarTables.shownMonth;
		int nextYear = CalendarTables.shownYear;
		// Whatever cells remain after the leading cells and the shown month are filled from day 1
		// of the following month.
		byte nDaysNextMonth = (byte) (42 - (LunarCalendar.daysInMonth(
				CalendarTables.shownMonth, CalendarTables.shownYear) + dayLuct7));
		if (CalendarTables.shownMonth == 12) {
			nextYear += 1;
			nextMonth = 1;
		} else {
			nextMonth += 1;
		}
		for (int i = 1; i < nDaysNextMonth + 1; i++) {
			int mLday, mLmonth;
			// December wraps into January of the next year for the lunar lookup.
			if (CalendarTables.shownMonth != 12) {
				mLday = LunarCalendar
						.solarToLunar(i, CalendarTables.shownMonth + 1,
								CalendarTables.shownYear)[0];
				mLmonth = LunarCalendar.solarToLunar(i,
						CalendarTables.shownMonth + 1,
						CalendarTables.shownYear)[1];
			} else {
				mLday = LunarCalendar.solarToLunar(i, 1,
						CalendarTables.shownYear + 1)[0];
				mLmonth = LunarCalendar.solarToLunar(i, 1,
						CalendarTables.shownYear + 1)[1];
			}
			CalendarTables.monthCells[42 - nDaysNextMonth + i - 1][0] = (short) mLday;
			CalendarTables.monthCells[42 - nDaysNextMonth + i - 1][1] = (short) mLmonth;
			CalendarTables.monthCells[42 - nDaysNextMonth + i - 1][2] = (short) i;
			CalendarTables.monthCells[42 - nDaysNextMonth + i - 1][3] = (short) nextMonth;
			CalendarTables.monthCells[42 - nDaysNextMonth + i - 1][4] = (short) nextYear;
		}
		// mOffset0 is the first cell of the shown month and mOffset1 the first cell after it;
		// updateCalendarCells relies on this half-open range.
		mOffset0 = dayLuct7;
		mOffset1 = 42 - nDaysNextMonth;

		// todayOffset is left unchanged when another month is shown; updateCalendarCells only
		// reads it under the same month-and-year check.
		if (CalendarTables.shownMonth - 1 == m_time.get(Calendar.MONTH)
				&& CalendarTables.shownYear == m_time.get(Calendar.YEAR))
			todayOffset = dayLuct7 - 1;

	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = super.onCreateDialog(id);
		// Removing the dialog on dismiss makes the next showDialog call rebuild it, so dialog 4
		// reflects the tappedDate values of the latest tapped cell.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(final DialogInterface dialog) {
				removeDialog(id);
			}
		});
		Calendar cal;
		View view;
		// Dialog 3 is the go-to date picker; dialog 4 is the details view for tappedDate.
		switch (id) {
		case 3:
			view = getLayoutInflater().inflate(R.layout.dialog_goto, null,
					false);
			cal = Calendar.getInstance();
			final WheelView month = (WheelView) view.findViewById(R.id.month);
			final WheelView year = (WheelView) view.findViewById(R.id.year);
			final WheelView day = (WheelView) view.findViewById(R.id.day);

			WheelScrollListener scrollListener = new WheelScrollListener() {
				@Override
				public void onScrollStopped() {
					updateDayWheel(year, month, day);
				}
			};
			// Today's month index is both the initial wheel position and the item the adapter
			// colors as selected.
			int curMonth = cal.get(Calendar.MONTH);

			String months[] = new String[] { "Tháng 1", "Tháng 2", "Tháng 3",
					"Tháng 4", "Tháng 5", "Tháng 6", "Tháng 7", "Tháng 8",
					"Tháng 9", "Tháng 10", "Tháng 11", "Tháng 12" };
			month.setViewAdapter(new MonthWheelAdapter(this, months, curMonth));
			month.setCurrentItem(curMonth);
			month.addScrollingListener(scrollListener);

			// year
			final int curYear = cal.get(Calendar.YEAR);
			// The year wheel covers 80 years either side of today, so item 80 is the current year
			// and item k maps to curYear - 80 + k.
			year.setViewAdapter(new YearWheelAdapter(this, curYear - 80,
					curYear + 80, 80));
			// set current time
			year.setCurrentItem(80);
			year.addScrollingListener(scrollListener);

			// day
			updateDayWheel(year, month, day);
			day.setCurrentItem(cal.get(Calendar.DAY_OF_MONTH) - 1);

			view.findViewById(R.id.ok).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(final View dialog) {
							// shownDay stays the zero-based day-wheel index, while month and year
							// are converted back to calendar values.
							CalendarTables.shownDay = day.getCurrentItem();
							CalendarTables.shownMonth = month.getCurrentItem() + 1;
							CalendarTables.shownYear = year.getCurrentItem() - 80 + curYear;
							// Copying the chosen date into d, m and y lets updateCalendarCells
							// highlight that day in the month about to be drawn.
							d = CalendarTables.shownDay;
							m = CalendarTables.shownMonth;
							y = CalendarTables.shownYear;
							refreshView();
							if (interstitialAd != null) {
								if (interstitialAd.isLoaded()) {
									interstitialAd.show();
								}
							}
							dismissDialog(3);
						}
					});
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			dialog.setContentView(view);

			break;
		case 4:
			view = getLayoutInflater().inflate(R.layout.dialog_detail, null,
					false);
			final TextView duong_lich = (TextView) view.findViewById(R.id.duong_lich);
			final TextView am_lich = (TextView) view.findViewById(R.id.am_lich);
			final TextView su_kien = (TextView) view.findViewById(R.id.su_kien);
			final TextView thang_am_lich = (TextView) view.findViewById(R.id.thang_am_lich);
			final TextView thang_am_lich_chitiet = (TextView) view.findViewById(R.id.thang_am_lich_chitiet);
			final TextView ki_kieng = (TextView) view.findViewById(R.id.kieng);
			final TextView nen = (TextView) view.findViewById(R.id.nen);
			final TextView hoang_dao = (TextView) view.findViewById(R.id.hoang_dao);
			final TextView tiet_khi = (TextView) view.findViewById(R.id.tiet_khi);

			// Lunar day, month and year of the tapped date come from elements 0, 1 and 2 of
			// separate solarToLunar calls.
			int mLday = LunarCalendar.solarToLunar(CalendarTables.tappedDate[0],
					CalendarTables.tappedDate[1], CalendarTables.tappedDate[2])[0];
			int mLmonth = LunarCalendar.solarToLunar(
					CalendarTables.tappedDate[0], CalendarTables.tappedDate[1],
					CalendarTables.tappedDate[2])[1];
			int mLyear = LunarCalendar.solarToLunar(CalendarTables.tappedDate[0],
					CalendarTables.tappedDate[1], CalendarTables.tappedDate[2])[2];

			final String header = LunarCalendar.weekdayName(
					CalendarTables.tappedDate[0], CalendarTables.tappedDate[1],
					CalendarTables.tappedDate[2])
					+ ", ngày "
					+ CalendarTables.tappedDate[0]
					+ " - "
					+ CalendarTables.tappedDate[1]
					+ " - "
					+ CalendarTables.tappedDate[2];
			final String header_2 = "(" + LunarCalendar.yearCanChi(mLyear)
					+ ", " + mLday + "-" + mLmonth + "-" + mLyear + ")";

			String event = LunarCalendar.lunarEventName(mLday, mLmonth);
			String event_2 = LunarCalendar.solarEventName(
					CalendarTables.tappedDate[0], CalendarTables.tappedDate[1]);
			// Lunar and solar event names are joined, with a newline between them only when both
			// exist, and each gets its date appended.
			String event_3 = "";
			boolean flag = false;
			if (event != null) {
				flag = true;
				event_3 = event + " " + mLday + "-" + mLmonth;
			}
			if (event_2 != null) {
				event_3 += (flag == true ? "\n" : "")
						+ event_2
						+ " "
						+ CalendarTables.tappedDate[0]
						+ "-"
						+ CalendarTables.tappedDate[1];
			}

			duong_lich.setText(header);
			am_lich.setText(header_2);
			su_kien.setText((!event_3.isEmpty()) ? event_3 + "\n" : "");

			// The hour name uses the current clock hour (00 to 23 from the HH pattern) applied to
			// the tapped date.
			final String hour = new SimpleDateFormat("HH", Locale.getDefault())
					.format(new Date()).toString();
			String thang_2 = LunarCalendar.monthCanChi(mLmonth, mLyear);
			String dChi = LunarCalendar.dayCanChi(CalendarTables.tappedDate[0],
					CalendarTables.tappedDate[1], CalendarTables.tappedDate[2]);
			String gio = LunarCalendar.hourName(parseInt(hour, 0),
					CalendarTables.tappedDate[0], CalendarTables.tappedDate[1],
					CalendarTables.tappedDate[2]);
			String nam = LunarCalendar.yearCanChi(mLyear);
			thang_am_lich.setText(Html.fromHtml((LunarCalendar
					.lunarMonthName(mLmonth))));
			thang_am_lich_chitiet
					.setText(Html
							.fromHtml(" - Tháng: <i>"
									+ thang_2
									+ "</i> - Ngày: <i>"
									+ dChi
									+ "</i> <br/>- Giờ đầu ngày: <i>"
									+ gio
									+ "</i> - Năm: <i>"
									+ nam
									+ "</i>"));
			// Element 0 of the advice array is shown as things to avoid and element 1 as things to
			// do.
			String[] kieng_nen = AlmanacAdvice.getDailyAdvice(
					CalendarTables.tappedDate[0], CalendarTables.tappedDate[1],
					CalendarTables.tappedDate[2]);
			ki_kieng.setText(Html
					.fromHtml("<b><font color=\"#dc143c\">Kiêng: </font></b>"
							+ kieng_nen[0]));
			nen.setText(Html
					.fromHtml("<b><font color=\"#0055FF\">Nên: </font></b>"
							+ kieng_nen[1]));

			// The twelve two-hour branches are checked in order, and only those AlmanacAdvice
			// marks as good are listed with their hour range.
			StringBuilder sb_2 = new StringBuilder();
			for (int i = 0; i < 12; ++i) {
				if (AlmanacAdvice.isGoodHour(CalendarTables.tappedDate[0],
						CalendarTables.tappedDate[1],
						CalendarTables.tappedDate[2], i)) {
					sb_2.append(" - ").append(LunarNames.branchesFromZi[i])
							.append(": <i>").append(LunarNames.hourRanges[i])
							.append("</i></li>");
				}
			}

			hoang_dao.setText(Html.fromHtml(sb_2.toString()));
			tiet_khi.setText(Html.fromHtml("<ul><li>"
					+ LunarCalendar.solarTermName(CalendarTables.tappedDate[0],
							CalendarTables.tappedDate[1],
							CalendarTables.tappedDate[2]) + "</li></ul>"));

			view.findViewById(R.id.ok).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(final View dialog) {
							removeDialog(4);
						}
					});
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
			dialog.setContentView(view);
			// This replaces the remove-on-dismiss listener set above for dialog 4, with the same
			// effect of rebuilding the dialog on its next show.
			dialog.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					removeDialog(4);
				}
			});
			break;
		}
		return dialog;
	}

	/**
	 * Updates day wheel. Sets max days according to selected month and year
	 */
	void updateDayWheel(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// Today's day number stays marked; the chosen month is taken from its 1st, so that e.g. the
		// 30th does not roll February over into March.
		int today = calendar.get(Calendar.DAY_OF_MONTH);
		// The year wheel index is mapped back to a year with the same offset of 80 used when the
		// wheel was built.
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem() - 80);
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		// Month length for the chosen year and month, so February in leap years gets 29.
		int curMaxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new YearWheelAdapter(this, 1, curMaxDay, today - 1));
		// The current index is clamped to the new length. Example: the 31st (index 30) followed by
		// a switch to a 28-day month gives min(28, 31) - 1 = 27, the 28th.
		day.setCurrentItem(Math.min(curMaxDay, day.getCurrentItem() + 1) - 1, true);
	}

	private void refreshView() {
		fillCalendarData();

		// Views are looked up in the page currentPage points to, so rebinding happens on whichever
		// child is about to be shown.
		View view = viewSwitcher.getChildAt(currentPage);

		mMonthLabel = (TextView) view.findViewById(R.id.TextView00);
		mYearLabel = (TextView) view.findViewById(R.id.TextView01);
		mTitleView = (TextView) view.findViewById(android.R.id.text1);
		mSubtitleView = (TextView) view.findViewById(android.R.id.text2);
		for (int i = 0; i < mIds.length; i++) {
			mTexts[i] = (CustomTextView) view.findViewById(mIds[i]);
			mTexts[i].setOnClickListener(mOnClickListener);
		}

		// Each page keeps its own background bitmap; only the bitmap of the page being rebound is
		// recycled and replaced by a random one from backgroundIds.
		if (currentPage == 1) {
			if (secondPageBitmap != null && !secondPageBitmap.isRecycled())
				secondPageBitmap.recycle();
			secondPageBitmap = BitmapFactory.decodeResource(
					getResources(),
					backgroundIds[new Random()
							.nextInt(backgroundIds.length)]);

			setBackgroundCompat(viewSwitcher.getChildAt(currentPage),
					new BitmapDrawable(getResources(), secondPageBitmap));
		} else {
			if (firstPageBitmap != null && !firstPageBitmap.isRecycled())
				firstPageBitmap.recycle();
			firstPageBitmap = BitmapFactory.decodeResource(
					getResources(),
					backgroundIds[new Random()
							.nextInt(backgroundIds.length)]);

			setBackgroundCompat(viewSwitcher.getChildAt(currentPage),
					new BitmapDrawable(getResources(), firstPageBitmap));
		}

		updateCalendarCells();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressWarnings("deprecation")
	private static void setBackgroundCompat(View view, Drawable drawable) {
		// The older setBackgroundDrawable is tried first, with setBackground as fallback if it
		// throws; an error from the fallback is ignored.
		try {
			view.setBackgroundDrawable(drawable);
		} catch (Exception e1) {
			try {
				view.setBackground(drawable);
			} catch (Exception e2) {
			}
		}
	}

	// Handles the month navigation buttons
	@Override
	public void onClick(View view) {

		if (view != null) {
			switch (view.getId()) {
			case R.id.back:
				// Post-decrement: when the old month was 1 it is now 0, so it wraps to December of
				// the prior year. The day reset only happens on that wrap.
				if ((CalendarTables.shownMonth--) < 2) {
					CalendarTables.shownMonth = 12;
					CalendarTables.shownYear--;
					if (LunarCalendar.daysInMonth(CalendarTables.shownMonth,
							CalendarTables.shownYear) < CalendarTables.shownDay)
						CalendarTables.shownDay = 1;
				}
				switchPage(false);
				break;
			case R.id.next:
				// Post-increment: when the old month was 12 it is now 13, so it wraps to January
				// of the next year.
				if ((CalendarTables.shownMonth++) > 11) {
					CalendarTables.shownMonth = 1;
					CalendarTables.shownYear++;
					if (LunarCalendar.daysInMonth(CalendarTables.shownMonth,
							CalendarTables.shownYear) < CalendarTables.shownDay)
						CalendarTables.shownDay = 1;
				}
				switchPage(false);
				break;
			case R.id.today:
				showToday();
				switchPage(true);
				Toast.makeText(this, R.string.toast_text_current_month,
						Toast.LENGTH_SHORT).show();
				break;
			case R.id.go_to:
				showDialog(3);
				break;
			}
		}
	}

	private void switchPage(boolean isToday) {
		// currentPage is flipped before refreshView so the hidden child gets the new month, then
		// showNext brings it in.
		currentPage = currentPage == 0 ? 1 : 0;
		refreshView();

		// The today button uses its own animation pair, other navigation uses the next pair.
		viewSwitcher.setInAnimation(isToday ? todayInAnimation : nextInAnimation);
		viewSwitcher.setOutAnimation(isToday ? todayOutAnimation : nextOutAnimation);
		viewSwitcher.showNext();
	}

	private final class MonthWheelAdapter extends
			TextArrayAdapter<String> {
		/**
		 * i holds the index of the item being built so configureTextView can compare it with
		 * selectedIndex and color only that entry.
		 */
		int selectedIndex, i;

		public MonthWheelAdapter(Context context, String[] items,
				int selectedIndex) {
			super(context, items);
			this.selectedIndex = selectedIndex;
			initStyle();
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (i == selectedIndex) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Recording the index before delegating gives configureTextView the right position for
			// the view being built.
			i = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	private final class YearWheelAdapter extends
			NumberRangeAdapter {
		/**
		 * Used for both the year wheel and the day wheel; selectedIndex is a position within the
		 * range, such as 80 for the current year or today - 1 for today's day.
		 */
		int selectedIndex, i;

		public YearWheelAdapter(Context context, int minValue, int maxValue,
				int selectedIndex) {
			super(context, minValue, maxValue);
			this.selectedIndex = selectedIndex;
			initStyle();
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (i == selectedIndex) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			i = index;
			return super.getItem(index, cachedView, parent);
		}
	}
}

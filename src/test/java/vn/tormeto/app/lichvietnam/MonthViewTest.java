/*
 * Drives the month grid (ViewmonthActivity) under Robolectric: the labels and cells of a shown
 * month, back and today, the go-to dialog with its three wheels, the day-detail dialog opened by
 * tapping a cell, and leaving with back. Cells are found by generated ids and checked through what
 * they draw on a recording canvas and which drawable they were built from. The shown month is set
 * through the static CalendarTables fields before pressing next, so each test starts from January
 * 2025 whatever today's date is.
 */
package vn.tormeto.app.lichvietnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.CalendarTables;
import vn.tormeto.app.lichvietnam.activity.ConfigActivity;
import vn.tormeto.app.lichvietnam.activity.ViewmonthActivity;
import vn.tormeto.app.lichvietnam.widget.wheel.WheelView;

@RunWith(RobolectricTestRunner.class)
public class MonthViewTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Keeps the texts a cell draws, each with its paint colour.
	 */
	private static final class RecordingCanvas extends Canvas {
		/**
		 * Each entry is the drawn text, with " red" added when the paint is Color.RED.
		 */
		final List<String> texts = new ArrayList<String>();

		/**
		 * Only this four-argument drawText is recorded; texts drawn through other overloads are
		 * not.
		 */
		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text + (paint.getColor() == Color.RED ? " red" : ""));
		}
	}

	private static List<String> drawn(View cell) {
		RecordingCanvas canvas = new RecordingCanvas();
		cell.draw(canvas);
		return canvas.texts;
	}

	private static View page(ViewmonthActivity activity) {
		return ((ViewSwitcher) activity.findViewById(R.id.viewSwitcher1)).getCurrentView();
	}

	/**
	 * Cell ids are "CustomTextView0" plus the index, so index 30 looks up CustomTextView030.
	 */
	private static View cell(ViewmonthActivity activity, int index) {
		return page(activity).findViewById(app().getResources().getIdentifier("CustomTextView0" + index, "id", app().getPackageName()));
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static String label(ViewmonthActivity activity, int id) {
		return ((TextView) page(activity).findViewById(id)).getText().toString();
	}

	/**
	 * The resource id the background drawable was inflated from, which lets tests tell the start,
	 * mid and highlight backgrounds apart.
	 */
	private static int background(View cell) {
		return shadowOf(cell.getBackground()).getCreatedFromResId();
	}

	/**
	 * Opens the month grid from the day page's di_den button, then shows January 2025 with next.
	 */
	private ViewmonthActivity openJanuary2025() {
		// The month grid is started from the intent that di_den on the day page fires.
		ConfigActivity dayPage = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		dayPage.findViewById(R.id.di_den).performClick();
		ViewmonthActivity activity = Robolectric.buildActivity(ViewmonthActivity.class, shadowOf(dayPage).getNextStartedActivity()).setup().get();
		// December 2024 is set after setup, so next shows January 2025.
		CalendarTables.shownMonth = 12;
		CalendarTables.shownYear = 2024;
		activity.findViewById(R.id.next).performClick();
		return activity;
	}

	@Test
	public void monthGridShowsSolarAndLunarDaysMondayFirst() {
		ViewmonthActivity activity = openJanuary2025();
		assertEquals("Tháng 1", label(activity, R.id.TextView00));
		assertEquals("2025", label(activity, R.id.TextView01));
		// Monday first: the grid opens on Monday 30 December 2024, showing the solar day and then
		// the lunar day.
		assertEquals("[30, 30]", drawn(cell(activity, 0)).toString());
		// A lunar first day is drawn as day/month in red, here lunar 1/12 on 31 December.
		assertEquals("[31, 1/12 red]", drawn(cell(activity, 1)).toString());
		assertEquals(R.drawable.btn_default_start, background(cell(activity, 1)));
		assertEquals("[1, 2, *]", drawn(cell(activity, 2)).toString());
		assertEquals(R.drawable.btn_default_mid, background(cell(activity, 2)));
		// January d sits in cell d + 1, so 29 January is cell 30, and it is lunar 1/1.
		assertEquals("[29, 1/1 red, *]", drawn(cell(activity, 30)).toString());
		// Cell 34 is the seventh column, Sunday 2 February, whose solar day is drawn in red.
		assertEquals("[2 red, 5]", drawn(cell(activity, 34)).toString());
		assertEquals(R.drawable.btn_default_start, background(cell(activity, 33)));
	}

	@Test
	public void backWrapsTheYearAndTodayHighlightsTheCurrentDay() {
		ViewmonthActivity activity = openJanuary2025();
		activity.findViewById(R.id.back).performClick();
		assertEquals("Tháng 12", label(activity, R.id.TextView00));
		assertEquals("2024", label(activity, R.id.TextView01));

		activity.findViewById(R.id.today).performClick();
		assertEquals(app.getString(R.string.toast_text_current_month), ShadowToast.getTextOfLatestToast());
		Calendar now = Calendar.getInstance();
		assertEquals("Tháng " + (now.get(Calendar.MONTH) + 1), label(activity, R.id.TextView00));
		int firstCell = 0;
		// monthCells[i][2] is matched against 1 to find the cell of the shown month's first day;
		// today's cell is that index plus day - 1.
		while (CalendarTables.monthCells[firstCell][2] != 1) {
			firstCell++;
		}
		assertEquals(R.drawable.btn_default_hightlight, background(cell(activity, firstCell + now.get(Calendar.DAY_OF_MONTH) - 1)));
	}

	private static void drag(WheelView wheel, int items) {
		// The step equals WheelView's item height, getHeight() / 5 with a minimum of 1, so
		// dragging up by items * step moves the current item by exactly items, and a negative
		// count moves it back.
		float step = Math.max(1, wheel.getHeight() / 5);
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100 - items * step, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100 - items * step, 0));
	}

	@Test
	public void goToDialogFitsTheDayWheelToTheMonthAndShowsTheChosenDay() {
		// Opened on the 30th, which February lacks: the lenient calendar must not roll it into March.
		try (MockedStatic<Calendar> clock = WidgetTest.clockAt(30, 1, 2025, 10)) {
			ViewmonthActivity activity = openJanuary2025();
			activity.findViewById(R.id.go_to).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			WheelView day = dialog.findViewById(R.id.day);
			WheelView month = dialog.findViewById(R.id.month);
			WheelView year = dialog.findViewById(R.id.year);
			// Wheel indexes start at 0: day 29 is the 30th, month 0 is January, and year 80 is
			// 2025.
			assertEquals(29, day.getCurrentItem());
			// Child 2 is the middle of the five visible children, the current item.
			assertEquals(0xFF0000F0, ((TextView) day.getChildAt(2)).getCurrentTextColor());
			assertEquals(0, month.getCurrentItem());
			assertEquals(80, year.getCurrentItem());
			year.setCurrentItem(500);
			// setCurrentItem clamps to the last index, so the year wheel has 161 items.
			assertEquals(160, year.getCurrentItem());
			year.setCurrentItem(80);

			drag(month, 1);
			assertEquals(1, month.getCurrentItem());
			day.setCurrentItem(40);
			// After moving to February 2025, day 40 clamps to 27, the 28th.
			assertEquals(27, day.getCurrentItem());
			day.setCurrentItem(1);
			assertEquals(Color.BLACK, ((TextView) day.getChildAt(2)).getCurrentTextColor());

			// Five steps back reach 2020, a leap year, so February then ends at index 28.
			drag(year, 2020 - 2025);
			day.setCurrentItem(40);
			assertEquals(28, day.getCurrentItem());

			drag(year, 3);
			day.setCurrentItem(40);
			assertEquals(27, day.getCurrentItem());

			// February 2023 starts on a Wednesday, cell 2, so index 14, the 15th, lands in cell
			// 16.
			day.setCurrentItem(14);
			dialog.findViewById(R.id.ok).performClick();
			assertFalse(dialog.isShowing());
			assertEquals("Tháng 2", label(activity, R.id.TextView00));
			assertEquals("2023", label(activity, R.id.TextView01));
			assertEquals(R.drawable.btn_default_hightlight, background(cell(activity, 16)));
			assertEquals(R.drawable.btn_default_mid, background(cell(activity, 17)));
		}
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void tappingACellShowsThatDaysDetails() {
		ViewmonthActivity activity = openJanuary2025();
		// Cell 30 is 29 January 2025, lunar new year's day.
		cell(activity, 30).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Thứ tư, ngày 29 - 1 - 2025", text(dialog, R.id.duong_lich));
		assertEquals("(Ất Tỵ, 1-1-2025)", text(dialog, R.id.am_lich));
		assertEquals("Tết Nguyên Đán 1-1\n", text(dialog, R.id.su_kien));
		assertTrue(text(dialog, R.id.thang_am_lich).startsWith("Tháng giêng âm lịch"));
		assertTrue(text(dialog, R.id.thang_am_lich_chitiet).contains("Năm: Ất Tỵ"));
		assertTrue(text(dialog, R.id.kieng).startsWith("Kiêng: "));
		assertTrue(text(dialog, R.id.nen).startsWith("Nên: "));
		// Good hours in one line, each as a dash, the branch name and its hours.
		assertEquals("- Dần: (3h - 5h) - Thìn: (7h - 9h) - Tỵ: (9h - 11h) - Thân: (15h - 17h) - Dậu: (17h - 19h) - Hợi: (21h - 23h)",
				text(dialog, R.id.hoang_dao));
		assertEquals("Đại hàn", text(dialog, R.id.tiet_khi).trim());

		// Robolectric's removeDialog forgets the dialog without dismissing it: the next tap must
		// build a new one for its own date.
		dialog.findViewById(R.id.ok).performClick();
		// Cell 31 is 30 January.
		cell(activity, 31).performClick();
		assertEquals("Thứ năm, ngày 30 - 1 - 2025", text(ShadowDialog.getLatestDialog(), R.id.duong_lich));
	}

	@Test
	public void backAfterFiveSecondsLeavesWithoutAnAd() throws InterruptedException {
		ViewmonthActivity activity = Robolectric.buildActivity(ViewmonthActivity.class).setup().get();
		// The wait runs on the real clock, so this test takes over five seconds.
		Thread.sleep(5100);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}

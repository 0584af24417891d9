package vn.tormeto.app.lichvietnam.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import java.util.Calendar;
import java.util.GregorianCalendar;

import unnamed.CalendarTables;
import unnamed.InterstitialAd;

import vn.tormeto.app.lichvietnam.R;

/**
 * Base of the day page and the month grid: the two-page switcher, its backgrounds and animations,
 * and the shown date in CalendarTables.shownDay, shownMonth and shownYear.
 */
public class SuperActivity extends Activity {

	protected ViewSwitcher viewSwitcher;

	/**
	 * Index of the switcher page being filled, 0 or 1.
	 */
	protected int currentPage = 0;

	protected Bitmap firstPageBitmap, secondPageBitmap;

	protected int[] backgroundIds = { R.drawable.bg_page_0, R.drawable.bg_page_1 };

	protected Animation todayInAnimation, todayOutAnimation, nextInAnimation, nextOutAnimation;

	protected ViewGroup adsLayout;

	protected InterstitialAd interstitialAd;

	protected Calendar m_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		todayInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		todayOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		nextInAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		nextOutAnimation = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
		showToday();
	}

	/**
	 * ViewmonthActivity builds its dialogs on the one returned here.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		return new Dialog(this);
	}

	protected void showToday() {
		m_time = Calendar.getInstance();
		setShownDate(m_time);
	}

	protected void showNextDay() {
		moveShownDate(1);
	}

	protected void showPreviousDay() {
		moveShownDate(-1);
	}

	private void moveShownDate(int days) {
		Calendar date = new GregorianCalendar(CalendarTables.shownYear, CalendarTables.shownMonth - 1, CalendarTables.shownDay);
		date.add(Calendar.DATE, days);
		setShownDate(date);
	}

	private static void setShownDate(Calendar date) {
		CalendarTables.shownDay = date.get(Calendar.DAY_OF_MONTH);
		CalendarTables.shownMonth = date.get(Calendar.MONTH) + 1;
		CalendarTables.shownYear = date.get(Calendar.YEAR);
	}

	/**
	 * Returns the number in text, or defaultValue when text is no number.
	 */
	protected static int parseInt(String text, int defaultValue) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Called last in onCreate: prepares the interstitial ad offered when leaving.
	 */
	protected void completeSetup() {
		interstitialAd = new InterstitialAd(this);
	}
}

/*
 * Drives the day page (ConfigActivity) under Robolectric: its HTML, the next, back and now
 * buttons, the two-step back to leave, and OK as widget configuration. Tests set the shown date
 * through the static CalendarTables fields and then press a button, because the buttons move from
 * that shared date rather than from the activity's own state. The HTML is read back from the
 * WebView of the switcher page on show.
 */
package vn.tormeto.app.lichvietnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;
import android.widget.ViewSwitcher;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.CalendarTables;
import vn.tormeto.app.lichvietnam.activity.ConfigActivity;
import vn.tormeto.app.lichvietnam.activity.WidgetMedium;

@RunWith(RobolectricTestRunner.class)
public class DayPageTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * A null intent stands for a launcher start; an APPWIDGET_CONFIGURE intent stands for the
	 * widget host asking for configuration.
	 */
	private static ConfigActivity launch(Intent intent) {
		return Robolectric.buildActivity(ConfigActivity.class, intent).setup().get();
	}

	/**
	 * Reads the HTML that the current switcher page last loaded, through Robolectric's WebView
	 * shadow.
	 */
	static String page(Activity activity) {
		ViewSwitcher pages = activity.findViewById(R.id.viewSwitcher1);
		WebView web = pages.getCurrentView().findViewById(R.id.webView1);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	private static String quoteOf(String page) {
		// The quote block runs from the first "<div" to the first "</div>"; a page without it
		// makes substring throw.
		return page.substring(page.indexOf("<div"), page.indexOf("</div>"));
	}

	/**
	 * CalendarTables fields are static, so this date outlives the activity and carries over into
	 * the next button press.
	 */
	private static void showDate(int day, int month, int year) {
		CalendarTables.shownDay = day;
		CalendarTables.shownMonth = month;
		CalendarTables.shownYear = year;
	}

	@Test
	public void launcherShowsTodayWithAQuoteFromTheCopiedDatabase() {
		ConfigActivity activity = launch(null);
		Calendar now = Calendar.getInstance();
		String html = page(activity);
		assertTrue(html.contains(", ngày " + now.get(Calendar.DAY_OF_MONTH) + " tháng " + (now.get(Calendar.MONTH) + 1)
				+ " năm " + now.get(Calendar.YEAR) + "</b>"));

		// The page must show one saying from the database copied at launch, its content in quotes
		// and its author between dashes.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("lvn.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor quotes = db.rawQuery("SELECT content, author FROM quotes", null);
		boolean shown = false;
		while (quotes.moveToNext()) {
			shown |= html.contains("\"" + quotes.getString(0) + "\"") && html.contains("-" + quotes.getString(1) + "-");
		}
		quotes.close();
		db.close();
		assertTrue(shown);
	}

	@Test
	public void dayPageOfEighthAprilShowsTheAlmanac() {
		ConfigActivity activity = launch(null);
		// The date is set one day early so that next has to carry it to 8 April.
		showDate(7, 4, 2025);
		activity.findViewById(R.id.next).performClick();
		String html = page(activity);
		assertTrue(html.contains("Thứ ba, ngày 8 tháng 4 năm 2025"));
		// Lunar date as day-month-year, after the lunar year's name.
		assertTrue(html.contains("(Ất Tỵ, 11-3-2025)"));
		assertTrue(html.contains("Tháng ba âm lịch"));
		assertTrue(html.contains("<li><b>Tháng: </b>Canh Thìn</li><li><b>Ngày: </b>Đinh Mùi</li>"));
		assertTrue(html.contains("<li><strong>Kiêng: </strong>Có sao xấu là Sát Chủ"));
		// The good hours listed are those that isGoodHour marks for the same date in
		// CalendarRulesTest.
		assertTrue(html.contains("<li><b>Dần: </b><i>(3h - 5h)</i></li><li><b>Mão: </b><i>(5h - 7h)</i></li>"
				+ "<li><b>Tỵ: </b><i>(9h - 11h)</i></li><li><b>Thân: </b><i>(15h - 17h)</i></li>"
				+ "<li><b>Tuất: </b><i>(19h - 21h)</i></li><li><b>Hợi: </b><i>(21h - 23h)</i></li></ul>"));
		assertTrue(html.contains("<li><b>Tài Thần:</b> Đông</li><li><b>Hỷ Thần:</b> Chính Nam</li>"));
		assertTrue(html.contains("<li>Thanh minh</li>"));
	}

	@Test
	public void nextBackAndNowSwitchPagesAcrossMonthAndYearEnds() {
		ConfigActivity activity = launch(null);
		ViewSwitcher pages = activity.findViewById(R.id.viewSwitcher1);
		// Next from 31 December crosses into a new year and fills the other switcher page, child
		// 1.
		showDate(31, 12, 2024);
		activity.findViewById(R.id.next).performClick();
		assertEquals(1, pages.getDisplayedChild());
		String newYear = page(activity);
		assertTrue(newYear.contains("Thứ tư, ngày 1 tháng 1 năm 2025"));

		activity.findViewById(R.id.back).performClick();
		assertEquals(0, pages.getDisplayedChild());
		assertTrue(page(activity).contains("ngày 31 tháng 12 năm 2024"));
		// QuoteSource hands out sayings in turn, so two page builds differ as long as the table
		// has more than one row.
		assertNotEquals(quoteOf(newYear), quoteOf(page(activity)));

		// 2024 is a leap year, so back from 1 March lands on 29 February.
		showDate(1, 3, 2024);
		activity.findViewById(R.id.back).performClick();
		assertTrue(page(activity).contains("ngày 29 tháng 2 năm 2024"));

		activity.findViewById(R.id.now).performClick();
		Calendar now = Calendar.getInstance();
		assertTrue(page(activity).contains(", ngày " + now.get(Calendar.DAY_OF_MONTH) + " tháng " + (now.get(Calendar.MONTH) + 1)));
		assertEquals(app.getString(R.string.toast_text_current_day), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstBackOnlyWarnsAndSecondBackLeaves() {
		ConfigActivity activity = launch(null);
		// The first back only shows a toast; the activity keeps running until the second.
		activity.onBackPressed();
		assertEquals(app.getString(R.string.toast_text_back_again), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void okConfiguresANewWidgetThenRedrawsItOnceSet() {
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetMedium.class, R.layout.item_widget);
		SharedPreferences widgetPrefs = app.getSharedPreferences("GOPLAY_NOFW_QUICKAPPS_LVN", Context.MODE_PRIVATE);
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);

		// The first OK answers the host with RESULT_OK and the widget id, sets the flag
		// GOPLAY_LVNN-<id> to false and schedules a repeating alarm every half hour.
		ConfigActivity activity = launch(configure);
		activity.findViewById(R.id.ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertTrue(activity.isFinishing());
		assertFalse(widgetPrefs.getBoolean("GOPLAY_LVNN-" + id, true));
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(AlarmManager.INTERVAL_HALF_HOUR, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());

		// With the stored quote removed, a second OK for the same widget writes it back and
		// finishes with RESULT_CANCELED.
		widgetPrefs.edit().remove("GOPLAY_LVN-" + id).commit();
		activity = launch(configure);
		activity.findViewById(R.id.ok).performClick();
		assertTrue(widgetPrefs.contains("GOPLAY_LVN-" + id));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void okWithoutWidgetIdAsksForAWidgetUntilOneIsPlaced() {
		// Without a widget id and with no widget placed, OK only asks for a widget; once one
		// exists, OK finishes.
		ConfigActivity activity = launch(null);
		activity.findViewById(R.id.ok).performClick();
		assertEquals(app.getString(R.string.text_support_add_widget), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetMedium.class, R.layout.item_widget);
		activity.findViewById(R.id.ok).performClick();
		assertTrue(activity.isFinishing());
	}
}

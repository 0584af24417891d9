/*
 * Tests WidgetMedium and LVNService under Robolectric. Widgets are created through the shadow
 * AppWidgetManager and their drawn views are read back, while a static Calendar mock fixes the
 * clock so that the date, holiday and notification are known in advance. Three of the four tests
 * build ConfigActivity before any widget exists. Alarms, broadcasts and notifications are checked
 * through Robolectric shadows, and the referrer event through the log that the analytics tracker
 * writes.
 */
package vn.tormeto.app.lichvietnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;

import unnamed.Quote;
import unnamed.WidgetQuoteStore;
import vn.tormeto.app.lichvietnam.activity.ConfigActivity;
import vn.tormeto.app.lichvietnam.activity.LVNService;
import vn.tormeto.app.lichvietnam.activity.WidgetMedium;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the app's widget manager, used to create widgets and fetch the view drawn for each
	 * id.
	 */
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
	/**
	 * Each widget has an entry here under "GOPLAY_LVN-" plus its id; the alarm and delete checks
	 * watch those keys.
	 */
	private final SharedPreferences widgetPrefs = app.getSharedPreferences("GOPLAY_NOFW_QUICKAPPS_LVN", Context.MODE_PRIVATE);

	/**
	 * Sets the clock that Calendar.getInstance() reads on this thread.
	 */
	static MockedStatic<Calendar> clockAt(int day, int month, int year, int hour) {
		// CALLS_REAL_METHODS keeps every other Calendar static working; only getInstance() is
		// replaced, and it returns a new calendar on each call, so callers may change it freely.
		MockedStatic<Calendar> clock = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS);
		// Months are one-based here and zero-based in GregorianCalendar, so clockAt(29, 1, 2025,
		// 15) gives 29 January 2025 at 15:00.
		clock.when(() -> Calendar.getInstance()).thenAnswer(call -> new GregorianCalendar(year, month - 1, day, hour, 0));
		// The caller must close the mock, as the try-with-resources blocks do, because Mockito
		// refuses a second static mock of Calendar on the same thread while one is open.
		return clock;
	}

	/**
	 * The first launch copies the bundled database that the quotes come from.
	 */
	private void launchApp() {
		Robolectric.buildActivity(ConfigActivity.class).setup();
	}

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	@Test
	public void widgetShowsTheDayAndAQuoteThatItsTapOpensOnTheDayPage() {
		launchApp();
		try (MockedStatic<Calendar> clock = clockAt(29, 1, 2025, 15)) {
			// Two widgets are made so their quotes can be compared; the checks read the second.
			int first = widgets.createWidget(WidgetMedium.class, R.layout.item_widget);
			int second = widgets.createWidget(WidgetMedium.class, R.layout.item_widget);
			View widget = widgets.getViewFor(second);
			assertEquals("Thứ tư", text(widget, R.id.thu));
			assertEquals("29", text(widget, R.id.ngay));
			assertEquals("tháng 1", text(widget, R.id.thang));
			assertEquals("2025", text(widget, R.id.nam));
			// For 29 January 2025 the lunar line is expected to read 1-1-2025 Ất Tỵ, and the
			// holiday line carries a "* " prefix.
			assertEquals("1-1-2025 Ất Tỵ", text(widget, R.id.am_lich));
			assertEquals("* Tết Nguyên Đán 1-1", text(widget, R.id.ngay_le));

			Quote stored = WidgetQuoteStore.getQuote(app, second);
			assertEquals(stored.content, text(widget, R.id.cham_ngon));
			assertEquals(stored.author, text(widget, R.id.tac_gia));
			// Each widget is expected to hold its own quote, and an id that was never created has
			// none.
			assertNotEquals(WidgetQuoteStore.getQuote(app, first).content, stored.content);
			assertNull(WidgetQuoteStore.getQuote(app, second + 1));

			// Tapping the root starts an activity whose intent carries the widget id; opening the
			// day page with that intent must put the quote, in double quotes, into the web view of
			// the current page.
			widget.findViewById(R.id.widget).performClick();
			Intent tap = shadowOf(app).getNextStartedActivity();
			assertEquals(second, tap.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
			ConfigActivity page = Robolectric.buildActivity(ConfigActivity.class, tap).setup().get();
			ViewSwitcher pages = page.findViewById(R.id.viewSwitcher1);
			WebView web = pages.getCurrentView().findViewById(R.id.webView1);
			assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("\"" + stored.content + "\""));

			Bundle lockScreen = new Bundle();
			// Marking the host as the lock screen and redrawing is expected to give the root a
			// ColorDrawable of 0x40000000.
			lockScreen.putInt(AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY, AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD);
			AppWidgetManager.getInstance(app).updateAppWidgetOptions(second, lockScreen);
			WidgetMedium.updateWidget(app, AppWidgetManager.getInstance(app), second);
			ColorDrawable background = (ColorDrawable) widgets.getViewFor(second).findViewById(R.id.widget).getBackground();
			assertEquals(0x40000000, background.getColor());
		}
	}

	@Test
	public void eventDayMorningNotifiesOnceAndADayWithoutEventsClearsTheFlag() {
		launchApp();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		SharedPreferences appPrefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
		int id;
		// At 13:00 the widget draws without notifying; each later block opens its clock only after
		// the previous one has closed.
		try (MockedStatic<Calendar> clock = clockAt(29, 1, 2025, 13)) {
			id = widgets.createWidget(WidgetMedium.class, R.layout.item_widget);
			assertNull(shadowOf(notifications).getNotification(1));
		}
		try (MockedStatic<Calendar> clock = clockAt(29, 1, 2025, 8)) {
			// At 08:00 on the same holiday, the redraw posts notification 1 with the holiday text
			// and sets kyc_load_special_day.
			WidgetMedium.updateWidget(app, AppWidgetManager.getInstance(app), id);
			Notification notice = shadowOf(notifications).getNotification(1);
			assertEquals("Tết Nguyên Đán 1-1", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			assertTrue(appPrefs.getBoolean("kyc_load_special_day", false));

			notifications.cancelAll();
			// After the cancel, a second morning redraw posts nothing, because the flag is already
			// set.
			WidgetMedium.updateWidget(app, AppWidgetManager.getInstance(app), id);
			assertNull(shadowOf(notifications).getNotification(1));
		}
		try (MockedStatic<Calendar> clock = clockAt(5, 2, 2025, 9)) {
			// 5 February 2025 has no holiday text, so the flag goes back to false and nothing is
			// posted.
			WidgetMedium.updateWidget(app, AppWidgetManager.getInstance(app), id);
			assertEquals("", text(widgets.getViewFor(id), R.id.ngay_le));
			assertFalse(appPrefs.getBoolean("kyc_load_special_day", true));
			assertNull(shadowOf(notifications).getNotification(1));
		}
	}

	@Test
	public void serviceSetsOneAlarmPerWidgetThatRedrawsItUntilItIsDeleted() {
		launchApp();
		int first = widgets.createWidget(WidgetMedium.class, R.layout.item_widget);
		int second = widgets.createWidget(WidgetMedium.class, R.layout.item_widget);
		// Creating the service schedules one repeating RTC_WAKEUP alarm per widget, each firing
		// every 2,000,000 ms.
		Robolectric.buildService(LVNService.class).create();

		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		List<ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
		assertEquals(2, alarms.size());
		for (ScheduledAlarm alarm : alarms) {
			assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
			assertEquals(2000000L, alarm.getIntervalMs());
		}

		String firstKey = "GOPLAY_LVN-" + first;
		// Removing the first widget's key lets the check below show that its alarm's redraw writes
		// the key back.
		widgetPrefs.edit().remove(firstKey).commit();
		for (ScheduledAlarm alarm : alarms) {
			Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
			// Each alarm's data URI ends in "/" plus its widget id, which picks out the first
			// widget's alarm.
			if (broadcast.getData().toString().endsWith("/" + first)) {
				// Robolectric delivers implicit broadcasts by action alone, so the alarm's broadcast
				// goes to the receiver that the manifest resolves it to.
				ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(broadcast, 0).get(0);
				app.sendBroadcast(new Intent(broadcast).setClassName(app, receiver.activityInfo.name));
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(widgetPrefs.contains(firstKey));

		// The delete broadcast drops the first widget's key and its alarm, leaving the second
		// widget's key and one alarm.
		Intent deleted = new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, WidgetMedium.class);
		deleted.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, first);
		app.sendBroadcast(deleted);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(widgetPrefs.contains(firstKey));
		assertTrue(widgetPrefs.contains("GOPLAY_LVN-" + second));
		assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
	}

	@Test
	public void bootAndInstallReferrerBroadcastsStartTheService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LVNService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER");
		referrer.putExtra("referrer", "utm_source=test");
		app.sendBroadcast(referrer);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LVNService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The tracker logs each hit as a map, so the label appears as label=utm_source=test;
		// exactly one such hit is expected.
		long events = ShadowLog.getLogs().stream().filter(log -> log.msg.contains("label=utm_source=test")).count();
		assertEquals(1, events);
	}
}

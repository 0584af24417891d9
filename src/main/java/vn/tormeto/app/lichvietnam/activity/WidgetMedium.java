/*
 * Renders every instance of the home-screen calendar widget with today's weekday, day, month,
 * year, the lunar date with its year name, a quote and any holiday line, then pushes it through
 * AppWidgetManager. updateWidget does all drawing; onUpdate and update broadcasts without the
 * vn_tormeto scheme call it per id. It also saves each widget's quote as JSON under a per-id
 * preference key and points the widget's click at ConfigActivity. On a special day between 8:00
 * and 12:59 it posts a notification. onDeleted cancels the per-id alarm and removes that
 * preference key.
 */
package vn.tormeto.app.lichvietnam.activity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.util.Calendar;

import org.json.JSONObject;

import unnamed.AppPrefs;
import unnamed.LunarCalendar;
import unnamed.Quote;
import unnamed.QuoteSource;
import unnamed.WidgetQuoteStore;

import vn.tormeto.app.lichvietnam.R;

/**
 * Implementation of App Widget functionality.
 */
public class WidgetMedium extends AppWidgetProvider {
	/**
	 * Set as the action of every widget's click intent; together with the per-id data URI it marks
	 * the request as a configure tap.
	 */
	public static String configureAction = "ConfigureWidget";

	/**
	 * Builds one widget's RemoteViews and applies them; any exception is only printed, and if it
	 * comes before updateAppWidget the widget keeps its previous content.
	 */
	public static void updateWidget(final Context context, final AppWidgetManager appWidgetManager, int appWidgetId) {

		if ((appWidgetManager == null) || (context == null)) {
			return;
		}

		try {
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.item_widget);
			// A quote is fetched from QuoteSource on every call, so each refresh may show
			// different text.
			Quote quote = QuoteSource.getInstance(context).nextQuote();
			// Store the current quote as JSON for this widget
			String text = null;
			JSONObject json = new JSONObject();
			// JSONObject.put with a null value drops the key instead of failing, so a quote with
			// no author is stored without an "author" field.
			try {
				json.put("content", quote.content);
				json.put("author", quote.author);
			} catch (Exception e) {
			}
			text = json.toString();
			SharedPreferences preference = context.getSharedPreferences(
					"GOPLAY_NOFW_QUICKAPPS_LVN", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preference.edit();
			// For widget id 42 the key is "GOPLAY_LVN-42"; onDeleted removes the same format, so
			// both must change together.
			edit.putString(String.format("GOPLAY_LVN-%d", appWidgetId), text);
			edit.commit();
			Intent intent = new Intent(context, ConfigActivity.class);
			intent.setData(Uri.withAppendedPath(
					Uri.parse("vn_tormeto://widget/id/"),
					String.valueOf(appWidgetId)));
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent.setAction(configureAction);
			PendingIntent intentClick = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.widget, intentClick);

			// get dd-mm-yyyy
			Calendar c = Calendar.getInstance();
			int dd = c.get(Calendar.DATE);
			// Calendar.MONTH is zero-based, so +1 gives the 1–12 month that LunarCalendar and the
			// labels use.
			int mm = c.get(Calendar.MONTH) + 1;
			int yy = c.get(Calendar.YEAR);

			// get lunar date
			int lunar[] = LunarCalendar.solarToLunar(dd, mm, yy);
			// The lunar array is read as day, month, year: day 15, month 8, year Y becomes "15-8-Y
			// " followed by the year name.
			String lunarStr = LunarCalendar.yearCanChi(lunar[2]);
			lunarStr = lunar[0] + "-" + lunar[1] + "-" + lunar[2] + " "+lunarStr;

			// others
			String thu = LunarCalendar.weekdayName(dd, mm, yy);
			String thang = "tháng " + mm;

			views.setTextViewText(R.id.thu, thu);
			views.setTextViewText(R.id.ngay, String.valueOf(dd));
			views.setTextViewText(R.id.thang, thang);
			views.setTextViewText(R.id.nam, String.valueOf(yy));
			views.setTextViewText(R.id.am_lich, lunarStr);
			views.setTextViewText(R.id.cham_ngon, quote.content);
			views.setTextViewText(R.id.tac_gia, quote.author);
			try {
				Bundle options = appWidgetManager
						.getAppWidgetOptions(appWidgetId);
				// Lock-screen hosts get a translucent black background. A failure reading the
				// options is printed and drawing continues.
				boolean isKeyguard = options.getInt(
						AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY,
						-1) == AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD;
				if (isKeyguard) {
					views.setInt(R.id.widget, "setBackgroundColor",
							0x40000000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			boolean spicialDay = false;
			// special day
			String lunarSpicial = LunarCalendar
					.lunarEventName(lunar[0], lunar[1]);
			String dateSpicial = LunarCalendar.solarEventName(dd, mm);
			// A lunar holiday wins the label over a solar one; the notification below still
			// includes both when both exist.
			if (lunarSpicial != null) {
				spicialDay = true;
				views.setTextViewText(R.id.ngay_le, "* " + lunarSpicial + " "
						+ lunar[0] + "-" + lunar[1]);
			} else {
				if (dateSpicial != null) {
					spicialDay = true;
					views.setTextViewText(R.id.ngay_le, "* "+dateSpicial+" "+dd+"-"+mm);
				} else {
					views.setTextViewText(R.id.ngay_le, "");
				}
			}

			// The widget is pushed before the notification logic, so a failure there does not
			// block the display.
			appWidgetManager.updateAppWidget(appWidgetId, views);

			if (spicialDay) {
				final SharedPreferences SP = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
				int hour = c.get(Calendar.HOUR_OF_DAY);
				// HOUR_OF_DAY 12 is included, so the window runs from 8:00 through 12:59.
				if (hour >= 8 && hour <= 12) {
					// Nothing is posted when "kyc_load_special_day" is true in the package-named
					// preferences.
					if (!SP.getBoolean("kyc_load_special_day", false)) {
						AppPrefs.setSpecialDayFlag(context, true);
						String title = "";
						String des = "";
						String tmp = "";
						// The lunar event becomes the content text and the solar event the
						// sub-text; either is an empty string when absent.
						tmp = null != lunarSpicial ? (new StringBuilder(
								lunarSpicial).append(" ").append(lunar[0])
								.append("-").append(lunar[1]).toString()) : "";
						title += tmp;
						tmp = null != dateSpicial ? (new StringBuilder(
								dateSpicial).append(" ").append(dd).append("-")
								.append(mm).toString()) : "";
						des += tmp;
						PendingIntent contentIntent = PendingIntent
								.getActivity(
										context,
										0,
										new Intent(context,
												ConfigActivity.class),
										PendingIntent.FLAG_CANCEL_CURRENT);
						NotificationManager nm = (NotificationManager) context
								.getSystemService(Context.NOTIFICATION_SERVICE);
						Notification notification = new NotificationCompat.Builder(
								context)
								.setTicker(
										context.getString(R.string.app_name))
								.setContentTitle(
										context.getString(R.string.app_name))
								.setContentText(title).setSubText(des)
								.setContentIntent(contentIntent)
								.setDefaults(Notification.DEFAULT_SOUND)
								.setSmallIcon(R.drawable.icon).build();
						// The fixed id 1 means a repeat post replaces the earlier notification
						// instead of stacking.
						nm.notify(1, notification);
					}
				}
			}else {
				// Days without an event reset the special-day flag.
				AppPrefs.setSpecialDayFlag(context, false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Perform this loop procedure for each App Widget that belongs to this provider
		for (int i = 0; i < appWidgetIds.length; i++) {
			updateWidget(context, appWidgetManager, appWidgetIds[i]);
		}
		// LVNService is started after the ids are redrawn, on every update.
		context.startService(new Intent(context, LVNService.class));
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Exceptions here are swallowed silently.
		try {
			String action = intent.getAction();
			if ((action == null) || (intent.getExtras() == null)) {
				super.onReceive(context, intent);
			}else {
				// A deletion is handled here for its single id, and super is not called, so
				// onDeleted runs once.
				if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
					int appWidgetId = intent.getExtras().getInt(
							AppWidgetManager.EXTRA_APPWIDGET_ID,
							AppWidgetManager.INVALID_APPWIDGET_ID);
					if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
						this.onDeleted(context, new int[] { appWidgetId });
					}
				} else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)
						&& !"vn_tormeto".equals(intent.getScheme())) {
					// Reached only for update broadcasts without the vn_tormeto scheme. Each id is
					// marked refreshing and redrawn here, then super still handles the broadcast.
					int[] tmpWidgetIds;
					int i;
					Bundle extras = intent.getExtras();
					tmpWidgetIds = extras
							.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
					int ix = 0;
					for (ix = 0; ix < tmpWidgetIds.length; ix++) {
						i = tmpWidgetIds[ix];
						// Each id is flagged before its redraw.
						WidgetQuoteStore.saveWidgetFlag(context, true, i);
						updateWidget(
								context,
								AppWidgetManager.getInstance(context),
								i
								);
					}
					// AppWidgetProvider dispatches this broadcast to onUpdate, which calls
					// updateWidget for the same ids again and starts the service.
					super.onReceive(context, intent);
				} else {
					super.onReceive(context, intent);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// When the user deletes the widget, cancel its alarm and delete the preference associated with it.
		for (int appWidgetId : appWidgetIds) {
			final Intent iAlarm = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			iAlarm.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {appWidgetId});
			iAlarm.setData(Uri.withAppendedPath(Uri.parse("vn_tormeto://widget/id/"), String.valueOf(appWidgetId)));
			final PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, iAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(pIntent);

			SharedPreferences SP = context.getSharedPreferences("GOPLAY_NOFW_QUICKAPPS_LVN", Context.MODE_PRIVATE);
			// The key matches the one written in updateWidget, so the stored quote JSON is removed
			// with the widget.
			if (SP.contains(String.format("GOPLAY_LVN-%d", appWidgetId))) {
				SharedPreferences.Editor ed = SP.edit();
				ed.remove(String.format("GOPLAY_LVN-%d", appWidgetId));
				ed.commit();
			}
		}
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		// LVNService starts when the first instance is placed, and onUpdate starts it again on
		// each update.
		context.startService(new Intent(context, LVNService.class));
	}

}

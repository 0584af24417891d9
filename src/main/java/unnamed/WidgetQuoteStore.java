package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-widget state in the preferences "GOPLAY_NOFW_QUICKAPPS_LVN": the quote that
 * WidgetMedium.updateWidget stored as JSON under "GOPLAY_LVN-<id>", and the flag
 * "GOPLAY_LVNN-<id>" that ConfigActivity's OK reads.
 */
public final class WidgetQuoteStore {

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("GOPLAY_NOFW_QUICKAPPS_LVN", Context.MODE_PRIVATE);
	}

	/**
	 * Returns the quote stored for the widget, or null when there is none.
	 */
	public static Quote getQuote(Context context, int appWidgetId) {
		String text = preferences(context).getString(String.format("GOPLAY_LVN-%d", appWidgetId), null);
		if (text == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(text);
			return new Quote(json.getString("content"), json.getString("author"));
		} catch (JSONException e) {
			return null;
		}
	}

	public static void saveWidgetFlag(Context context, boolean flag, int appWidgetId) {
		preferences(context).edit().putBoolean(String.format("GOPLAY_LVNN-%d", appWidgetId), flag).commit();
	}
}

package unnamed;

import android.content.Context;

/**
 * The boolean "kyc_load_special_day" in the package-named preferences: set once the special-day
 * notification is posted, cleared on a day without events.
 */
public final class AppPrefs {

	public static void setSpecialDayFlag(Context context, boolean flag) {
		context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
				.putBoolean("kyc_load_special_day", flag).commit();
	}
}

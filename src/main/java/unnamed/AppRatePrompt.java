package unnamed;

import android.content.Context;

/**
 * Remembers the code of the last remote notice shown, as the int "lib_kyc_notify" in the
 * package-named preferences that ConfigUpdateTask compares.
 */
public final class AppRatePrompt {

	public static void saveNotifyCode(Context context, int code) {
		context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
				.putInt("lib_kyc_notify", code).commit();
	}
}

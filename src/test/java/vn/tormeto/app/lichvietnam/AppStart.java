/*
 * Starts the app the way the launcher would and prints today's day page as plain text; it is a
 * runnable demonstration that makes no assertions. The launch intent chosen by the package manager
 * decides which activity is built, and the page is read from the WebView of the switcher's current
 * page.
 */
package vn.tormeto.app.lichvietnam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.webkit.WebView;
import android.widget.ViewSwitcher;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the app as Android's launcher would and prints today's day page.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class name comes from the manifest's launcher entry, so the cast is unchecked.
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		ViewSwitcher pages = activity.findViewById(R.id.viewSwitcher1);
		WebView page = pages.getCurrentView().findViewById(R.id.webView1);
		// Robolectric keeps the last HTML loaded into the WebView, and list items become bullet
		// lines before it is converted to text.
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		System.out.println(Html.fromHtml(html.replace("<li>", "<br>• "), Html.FROM_HTML_MODE_LEGACY));
	}
}

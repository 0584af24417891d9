/*
 * Tests how the day page handles the remote notice. Each test sets the JSON that an in-process
 * HTTP server returns, opens ConfigActivity, waits for its configTask and then checks the dialog
 * and the preferences. The server reads the config field on every request, so a test can change
 * the answer between launches.
 */
package vn.tormeto.app.lichvietnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import vn.tormeto.app.lichvietnam.activity.ConfigActivity;

/**
 * The remote notice, fetched by ConfigUpdateTask from a local server that the test starts.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
	private HttpServer server;
	private String config;
	private String configuredUrl;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path gets the current config, with status 200 and its exact UTF-8 byte length.
		server.createContext("/", exchange -> {
			byte[] body = config.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		// The old lvn.config.url is kept so stopServer can restore it; the fetch is expected to
		// use this property to reach the local server.
		configuredUrl = System.getProperty("lvn.config.url");
		System.setProperty("lvn.config.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/lvn04_new.txt");
	}

	@After
	public void stopServer() {
		server.stop(0);
		if (configuredUrl != null) {
			System.setProperty("lvn.config.url", configuredUrl);
		}
	}

	/**
	 * Key "1" is the version and "2" the notice id; "3" to "9" hold the title, HTML message, link,
	 * two texts and two flags that the first test checks.
	 */
	private static String config(int newVersion, int notice) {
		return "{\"0\":true,\"1\":" + newVersion + ",\"2\":" + notice + ",\"3\":\"Chúc mừng năm mới\",\"4\":\"<p>An khang thịnh vượng</p>\","
				+ "\"5\":\"http://127.0.0.1/notice\",\"6\":\"ads\",\"7\":\"more\",\"8\":true,\"9\":false}";
	}

	/**
	 * Launches the day page and waits for its notice task; returns the dialog it showed, or null.
	 */
	private Dialog launch() throws Exception {
		// Shown dialogs pile up across launches in one test, so only a larger count means this
		// launch showed one; getLatestDialog alone could return an earlier dialog.
		int shown = ShadowDialog.getShownDialogs().size();
		ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		Field task = ConfigActivity.class.getDeclaredField("configTask");
		task.setAccessible(true);
		((AsyncTask<?, ?, ?>) task.get(activity)).get(10, TimeUnit.SECONDS);
		// The task's result is delivered on the main looper, which must be drained before the
		// dialog exists.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getLatestDialog() : null;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void firstLaunchShowsTheNoticeWhoseOkRemembersItAndOpensTheLink() throws Exception {
		config = config(1, 3);
		Dialog dialog = launch();
		assertEquals("Chúc mừng năm mới", text(dialog, R.id.title));
		WebView message = dialog.findViewById(R.id.message);
		assertEquals("<p>An khang thịnh vượng</p>", shadowOf(message).getLastLoadDataWithBaseURL().data);
		assertEquals("ads", prefs.getString("lib_ads_notify", null));
		assertEquals("more", prefs.getString("kyc_moreApp", null));
		assertTrue(prefs.getBoolean("kyc_load_closeads", false));
		assertFalse(prefs.getBoolean("kyc_load_startapp", true));

		// OK stores notice id 3, ends the first launch and opens the key "5" link with a VIEW
		// intent.
		dialog.findViewById(R.id.ok).performClick();
		assertEquals(3, prefs.getInt("lib_kyc_notify", 0));
		assertFalse(prefs.getBoolean("kyc_first_launch", true));
		Intent link = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://127.0.0.1/notice", link.getDataString());

		// With id 3 stored and the first launch over, the same config shows nothing.
		assertEquals(null, launch());
	}

	@Test
	public void noticeRules() throws Exception {
		// A newer version shows the update texts instead of the notice.
		config = config(2, 3);
		// Version 2 swaps in the update texts for the title, button and message; with no click
		// made, the stored notice value is expected to be 1.
		Dialog dialog = launch();
		assertEquals(app.getString(R.string.dialog_notify), text(dialog, R.id.title));
		assertEquals(app.getString(R.string.dialog_update), ((Button) dialog.findViewById(R.id.ok)).getText().toString());
		assertEquals(app.getString(R.string.dialog_notify_update), shadowOf((WebView) dialog.findViewById(R.id.message)).getLastLoadDataWithBaseURL().data);
		assertEquals(1, prefs.getInt("lib_kyc_notify", 0));

		// An old notice still shows on the first launch, and no more once that is over.
		prefs.edit().putInt("lib_kyc_notify", 5).commit();
		config = config(1, 3);
		assertEquals("Chúc mừng năm mới", text(launch(), R.id.title));
		prefs.edit().putBoolean("kyc_first_launch", false).commit();
		assertEquals(null, launch());

		// A text that is no JSON, or no server, shows nothing and stores nothing.
		prefs.edit().clear().commit();
		config = "<html>not found</html>";
		assertEquals(null, launch());
		// A stopped server makes the fetch fail; the clear above lets the last check prove that
		// neither failure stored the ads text.
		server.stop(0);
		assertEquals(null, launch());
		assertFalse(prefs.contains("lib_ads_notify"));
	}
}

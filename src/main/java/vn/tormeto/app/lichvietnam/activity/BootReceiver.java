/*
 * Handles incoming broadcasts, and for the Play Store install-referrer action reads the "referrer"
 * extra and passes it through the analytics calls inside a try that only logs failures. For every
 * broadcast, it then starts LVNService, whose creation schedules the widget update alarms.
 */
package vn.tormeto.app.lichvietnam.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.analytics.c;
import com.google.android.gms.analytics.d;
import com.google.android.gms.analytics.g;

public class BootReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
			try {	
				Bundle extras = intent.getExtras();
				String referrer = extras.getString("referrer");
					
				c t;
				t = c.a(context);
		        g mTracker = t.a("UA-XXXXXXXX-X");
				mTracker.c();
				mTracker.d();
				mTracker.b();
		        mTracker.a(new d.a().a("InstallRefferer").b("FromGooglePlay").c(referrer).a());
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		// This runs outside the referrer branch, so any broadcast delivered to this receiver
		// starts the service.
		Intent widgetService = new Intent(context,LVNService.class);
		context.startService(widgetService);
	}

}

/*
 * Long-running service that, when created, schedules one repeating update broadcast for each
 * placed WidgetMedium. Each broadcast first fires at today's midnight and then every 2,000,000 ms.
 * onStartCommand returns START_STICKY, so the system may recreate the service after killing it,
 * and recreation reruns onCreate and reschedules the alarms. Binding returns an empty LocalBinder.
 */
package vn.tormeto.app.lichvietnam.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import java.util.Calendar;

public class LVNService extends Service{

		/**
		 * Returned from onBind; LocalBinder declares no members.
		 */
		private final IBinder binder = new LocalBinder();
	 	
		@Override
		public int onStartCommand(Intent intent, int flags, int startId) {						
	        return Service.START_STICKY;
		}

		@Override
		public void onCreate() {
			super.onCreate();
			try {
				ComponentName thisWidget = new ComponentName(getApplicationContext(), WidgetMedium.class);        	
				int[] appWidgetIds = AppWidgetManager.getInstance(getApplicationContext()).getAppWidgetIds(thisWidget);		
				for ( int i=0; i<appWidgetIds.length; i++) {
					Intent update_widget = new Intent();
					update_widget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					update_widget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int []{appWidgetIds[i]});
					update_widget.setData(Uri.withAppendedPath(Uri.parse("vn_tormeto://widget/id/"),String.valueOf(appWidgetIds[i])));
					// The action, data URI and request code 0 match the intent ConfigActivity
					// builds for the same widget, so FLAG_UPDATE_CURRENT yields the same
					// PendingIntent, and this alarm replaces the half-hour one set there.
					PendingIntent pending = PendingIntent.getBroadcast(getApplicationContext(), 0, update_widget, PendingIntent.FLAG_UPDATE_CURRENT);
					AlarmManager alarm = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(System.currentTimeMillis());
					// Zeroing the time of day gives today's midnight, which is already past, so the
					// first alarm fires at once.
					cal.set(Calendar.HOUR_OF_DAY, 0);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);
					cal.set(Calendar.MILLISECOND, 0);
					// 2000000 ms is 33 minutes 20 seconds. RTC_WAKEUP fires even while the device
					// sleeps.
					alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 2000000L ,pending);		
				}	
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}			

		@Override
		public IBinder onBind(Intent intent) {
			return binder;
		}
		
		public final class LocalBinder extends Binder {
			 
	     }
	 }

/*
 * Shows one day's almanac page for the date held in CalendarTables' shown fields, and also serves
 * as the widget configuration screen when it is launched with a widget id extra. Two ViewSwitcher
 * children take turns: each day step renders HTML into the hidden child, then animates it in.
 * onCreate makes sure the bundled database file exists, picks a quote, renders the first page,
 * loads ads, starts LVNService and runs a background task. That task downloads a remote JSON
 * config, stores its flags in shared preferences and may show a notice dialog. The OK button
 * finishes widget setup by setting RESULT_OK and scheduling a half-hourly update broadcast for
 * that widget.
 */
package vn.tormeto.app.lichvietnam.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.Scanner;

import org.json.JSONObject;

import unnamed.AdsLoader;
import unnamed.AlmanacAdvice;
import unnamed.AppRatePrompt;
import unnamed.CalendarTables;
import unnamed.LunarCalendar;
import unnamed.LunarNames;
import unnamed.Quote;
import unnamed.QuoteSource;
import unnamed.WidgetQuoteStore;

import vn.tormeto.app.lichvietnam.R;

@SuppressLint("InflateParams")
public class ConfigActivity extends SuperActivity implements View.OnClickListener {
	
	/**
	 * AppWidgetManager.INVALID_APPWIDGET_ID is 0, so an activity started without extras keeps an
	 * invalid id, and the OK button then treats it as a normal launch rather than widget setup.
	 */
	private int appWidgetId = 0;	
	
	/**
	 * Set by the first back press and cleared in onResume, so leaving the screen takes two presses
	 * without leaving it in between.
	 */
	private boolean isBack = false;
	
	/**
	 * Absolute path of lvn.db. It is set in onCreate before isDatabaseReady and
	 * copyDatabaseFromAssets read it.
	 */
	private String databasePath;

	/**
	 * Quote shown on the current page; refreshPage dereferences it, so it must be non-null before
	 * any render, and switchPage replaces it on every step.
	 */
	private Quote quote;
	
	protected void onDestroy() {
		super.onDestroy();			
		
		// cancel(true) may interrupt the download thread; without it, the task keeps a reference
		// to this destroyed activity.
		if(configTask != null){
			configTask.cancel(true);
		}				
	}
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The result starts as CANCELED, so leaving widget setup any way other than the OK path
		// tells the host not to keep the widget.
		setResult(RESULT_CANCELED);
		setContentView(R.layout.activity_config);
		viewSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher1);
		viewSwitcher.setAnimationCacheEnabled(true);
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.now).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.di_den).setOnClickListener(this);
		findViewById(R.id.ok).setOnClickListener(this);
		
		// The parent folders are created first because copyDatabaseFromAssets writes with a plain
		// FileOutputStream, which does not create missing directories; mkdir creates only one
		// level.
		String path = getFilesDir().getParent();
		File yourDir = new File(path);
		if (!yourDir.exists()) {
			yourDir.mkdir();
		}
				
		File yourDir2 = new File(getDatabasePath("lvn.db").getParent());
		if(!yourDir2.exists()) {
			yourDir2.mkdir();
		}
		
		databasePath = getDatabasePath("lvn.db").getPath();		
					
		// isDatabaseReady deletes an undersized file and reports whether the database opens; only
		// then is the asset copied over it. The copy result is not checked.
		if(!isDatabaseReady()) {
			copyDatabaseFromAssets();
		}		

		Bundle extras2 = getIntent().getExtras();
		if(extras2 != null){
			// If the extra is absent, the id falls back to INVALID_APPWIDGET_ID, which the OK
			// handler treats as a normal launch.
			appWidgetId = extras2.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			Intent resultValue = new Intent();
	        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	        // The result now carries the widget id but is still CANCELED until OK succeeds.
	        setResult(RESULT_CANCELED, resultValue);
	        // The quote stored for this widget may be null, which the check below covers.
	        quote = WidgetQuoteStore.getQuote(this, appWidgetId);
		}else{
			quote = QuoteSource.getInstance(this).nextQuote();
		}
		
		if(quote == null){
			quote = QuoteSource.getInstance(this).nextQuote();
		}
		
		// The first render happens only after quote has been guaranteed a value above.
		refreshPage();

		adsLayout = (ViewGroup) findViewById(R.id.layout_ads);
		AdsLoader.loadAds(this, adsLayout);
		
		Intent widgetService = new Intent(this,LVNService.class);
		startService(widgetService);

		// The task reaches the activity through this field, so it is set before execute.
		configTask = new ConfigUpdateTask();
		configTask.activity = this;
		configTask.execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isBack = false;
	}
	
	@Override
	public void onBackPressed() {
		// The first press only shows a toast; a second press before the next onResume reaches the
		// default back handling.
		if (!isBack) {
			isBack = true;
			Toast.makeText(this, R.string.toast_text_back_again, Toast.LENGTH_SHORT).show();
			return;
		}
		super.onBackPressed();
	}
	/**
	 * Renders the shown date into the child at currentPage. Each child owns its own background
	 * bitmap, and only the bitmap of the child being redrawn is recycled, so the page still
	 * visible during the switch animation keeps its bitmap.
	 */
	private void refreshPage(){
		if(currentPage == 1){
			if (secondPageBitmap != null && !secondPageBitmap.isRecycled()) {
				secondPageBitmap.recycle();
			}
			// The background is picked at random from backgroundIds on every render.
			secondPageBitmap = BitmapFactory.decodeResource(getResources(), backgroundIds[new Random().nextInt(backgroundIds.length)]);
			setBackgroundCompat(viewSwitcher.getChildAt(currentPage), new BitmapDrawable(getResources(), secondPageBitmap));			
		}else{
			if (firstPageBitmap != null && !firstPageBitmap.isRecycled()) {
				firstPageBitmap.recycle();
			}
			firstPageBitmap = BitmapFactory.decodeResource(getResources(),backgroundIds[new Random().nextInt(backgroundIds.length)]);
			setBackgroundCompat(viewSwitcher.getChildAt(currentPage), new BitmapDrawable(getResources(), firstPageBitmap));	
		}
		
		// Each ViewSwitcher child has its own webView1, so this targets the page being drawn.
		WebView webView = ((WebView)viewSwitcher.getChildAt(currentPage).findViewById(R.id.webView1));	
		
		//Support Multi language
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setJavaScriptEnabled(true);
		

		// The page uses the result as lunar day, month and year (indices 0, 1, 2), for example
		// printed as day-month-year in the heading.
		int lunarDay[] = LunarCalendar.solarToLunar(CalendarTables.shownDay, CalendarTables.shownMonth, CalendarTables.shownYear);
		
		//Kieng nen
		String kiangNen[] = AlmanacAdvice.getDailyAdvice(CalendarTables.shownDay, CalendarTables.shownMonth, CalendarTables.shownYear);
		
		//Hoang dao
     	StringBuilder gio = new StringBuilder();
     	
     	// Indices 0 to 11 are the twelve two-hour periods of the day. Each good hour adds one list
     	// item with its branch name and hour range from LunarNames.
     	for(int i=0 ; i<12 ; i++) {
     		boolean check = AlmanacAdvice.isGoodHour(CalendarTables.shownDay, CalendarTables.shownMonth, CalendarTables.shownYear, i);
     		if(check) {
     			gio.append("<li><b>").append(LunarNames.branchesFromZi[i]).append(": </b><i>").append(LunarNames.hourRanges[i]).append("</i></li>");
     		}
     	}
     	
     	//Huong xuat hanh
     	StringBuilder huong	= new StringBuilder();
     	huong.append("<ul><li>").append(AlmanacAdvice.wealthGodDirection(CalendarTables.shownDay, CalendarTables.shownMonth, CalendarTables.shownYear))
     			.append("</li><li>").append(AlmanacAdvice.joyGodDirection(CalendarTables.shownDay, CalendarTables.shownMonth,CalendarTables.shownYear))
     			.append("</li></ul>");
			
     	
     	//Tiet khi
  		StringBuilder tiet_khi_string = new StringBuilder();
		String tiet_khi = LunarCalendar.solarTermName(CalendarTables.shownDay, CalendarTables.shownMonth, CalendarTables.shownYear);
		tiet_khi_string.append("<ul><li>").append(tiet_khi).append("</li></ul>");

		// Kiem tra ngay le
		StringBuilder solarDay = new StringBuilder();
		
		StringBuilder kiang_nen_string = new StringBuilder();
		// kiangNen[0] is listed under "Kiêng" and kiangNen[1] under "Nên".
		kiang_nen_string.append("<ul>").append("<li><strong>Kiêng: </strong>").append(kiangNen[0]).append("</li>").append("<li><strong>Nên: </strong>").append(kiangNen[1]).append("</li></ul>");
		 
		// A null name means there is no lunar (or solar) event that day, and the matching red line
		// below is skipped.
		String str   = LunarCalendar.lunarEventName(lunarDay[0], lunarDay[1]);
		String str_s = LunarCalendar.solarEventName(CalendarTables.shownDay, CalendarTables.shownMonth);
		
		solarDay.append("");
		
		// A lunar event is shown in red as its name followed by the lunar day-month, for example
		// "… 15-8".
		if(str != null)	solarDay.append("<br/>")
			.append("<font color='red'>")
			.append(str)
			.append(" ")
			.append(lunarDay[0]).append("-").append(lunarDay[1])
			.append("</font>");
		
		 // The solar event shows as day-month.
		 if(str_s != null) solarDay.append("<br/>")
			.append("<font color='red'>")
			.append(str_s)
			.append(" ")
			.append(CalendarTables.shownDay).append("-").append(CalendarTables.shownMonth)
			.append("</font>");		
		
		String solarDayName = LunarCalendar.weekdayName(CalendarTables.shownDay,CalendarTables.shownMonth,CalendarTables.shownYear);
		String strLunarMonthName = LunarCalendar.lunarMonthName(lunarDay[1]);
		String strMonthCanChi = LunarCalendar.monthCanChi(lunarDay[1], lunarDay[2]);
		String strDayCanChi = LunarCalendar.dayCanChi(CalendarTables.shownDay,CalendarTables.shownMonth, CalendarTables.shownYear);
    	// The hour comes from the device clock, not the shown date. At 14:30 the pattern "HH"
    	// gives "14", so iGio is 14, and that hour is combined with the shown day in hourName.
    	DateFormat dateFormat = new SimpleDateFormat("HH", Locale.getDefault());
    	Date date = new Date();
    	String sGio = dateFormat.format(date);
	    int iGio = parseInt(sGio, 0);
	    String strGio = LunarCalendar.hourName(iGio, CalendarTables.shownDay, CalendarTables.shownMonth, CalendarTables.shownYear);
	    
	    String strYearCanChi = LunarCalendar.yearCanChi(lunarDay[2]);
		
		// The page layout is: a heading with the weekday and solar date; then the year can-chi and
		// lunar date; then the event lines, the quote, the lunar month block, good hours, advice,
		// travel directions and the solar term. The trailing line breaks leave space at the bottom
		// of the scroll.
		String sb_fix = new StringBuilder("<html><p align=\"center\"><font  size=\"4\"><b>")
				 		.append(solarDayName).append(", ngày ").append(CalendarTables.shownDay).append(" tháng ")
				 		.append(CalendarTables.shownMonth).append(" năm ").append(CalendarTables.shownYear)
						   
						.append("</b></font><br><font  size=\"3\"><i>(")
						.append(strYearCanChi).append(", ")
						.append(lunarDay[0]).append("-").append(lunarDay[1]).append("-")
						.append(lunarDay[2]).append(")")
						   
						.append("</i></font>")
						.append(solarDay)
						   
						.append("</p>")
						.append("<div style=\"color:blue;text-align: left;\">\"").append(quote.content).append("\"")
						.append("<br><span style=\"color:black;float: right;\"><i>-").append(quote.author).append("-</i></span>")
						.append("</div>")	
						.append("<p align=\"left\"><font color=\"#FF5500\"><b>").append(strLunarMonthName)
						.append("</b></font></p><ul>")
						.append("<li><b>Tháng: </b>").append(strMonthCanChi).append("</li>")
						.append("<li><b>Ngày: </b>").append(strDayCanChi).append("</li>")
						.append("<li><b>Giờ đầu ngày: </b>").append(strGio).append("</li>")
						.append("<li><b>Năm: </b>").append(strYearCanChi).append("</li>")
						.append("</ul>")
						.append("<p align=\"left\"><font color=\"#dc143c\"><b>Giờ hoàng đạo</b></font></p><ul>")
						.append(gio)
						.append("</ul>")					
						.append("<p align=\"left\"><font color=\"#FF5500\" ><b>Kiêng-Nên</b></font></p>")
						.append(kiang_nen_string)			
						.append("<p align=\"left\"><font color=\"#0055FF\" ><b>Hướng xuất hành</b></font></p>")
					    .append(huong)
					    .append("<p align=\"left\"><font color=\"#12BC12\" ><b>Tiết khí</b></font></p>")
					    .append(tiet_khi_string)
					    .append("<br/><br/><br/>")
						.append("</html>")
						.toString();

		// A null base URL with explicit utf-8 keeps the Vietnamese text intact. The scroll is
		// reset because the same WebView is reused every other step and would otherwise keep its
		// old position.
		webView.loadDataWithBaseURL(null, sb_fix, "text/html", "utf-8", null);
		webView.scrollTo(0, 0);		
	}
	
	/**
	 * Tries setBackgroundDrawable first and falls back to setBackground only if that throws; if
	 * both fail, the background is left unchanged.
	 */
	private static void setBackgroundCompat(View view, Drawable drawable) {
		try {
			view.setBackgroundDrawable(drawable);
		} catch (Exception e) {
			try {
				view.setBackground(drawable);
			} catch (Exception e1) {}
		}
	}

    /**
     * Returns true only if the file at databasePath opens as SQLite. A file under 100*1024 =
     * 102400 bytes is deleted first, for example a 50000-byte partial copy. openDatabase without a
     * create flag then fails on the missing file, so the caller copies a fresh one.
     */
    private boolean isDatabaseReady() {
        boolean bRes = false;
        SQLiteDatabase sqldb = null;
        try
        {
        	File db_temp = new File(databasePath);
        	if(db_temp.exists())
        	{    		
        		//kiem tra kich thuoc. neu co kich thuoc khong hop le -> xoa
        		long iSizeFile = db_temp.length();
        		if(iSizeFile <= 0 || iSizeFile < (100*1024))
        		db_temp.delete();
        	}
            try
            {
                sqldb = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }
            catch (SQLiteException sqLiteException) {

            }
            if (sqldb != null) {
                sqldb.close();
            }

            // sqldb stays non-null after close only when the open succeeded, so it doubles as the
            // success flag.
            if (sqldb != null) {
                bRes = true;
            }
        }
        catch (Exception e) {

        }
        return bRes;
    }

    /**
     * Copies asset lvn.bin over databasePath in 16 KiB chunks, replacing any existing file. It
     * returns true only if the whole copy and both closes succeed; errors are logged.
     */
    private boolean copyDatabaseFromAssets() {
        boolean bRes = false;
        InputStream isDbFile = null;
        FileOutputStream fosDbFile = null;
        try
        {
            isDbFile = getAssets().open("lvn.bin");
            fosDbFile = new FileOutputStream(databasePath);
            byte[] buff = new byte[16 * 1024];
            int iLen = 0;
            // read returns -1 at end of stream, which ends the loop.
            while ((iLen = isDbFile.read(buff)) > 0) {
                fosDbFile.write(buff, 0, iLen);
            }
            fosDbFile.flush();
            fosDbFile.close();
            if (isDbFile != null) {
                isDbFile.close();
            }
            bRes = true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Closes both streams on a failed copy too; a second close is harmless.
            try { isDbFile.close(); } catch (Exception e) {}
            try { fosDbFile.close(); } catch (Exception e) {}
        }
        return bRes;
    }
    
    @Override
    public void onClick(View v) {
        if(v == null) {
            return;
        }
        // Next and back move the shown date and then flip pages; now jumps to today with its own
        // animation; di_den opens the month view; ok ends widget setup.
        switch (v.getId()) {
            case R.id.next:
                showNextDay();
                switchPage(false);
                break;

            case R.id.back:
                showPreviousDay();
                switchPage(false);
                break;

            case R.id.now:
                showToday();
                switchPage(true);
                Toast.makeText(this, R.string.toast_text_current_day, Toast.LENGTH_SHORT).show();
                break;
            case R.id.di_den:
            	startActivity(new Intent(this,ViewmonthActivity.class));
            	break;
            case R.id.ok:
            	try{
	            	// A valid id means this screen was opened to configure a widget.
	            	if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {	            		
	            		RemoteViews updateViews  = new RemoteViews(getPackageName(), R.layout.item_widget);           		        	
	            		
	                	// Per-widget flag, default true; for widget 42 the key is
	                	// "GOPLAY_LVNN-42".
	                	SharedPreferences pre = getSharedPreferences("GOPLAY_NOFW_QUICKAPPS_LVN", Context.MODE_PRIVATE);
	                	String key = String.format("GOPLAY_LVNN-%d", appWidgetId);			
	                	boolean on = pre.getBoolean(key, true);
	                	if(on){
							AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
							// This pushes the bare item_widget layout, since no view changes were
							// set on updateViews; the update broadcast scheduled below fills it
							// in.
							appWidgetManager.updateAppWidget(appWidgetId, updateViews);
			        		 Intent intent = new Intent();
				 			 intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				 			 intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int []{appWidgetId});
				 			 // The data URI differs per widget id, so PendingIntents for different
				 			 // widgets stay separate even though they all use request code 0.
				 			 // Setting up the same widget again replaces its earlier alarm.
				 			 intent.setData(Uri.withAppendedPath(Uri.parse("vn_tormeto://widget/id/"),String.valueOf(appWidgetId)));
				 			 PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				 			 AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);		
				 			 // The first alarm is due at once, then repeats every half hour of
				 			 // elapsed time. ELAPSED_REALTIME does not wake a sleeping device.
				 			 am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), AlarmManager.INTERVAL_HALF_HOUR,pendingIntent);
							Intent resultValue = new Intent();
					        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
					        // RESULT_OK with the widget id tells the host to keep the widget.
					        setResult(RESULT_OK, resultValue); 
					        WidgetQuoteStore.saveWidgetFlag(this, false, appWidgetId);
	                	}else{
	                		WidgetMedium.updateWidget(this, AppWidgetManager.getInstance(this), appWidgetId);
	                	}	                	
						finish();
				
					}else{		
						// Without a widget id, OK closes the screen only if at least one
						// WidgetMedium is already placed; otherwise a toast asks the user to add
						// one.
						if(hasWidgetsInstalled()){
							finish();
						}else{
							Toast.makeText(this, R.string.text_support_add_widget, Toast.LENGTH_SHORT).show();
						}
						
					}
            	}catch (Exception e) {
					e.printStackTrace();
				}
            	
            	break;
            default:
                break;
        }
    }
    
	/**
	 * Returns true when the system reports one or more WidgetMedium instances; any error counts as
	 * none.
	 */
	private boolean hasWidgetsInstalled() {
		try {
			ComponentName thisWidget = new ComponentName(this, WidgetMedium.class);
		    AppWidgetManager manager = AppWidgetManager.getInstance(getApplicationContext());
		    int[] ids = manager.getAppWidgetIds(thisWidget);
		    if (ids != null && ids.length > 0) {
		      return true;
		    }
		} catch (Exception e) {
		}      
	    
	    return false;
	}
	/**
	 * currentPage must flip before refreshPage, because refreshPage draws into the child at
	 * currentPage; flipping after would overwrite the visible page. With two children, showNext
	 * then brings in exactly the child just drawn.
	 */
	private void switchPage(boolean isToday){
		QuoteSource quoteSource = QuoteSource.getInstance(this);
		quote = quoteSource.nextQuote();
		
		currentPage = (currentPage == 0 ? 1:0);
		refreshPage();
		viewSwitcher.setInAnimation(isToday ? todayInAnimation : nextInAnimation);
		viewSwitcher.setOutAnimation(isToday ? todayOutAnimation : nextOutAnimation);
		viewSwitcher.showNext();
	}	
	
	/**
	 * Kept so that onDestroy can cancel it.
	 */
	private ConfigUpdateTask configTask;

	/**
	 * Raw AsyncTask whose background work fetches the remote config and posts the resulting UI
	 * work to the activity.
	 */
	private final class ConfigUpdateTask extends AsyncTask {
		ConfigActivity activity;

		@Override
		protected final Object doInBackground(Object[] params) {
			return loadConfig();
		}

		/**
		 * Any failure, such as a failed download (null text makes trim throw), text with no "{"
		 * (the whole text is then parsed and rejected), or a missing key "0" to "9", is swallowed.
		 * In that case no preference changes and no dialog appears. Text such as "x{...}" is
		 * parsed from the brace onward.
		 */
		private Void loadConfig() {
			try {
				final int currentVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
				// The URL can be overridden with the lvn.config.url system property.
				String jsonData = downloadText(System.getProperty("lvn.config.url", "https://dl.dropboxusercontent.com/u/00000000/cfg_69/lvn04_new.txt")).trim();				
				int idxStartJSON = jsonData.indexOf("{");
				JSONObject json = new JSONObject(jsonData.substring(idxStartJSON == -1 ? 0: idxStartJSON));
				final boolean kycLoadDialog =  json.getBoolean("0");
				final int newVersionCode = json.getInt("1");
				final int kycDialogNotify = json.getInt("2");
				final String kycDialogTitle = json.getString("3");
				final String kycDialogContent = json.getString("4");
				final String kycDialogLink = json.getString("5");
				final String adsNotify = json.getString("6");
				final String kycMoreApp  =json.getString("7");
				final boolean kycCloseAds = json.getBoolean("8");
				final boolean kycStartAppAds  =json.getBoolean("9");
				
				// All values are read on the background thread; preferences and the dialog are
				// handled on the UI thread.
				activity.runOnUiThread(new Runnable() {

					@Override
					public final void run() {
						// Each of the four values gets its own editor and synchronous commit in
						// the app's package-named preferences.
						SharedPreferences prefNotify = activity.getSharedPreferences(activity.getPackageName(), MODE_PRIVATE);						
						SharedPreferences.Editor editor = prefNotify.edit();
						editor.putString("lib_ads_notify", adsNotify);
						editor.commit();
						
						prefNotify = activity.getSharedPreferences(activity.getPackageName(), MODE_PRIVATE);						
						editor = prefNotify.edit();
						editor.putString("kyc_moreApp", kycMoreApp);
						editor.commit();
						
						prefNotify = activity.getSharedPreferences(activity.getPackageName(), MODE_PRIVATE);						
						editor = prefNotify.edit();
						editor.putBoolean("kyc_load_closeads", kycCloseAds);
						editor.commit();
						
						prefNotify = activity.getSharedPreferences(activity.getPackageName(), MODE_PRIVATE);						
						editor = prefNotify.edit();
						editor.putBoolean("kyc_load_startapp", kycStartAppAds);
						editor.commit();
						
						// If a newer versionCode is published, notify code 1 is saved and the
						// dialog becomes an update prompt. Otherwise the remote notice is shown
						// unless its code is at or below the stored "lib_kyc_notify" value and
						// "kyc_first_launch" is already false. For example, stored 3 and remote 3
						// with the flag false returns early; remote 4 shows it.
						boolean isAlterUpdate = true;
						if(newVersionCode > currentVersion){
							AppRatePrompt.saveNotifyCode(activity, 1);
						}else{
							if(kycDialogNotify <= activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getInt("lib_kyc_notify", 0)){
								// Nothing new to show after the first launch
								if(!activity.getSharedPreferences(activity.getPackageName(), MODE_PRIVATE).getBoolean("kyc_first_launch", true)){
									return;
								}
							}
							isAlterUpdate = false;
						}
						// The dialog appears only when key "0" is true and the activity is not
						// finishing, so no window is added to a closing activity.
						if(kycLoadDialog){
							if(!activity.isFinishing()){
								final Dialog dialog = new Dialog(activity, R.style.SpecialDialog);		
								String strTitle = kycDialogTitle != null ? kycDialogTitle : activity.getString(R.string.app_name);
								String strContent = kycDialogContent;
						        View view = activity.getLayoutInflater().inflate(R.layout.dialog_popup, null, false);
						        Button okBtn = ((Button)view.findViewById(R.id.ok));
						        // In update mode, the local title and text replace the remote
						        // ones, but the button still opens the remote link.
						        if(isAlterUpdate){
						        	okBtn.setText(R.string.dialog_update);
						        	strTitle = activity.getString(R.string.dialog_notify);
						        	strContent = activity.getString(R.string.dialog_notify_update);
						        }
					            okBtn.setOnClickListener(new NoticeOkListener(activity, kycDialogNotify, dialog, kycDialogLink));
                                
                                WebView webView = ((WebView) view.findViewById(R.id.message));
                				WebSettings settings = webView.getSettings();
                				settings.setDefaultTextEncodingName("utf-8");
                				// The content is rendered as HTML, so the remote text may carry
                				// markup.
                				webView.loadDataWithBaseURL(null, strContent, "text/html", "utf-8", null);
					            
					            ((TextView)view.findViewById(R.id.title)).setText(strTitle);					            

					            // requestWindowFeature has to come before setContentView; Android
					            // throws if a feature is requested after content is added.
					            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
					            dialog.setContentView(view);
					            dialog.show();
							}
						}
					}
				});
			} catch (Exception exception) {
			}
			return null;
		}

		/**
		 * Sends a GET and reads the whole body as one token, because the "\A" delimiter matches
		 * only at the start of input. It returns null on any error, including an empty body, where
		 * next() throws.
		 */
		private String downloadText(String urlString) {
			InputStream in = null;
			Scanner scan = null;
			String text = null;
			try {
				URL url = new URL(urlString);
				HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
				httpUrlConnection.setDoInput(true);
				httpUrlConnection.setRequestMethod("GET");
				httpUrlConnection.connect();
				in = httpUrlConnection.getInputStream();
				scan = new Scanner(in, "UTF-8");
				text = scan.useDelimiter("\\A").next();

			} catch (Exception e) {

			} finally {
				// Errors while closing are ignored, so the downloaded text, if any, is still
				// returned.
				try {
					in.close();
					scan.close();
				} catch (Exception e) {
				}

			}
			return text;
		}
	}

	/**
	 * The OK listener of the remote notice dialog.
	 */
	private static final class NoticeOkListener implements View.OnClickListener {
		/**
		 * The activity whose preferences are written and which opens the link.
		 */
		final ConfigActivity activity;
		private final int code;
		private final Dialog dialog;
		private final String url;

		NoticeOkListener(ConfigActivity activity, int code, Dialog dialog, String url) {
			this.activity = activity;
			this.code = code;
			this.dialog = dialog;
			this.url = url;
		}

		/**
		 * The flag is cleared and the dialog dismissed before the link opens, so an error starting
		 * the viewer still leaves both done; that error is swallowed.
		 */
		@Override
		public final void onClick(View view) {
			try {
				AppRatePrompt.saveNotifyCode(this.activity, this.code);
				SharedPreferences.Editor editor = this.activity.getSharedPreferences(this.activity.getPackageName(), MODE_PRIVATE).edit();
				editor.putBoolean("kyc_first_launch", false);
				editor.commit();
				this.dialog.dismiss();
				this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.url)));

				return;
			} catch (Exception e) {

			}
		}
	}
}

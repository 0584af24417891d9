package vn.tormeto.app.lichvietnam.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import unnamed.AppRatePrompt;

final class ConfigActivity$1 implements View.OnClickListener {
   final ConfigActivity activity;
   private final int code;
   private final Dialog dialog;
   private final String url;

   ConfigActivity$1(ConfigActivity activity, int code, Dialog dialog, String url) {
       this.activity = activity;
       this.code = code;
       this.dialog = dialog;
       this.url = url;
   }
   
   @Override
   public final void onClick(View view) {
       try {
           // The code is saved and the first-launch flag cleared before the link opens, so the
           // notice is not repeated even if the link fails to open.
           AppRatePrompt.saveNotifyCode(this.activity, this.code);
           SharedPreferences.Editor editor = this.activity.getSharedPreferences(this.activity.getPackageName(), 0).edit();
           editor.putBoolean("kyc_first_launch", false);
           editor.commit();
           this.dialog.dismiss();
           // Any failure here, such as an unparsable link, is swallowed.
           this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.url)));

           return;
       } catch (Exception e) {

       }
   }
}

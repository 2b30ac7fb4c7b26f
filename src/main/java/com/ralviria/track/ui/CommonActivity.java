/*
 * Static helpers shared by activities. They size an adaptive banner ad to the screen width, show a
 * one-button alert, copy a tracking number to the clipboard with a toast, open a carrier page for
 * redelivery, and launch an email app. openRedeliWeb builds on setClipboardtext, so the number is
 * on the clipboard before the browser opens.
 */
package com.ralviria.track.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdSize;
import com.ralviria.track.app.ComCode;
import com.ralviria.track.db.trackDB;

public class CommonActivity {

    /**
     * Process-wide static shared across activities; none of these methods read or write it.
     */
    public static trackDB trackdb;

    public static AdSize getAdSize(Activity activity) {
        // Determine the screen width to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The ad API expects width in dp, so pixels are divided by density: 1080 px at density 3.0
        // gives 360.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The cast truncates, so 1079 px at density 3.0 gives 359 rather than 359.67.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    //■ アラートダイアログ
    public static void showAlertDialog(Activity activity, String message) {

        MaterialDialog mDialog = new MaterialDialog(activity,
                MaterialDialog.getDEFAULT_BEHAVIOR());
        mDialog.message(null, message, null);
        // A Java lambda for a Kotlin function type must return a value; null stands for Unit, and
        // the OK button adds no extra action.
        mDialog.positiveButton(null, "OK", (action)-> {
            return null;
        });
        mDialog.show();

    }
    public static void setClipboardtext(Activity activity, String trackno){
        //clipboard取得
        String clipText="";
        ClipboardManager cm = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        //転送番号をコピーする
        cm.setText(trackno);
        if (cm.hasPrimaryClip()){
            try {
                // If the first item has no text, toString throws and the method returns silently
                // without a toast.
                clipText=cm.getPrimaryClip().getItemAt(0).getText().toString();
                Toast.makeText(activity, clipText,Toast.LENGTH_LONG).show();

            }catch(Exception e){
                return;
            }
        }
        else if(cm.hasText()){
            // Fallback for when no primary clip is reported but the legacy text check succeeds.
            clipText =cm.getText().toString() ;
            Toast.makeText(activity,clipText,Toast.LENGTH_LONG).show();
        }
   }


    public static void openRedeliWeb(Activity activity, int companyCode, String trackno){
        //転送番号をコピーする
        CommonActivity.setClipboardtext(activity,trackno);
        // ComCode builds the URL from the company code and number; the third argument is fixed at
        // 1 here.
        String redeliURL= ComCode.getCompanyHomePage(companyCode,trackno,1);
        Toast.makeText(
                activity,
                "追跡番号をコピーした、輸送会社のホームサイトで再配達をお申し込みください",
                Toast.LENGTH_SHORT
        ).show();
        //■ インテントでHPを開く
        Uri uri = Uri.parse(redeliURL);
        Intent i = new Intent(Intent.ACTION_VIEW,uri);
        // Hands the URI to whichever app handles ACTION_VIEW, normally a browser.
        activity.startActivity(i);

    }

    public static void sendMail(Activity activity){

        try {
            //■ メール送信アプリ起動
            Intent myIntent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", "support@mail.example", null));

            myIntent.putExtra(Intent.EXTRA_SUBJECT, "荷物追跡androidアプリについて");
            myIntent.putExtra(Intent.EXTRA_TEXT, " ");
            activity.startActivity(Intent.createChooser(myIntent, "Send email..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity.getApplicationContext(),
                    "There are no email clients installed.", Toast.LENGTH_LONG).show();
        }

    }

}

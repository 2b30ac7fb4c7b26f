/*
 * Remembers the last clipboard text offered as a tracking number, in a private preferences file,
 * so repeated text can be detected.
 */
package com.ralviria.track.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PasteboardManager {
    private static final String MyLocalData = "MyLocalData";
    private static final String PasteboardManagerKey = "PasteboardTrackNoKey";

    public static boolean isHaveSave(Activity act, String str) {
        // 前回保存した文字列と同じかどうかを判定し、今回の文字列を保存する
        boolean isHaveSave = false;


        String strold = getPrePasterBoardString(act);
        // The comparison ignores case. The new text is stored whatever the outcome, so two calls
        // with the same string return false, then true.
        if(strold != null && strold.equalsIgnoreCase(str)) {
            isHaveSave = true;
        }

        SharedPreferences myPref = act.getSharedPreferences(MyLocalData, act.MODE_PRIVATE);
        SharedPreferences.Editor editor = myPref.edit();
        editor.putString(PasteboardManagerKey, str);
        editor.apply();

        return isHaveSave;
    }

    public static String getPrePasterBoardString(Context con) {
        SharedPreferences myPref = con.getSharedPreferences(MyLocalData, con.MODE_PRIVATE);
        return myPref.getString(PasteboardManagerKey, null);
    }
}

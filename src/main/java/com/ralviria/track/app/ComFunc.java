/*
 * Static helpers used across the app. They read and write a few default SharedPreferences flags:
 * web-only display, company sort order, and the ad-removal and box-limit purchases. They also turn
 * dates into relative or today/yesterday labels, and classify tracking text as delivered or as a
 * bad number by matching substrings. The TrackMain overloads join the latest date, status and
 * detail into one text, fall back to the pack type when ComCheck.isStrNull reports that text as
 * empty, and then run the String checks. getUpdateTime falls back to getDateStr, which relies on
 * isToday and isYesterday.
 */
package com.ralviria.track.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralviria.mytrack.dao.TrackMain;
import com.ralviria.track.ui.bill.MyBillingManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComFunc {

    // 内購ライセンスコード
    public static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
    public static final String MERCHANT_ID = "YOUR_MERCHANT_ID";

    // 設定キーと内購アイテムID
    private static final String Key_OnlyShowWeb = "pref_key_only_show_web";
    private static final String Key_Company_SortList = "pref_key_company_sort_list";
    public static final String Key_AD_Clear = "pref_key_ad_clear";
    public static final String Key_BoxLimit_Clear = "pref_key_boxlimit_clear";
    public static final String PRODUCT_ID_ADClear = "ad_clear";
    public static final String PRODUCT_ID_BoxLimitClear = "boxlimit_clear";

    /**
     * Returns true only for null or a zero-length string; a string of spaces counts as non-empty.
     */
    public static boolean isNull(String str) {
        if (str == null) {
            return true;
        } else {
            if (str.length() == 0) {
                return true;
            } else {
                return false;
            }
        }
    }


    public static boolean isOnlyShowWeb(Context con) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);
        return pref.getBoolean(ComFunc.Key_OnlyShowWeb, false);
    }

    public static void setOnlyShowWeb(Context con, boolean bb) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(con).edit();
        editor.putBoolean(ComFunc.Key_OnlyShowWeb, bb);
        // commit() writes synchronously, so the value is saved when the setter returns; the other
        // setters here behave the same way.
        editor.commit();
    }

    public static String getCompanySortList(Context con) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);
        // Returns an empty string when no sort order has been saved yet.
        return pref.getString(ComFunc.Key_Company_SortList, "");
    }

    public static void setCompanySortList(Context con, String sortList) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(con).edit();
        editor.putString(ComFunc.Key_Company_SortList, sortList);
        editor.commit();
    }


    /**
     * The in-memory MyBillingManager.adClear flag wins when it is true; otherwise the stored
     * purchase flag is read, defaulting to false. getBoxLimitClear, by contrast, reads only the
     * stored flag.
     */
    public static boolean getADClear(Context con) {
        if(MyBillingManager.adClear) {
            return true;
        } else {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);
            return pref.getBoolean(ComFunc.Key_AD_Clear, false);
        }
    }

    public static void setADClear(Context con, Boolean adClear) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(con).edit();
        editor.putBoolean(ComFunc.Key_AD_Clear, adClear);
        editor.commit();
    }

    public static boolean getBoxLimitClear(Context con) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(con);
        return pref.getBoolean(ComFunc.Key_BoxLimit_Clear, false);
    }

    public static void setBoxLimitClear(Context con, Boolean adClear) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(con).edit();
        editor.putBoolean(ComFunc.Key_BoxLimit_Clear, adClear);
        editor.commit();
    }

    /**
     * Returns 今日 or 昨日 plus HH:mm when the date falls on the current or previous calendar day in
     * the default time zone, and otherwise the full yyyy/MM/dd HH:mm text. Any exception, such as
     * one from a null date, yields null.
     */
    public static String getDateStr(Date time) {
        SimpleDateFormat simpleDateFormatfull = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        SimpleDateFormat simpleDateFormatHM = new SimpleDateFormat("HH:mm");
        String inputTime = null;
        try {
                if (isToday(time)) {
                    inputTime = "今日 " + simpleDateFormatHM.format(time);
                } else if (isYesterday(time)) {
                    // The yesterday label is followed by two spaces, while the today label has
                    // one.
                    inputTime = "昨日  " + simpleDateFormatHM.format(time);
                } else {
                    inputTime = simpleDateFormatfull.format(time);
                }
        } catch (Exception e) {
            inputTime = null;
            e.printStackTrace();
        }
        return inputTime;
    }

    /**
     * Builds a relative age label from the gap between now and date, then appends str; date must
     * not be null. Each unit is floored: 90,000 ms gives 1分前に, 10,800,000 ms gives 3時間前に, and
     * anything under one second gives ただ今.
     */
    public static CharSequence getUpdateTime(Date date, String str) {
        CharSequence charSequence = "";
        long delta = System.currentTimeMillis() - date.getTime();
        // A negative delta means the date is in the future. That case, and any gap of seven days
        // or more, falls back to the absolute text from getDateStr.
        if (delta >= 0) {
            if (delta < 60 * 1000) {
                long tempDate = delta / 1000;
                if (tempDate == 0) {
                    charSequence = "ただ今";
                } else {
                    charSequence = tempDate + "秒前に";
                }
            } else if (delta < 60 * 60 * 1000) {
                charSequence = delta / (60 * 1000) + "分前に";
            } else if (delta < 60 * 60 * 1000 * 24) {
                charSequence = delta / (60 * 60 * 1000) + "時間前に";
            } else if (delta < 60 * 60 * 1000 * 24 * 7) {
                charSequence = delta / (60 * 60 * 1000 * 24) + "日前に";
            } else {
                charSequence = getDateStr(date);
            }
        } else {
            charSequence = getDateStr(date);
        }

        return charSequence + str;
    }


    // メッセージが「同じ日」、つまり「時間」だけ表示するのかどうか
    public static boolean isToday(Date date) {
        // それぞれ日付を「SimpleDateFormat」オブジェクトに従って文字列に変換
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM/dd");
        // メッセージの日付
        String msgDate = dayFormat.format(date);
        // 今の日付
        Calendar today = Calendar.getInstance();

        String todayStr = dayFormat.format(today.getTime()); // 今の日付

        // もう１つの日付を切り替え(昨日の同じ日を取得)
        today.add(Calendar.DATE, -1);
        String yesterdayStr = dayFormat.format(today.getTime()); // 昨日

        // Only the yyyy/MM/dd strings are compared, so the time of day is ignored and both sides
        // use the default time zone.
        if (msgDate.equals(todayStr)) {// 同じ日
            return true;
        }
        return false;
    }

    /**
     * Uses the same day-string comparison as isToday, but against the calendar day before now, so
     * any time on that day matches.
     */
    public static boolean isYesterday(Date date) {
        // それぞれ日付を「SimpleDateFormat」オブジェクトに従って文字列に変換
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM/dd");
        // メッセージの日付
        String msgDate = dayFormat.format(date);
        // 今の日付
        Calendar yesterday = Calendar.getInstance();

        String todayStr = dayFormat.format(yesterday.getTime()); // 今の日付

        // もう１つの日付を切り替え(昨日の同じ日を取得)
        yesterday.add(Calendar.DATE, -1);
        String yesterdayStr = dayFormat.format(yesterday.getTime()); // 昨日

        if (msgDate.equals(yesterdayStr)) {// 昨日の同じ日
            return true;
        }
        return false;
    }

    /*
    * お届け完了の文言に色をつける
    * */
    public static String GetDeliveryOverStr(String strTest) {
        // A null input is returned as null. Each listed word is wrapped in an orange font tag, in
        // list order, so the result is meant to be rendered as HTML.
        if(strTest == null) {
            return strTest;
        }

        // This is the same word list as isDeliveryOver; a new completion phrase belongs in both
        // lists.
        String[] strOverWords = {"お届け済み", "配達完了", "配達は終了", "投函完了", "完了", "窓口でお渡し", "配達しました", "配達済み"};
        for(int i = 0; i < strOverWords.length; i++) {
            strTest = strTest.replace(strOverWords[i], "<font color='#FF6F00'>" + strOverWords[i] + "</font>");
        }
        return strTest;
    }

    // 配達完了チェック
    public static boolean isDeliveryOver(String strTest) {
        // Null or empty text never counts as delivered. Otherwise the first listed word found as a
        // substring returns true, so 完了 on its own matches any text that contains it.
        if(strTest == null || strTest.isEmpty()) {
            return false;
        }
        String[] strOverWords = {"お届け済み", "配達完了", "配達は終了", "投函完了", "完了", "窓口でお渡し", "配達しました", "配達済み"};
        for(int i = 0; i < strOverWords.length; i++) {
            if(strTest.contains(strOverWords[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * track must not be null. The three latest fields are joined with single spaces, and getStr
     * turns null fields into empty strings.
     */
    public static boolean isDeliveryOver(TrackMain track) {
        String strTest = getStr(track.getLatestDate()) + " " + getStr(track.getLatestStatus()) + " " + getStr(track.getLatestDetail());
        // When ComCheck.isStrNull reports the joined text as empty, the pack type is checked
        // instead; an empty pack type means not delivered.
        if(ComCheck.isStrNull(strTest)) {
            strTest = track.getPacktype();
        }
        if(ComCheck.isStrNull(strTest)) {
            return false;
        } else {
            return isDeliveryOver(strTest);
        }
    }

     // 問い合わせ番号エラー判断
    public static boolean isErrNo(String strTest) {
        // Null or empty text is not an error. Any of the listed phrases found as a substring marks
        // the number as invalid.
        if(strTest == null || strTest.isEmpty()) {
            return false;
        }

        String[] strOverWords = {"誤り", "をお確かめ", "見つかりません", "未登録", "登録されておりません"};
        for(int i = 0; i < strOverWords.length; i++) {
            if(strTest.contains(strOverWords[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isErrNo(TrackMain track) {
        String strTest = getStr(track.getLatestDate()) + " " + getStr(track.getLatestStatus()) + " " + getStr(track.getLatestDetail());
        // Unlike isDeliveryOver, the pack-type fallback goes straight to isErrNo, which already
        // returns false for null or empty text.
        if(ComCheck.isStrNull(strTest)) {
            strTest = track.getPacktype();
        }
        return isErrNo(strTest);
    }

    // 最新の配送状況を返す
    public static String getNowStatus(TrackMain main) {
        String nowStatus = "";
        // Here the three fields are joined without separators before the emptiness check. When
        // they are empty, the pack type is returned with half-width and full-width spaces removed,
        // or an empty string if there is none. Otherwise the date comes first, and status and
        // detail are each added after one space only when non-empty.
        if (ComCheck.isStrNull(ComFunc.getStr(main.getLatestDate()) +
                ComFunc.getStr(main.getLatestStatus()) + ComFunc.getStr(main.getLatestDetail()))) {
            nowStatus = main.getPacktype();
            if (ComCheck.isStrNull(nowStatus)) { nowStatus = ""; }
            nowStatus = nowStatus.replace(" ", "").replace("　", "");
        } else {
            nowStatus = ComFunc.getStr(main.getLatestDate());
            if (!ComFunc.getStr(main.getLatestStatus()).isEmpty()) {
                nowStatus += " " + ComFunc.getStr(main.getLatestStatus());
            }
            if (!ComFunc.getStr(main.getLatestDetail()).isEmpty()) {
                nowStatus += " " + ComFunc.getStr(main.getLatestDetail());
            }
        }
        return nowStatus;
    }

    // 問い合わせ番号入力にて利用する。
    public static boolean isMaybeTrackNo(String str) {
        // str must not be null. The whole string must consist of ASCII letters, digits and
        // hyphens: AB-123 matches, while 12 34 or a full-width digit does not.
        if(str.isEmpty()) {
            return false;
        }
        Pattern pattern = Pattern.compile("[abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890-]+");
        Matcher matcher = pattern.matcher(str);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    public static String getStr(String str) {
        // Maps null to an empty string, so callers can concatenate fields without null checks.
        if(str == null) {
            return "";
        } else {
            return str;
        }
    }

}

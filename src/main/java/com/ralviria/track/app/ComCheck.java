/*
 * Static input checks, mainly for tracking numbers: blank detection, regex tests for signed
 * integers and ASCII alphanumerics, and per-carrier number rules built on those tests. Each
 * carrier check calls isNumber or isAlphaNumber first and then requires a length of 10 to 13
 * characters. A null Boolean is read as false.
 */
package com.ralviria.track.app;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ComCheck {

    /**
     * 检测字符串是否为空
     * @param str 字符串
     * @return 是否为空
     */
    public static boolean isStrNull(String str){
        // Only ordinary spaces are stripped, so a string of spaces returns true, but a string
        // holding only a tab or a newline counts as non-blank.
        if(str == null){
            return true;
        }
        else{
            if(str.replace(" ","").length() == 0){
                return true;
            }
            else{
                return false;
            }
        }
    }

    /**
     * 检测字符串是否为数值
     * @param str 字符串
     * @return 是否为数值
     */
    public static boolean isNumber(String str) {
        // \A and \z anchor the whole input, so "-42" passes while "+42", "4.2" and an empty string
        // fail.
        Pattern pattern = Pattern.compile("\\A[-]?[0-9]+\\z");
        Matcher m = pattern.matcher(str);
        return m.find();
    }

    /**
     * 检测字符串是否为英数字
     * @param str 字符串
     * @return 是否为英数字
     */
    public static boolean isAlphaNumber(String str) {
        Pattern pattern = Pattern.compile("^([A-Za-z]|[0-9])+$");
        Matcher m = pattern.matcher(str);
        return m.find();
    }

    /**
     * For example, "1234567890" passes, while "123456789" (9 digits) and "12345678901234" (14
     * digits) fail the length check.
     */
    public static boolean isYamatoNumber(String trackNo) {
        if(isNumber(trackNo) == false){
            return false;
        }
        if(trackNo.length() < 10 || trackNo.length() > 13){
            return false;
        }
        return true;
    }

    public static boolean isSagawaNumber(String trackNo) {
        if(isAlphaNumber(trackNo) == false){
            return false;
        }
        if(trackNo.length() < 10 || trackNo.length() > 13){
            return false;
        }
        return true;
    }

    public static boolean isJppostNumber(String trackNo) {
        if(isAlphaNumber(trackNo) == false){
            return false;
        }
        if(trackNo.length() < 10 || trackNo.length() > 13){
            return false;
        }
        return true;
    }

    /**
     * 检测是否为真值，null则为false
     */
    public static boolean isTrue(Boolean bValue){
        if(bValue == null){
            return false;
        }
        else{
            return bValue;
        }
    }

}

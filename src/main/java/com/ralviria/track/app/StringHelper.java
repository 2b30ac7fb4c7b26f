package com.ralviria.track.app;

public class StringHelper {

    /**
     * すべての空白（スペースやタブ）を削除
     *
     * @param str 処理する文字列
     * @return 空白文字を削除した文字列
     */
    public static String removeAllWhiteSpace(String str) {
        // "\\s" covers ASCII whitespace only, so full-width spaces remain. str must not be null.
        return str.replaceAll("\\s+","");
    }
}

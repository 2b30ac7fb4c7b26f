package com.ralviria.track;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Carrier pages as the carriers' sites show them, made by the tests, and a folder to keep them
 * in for the tracking API stand-in (FOLDER/TYPE/NUMBER.html).
 */
public class CarrierPages {

    /** JP Post: one dt/dd pair an event, the dd holding the time, then the details line by line. */
    public static String jpPost(String no, String kind, String... dtDd) {
        StringBuilder html = new StringBuilder("<html><body><div id=\"smt-tracking\"><div class=\"inquiry_number\">お問い合わせ番号 "
                + no + " (" + kind + ")</div><div class=\"tracking_form\"><dl>");
        for (int i = 0; i + 1 < dtDd.length; i += 2) {
            html.append("<dt>").append(dtDd[i]).append("</dt><dd>").append(dtDd[i + 1]).append("</dd>");
        }
        return html.append("</dl></div></div></body></html>").toString();
    }

    /** Yamato: each event as date, time and status paragraphs, with its shop name and code. */
    public static String yamato(String status, String itemType, String[]... events) {
        StringBuilder html = new StringBuilder("<html><body><div class=\"content\"><p class=\"color01\">" + status
                + "</p><div class=\"deliveryTable01\"><div class=\"block01\"><span class=\"text\">" + itemType
                + "</span></div></div><div class=\"toggleContent\">");
        for (String[] e : events) {
            html.append("<div class=\"textColumn\"><p>").append(e[0]).append("</p><p>").append(e[1]).append("</p><p>")
                    .append(e[2]).append("</p></div><div class=\"hideContent\">担当店名：").append(e[3])
                    .append("<br>担当店コード：").append(e[4]).append("</div>");
        }
        return html.append("</div></div></body></html>").toString();
    }

    /** Sagawa: label/value rows; the 詳細表示 value lists the events newest first, one a line. */
    public static String sagawa(String no, String sendDay, String... lines) {
        return "<html><body><table class=\"ichiran-bg\">"
                + "<tr><td>お問い合せ番号</td><td>" + no + "</td></tr>"
                + "<tr><td>出荷日</td><td>" + sendDay + "</td></tr>"
                + "<tr><td>荷物個数</td><td>1</td></tr>"
                + "<tr><td>詳細表示</td><td>" + String.join("<br>", lines) + "</td></tr>"
                + "</table></body></html>";
    }

    public static void store(File folder, int type, String no, String html) throws IOException {
        File dir = new File(folder, String.valueOf(type));
        dir.mkdirs();
        Files.write(new File(dir, no + ".html").toPath(), html.getBytes(StandardCharsets.UTF_8));
    }
}

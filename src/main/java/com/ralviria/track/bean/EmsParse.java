/*
 * Extracts an EMS tracking result from a parsed HTML page with jsoup. The outcome is reported
 * through the static err_code, which is reset to 0 at the start of each call. A null document
 * gives null plus a parse error. Any exception during extraction sets the error but still returns
 * the partly filled EMSData.
 */
package com.ralviria.track.bean;

import com.ralviria.track.app.ComCode;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class EmsParse {
    public static int err_code = 0;

    public static EMSData getData(Document document, String strno) {
        EMSData beandata = new EMSData();
        err_code = 0;

        if (document == null) {// 解析不能
            err_code = ComCode.err_data_parse;

            return null;
        }

        try {
            Element weblist = document.getElementById("smt-tracking");
            beandata.strno = strno;

            Element titleElement = weblist.getElementsByClass("inquiry_number").first();
            String temp = titleElement.text();
            if (temp != null) {
                // Strips spaces, hyphens, the label text, the upper-cased number and parentheses.
                // For example, お問い合わせ番号 AB123 (EMS) with strno ab123 leaves EMS.
                beandata.typename = temp.replace(" ", "").replace("-", "").replace("お問い合わせ番号", "")
                        .replace(strno.toUpperCase(), "").replace("(", "").replace(")", "");
            }

            Element mainElements = weblist.getElementsByClass("tracking_form").first();
            if (mainElements != null) {
                Elements dtElements = mainElements.getElementsByTag("dt");
                Elements ddElements = mainElements.getElementsByTag("dd");
                // Each dt is paired with the dd at the same index. Fewer dd than dt elements
                // raises an exception, which is caught below as a parse error.
                for (int i = 0; i < dtElements.size(); i++) {
                    EMSBean bean = new EMSBean();
                    bean.status_str = dtElements.get(i).text();

                    String s = ddElements.get(i).html();

                    // 先頭は時刻、以降は詳細
                    String[] strList = s.split("<br>");
                    // The dd HTML is cut at <br>. The first piece becomes the time, and later
                    // pieces are appended to the detail with no separator; Jsoup.parse strips the
                    // tags from each piece.
                    for (int k = 0; k < strList.length; k++) {
                        if (k == 0) {
                            String tmp = strList[k];
                            org.jsoup.nodes.Document doc = Jsoup.parse(tmp);
                            bean.time_str = doc.text();
                        } else {
                            String tmp = strList[k];
                            org.jsoup.nodes.Document doc = Jsoup.parse(tmp);
                            bean.detail_str += doc.text();
                        }
                    }
                    beandata.statusList.add(bean);
                }

            }
        } catch (Exception e) {
            err_code = ComCode.err_data_parse;
            e.printStackTrace();
        }
        return beandata;
    }
}

/*
 * Extracts a Sagawa tracking result from a parsed HTML page with jsoup. Every two-cell table row
 * inside the first ichiran-bg element is read as a label and a value, matched against SagawaData's
 * title fields. The detail row is then split into SagawaItem steps, and missing dates and times
 * are filled down. The static err_code is reset per call: a null document or a missing ichiran-bg
 * gives null plus a parse error, while an exception during extraction sets the error but returns
 * the partly filled data.
 */
package com.ralviria.track.bean;

import com.ralviria.track.app.ComCode;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SagawaParse {
    public static int err_code = 0;


    public static SagawaData getData(Document document, String strno) {
        SagawaData beandata = new SagawaData();
        err_code = 0;

        if (document == null) {
            err_code = ComCode.err_data_parse;
            return null;
        }

        try {
            Element weblist = document.getElementsByClass("ichiran-bg").first();
            if(weblist == null) {
                err_code = ComCode.err_data_parse;
                return null;
            }

            Elements mainElements = weblist.getElementsByTag("TR");
            if (mainElements == null) {
                err_code = ComCode.err_data_parse;
                return null;
            }

            if (mainElements != null) {
                for (int i = 0; i < mainElements.size(); i++) {
                    Elements listElements = mainElements.get(i).getElementsByTag("TD");

                    // Rows with any other cell count are skipped.
                    if (listElements.size() == 2) {
                        if(beandata.detail_title.equals(listElements.get(0).text())) {
                            beandata.detail = listElements.get(1).text();
                            // Steps are split out only if the shipping-date row has already been
                            // read, so that row must come before the detail row. Otherwise only
                            // the raw detail text is kept and statusList stays empty.
                            if(beandata.sendtime.length() != 0) {// 実際の進捗情報是否あり
                                // 各行を「日付 時間 詳細」に分解し、古い順に追加
                                String[] strList = listElements.get(1).html().split("<br>");
                                // Lines are walked from last to first, so the last <br>-separated
                                // line on the page becomes statusList[0].
                                for (int k = strList.length - 1; k >= 0; k--) {
                                    SagawaItem item = new SagawaItem();

                                    // After the arrow markers are removed, each line is split on
                                    // single spaces. 'd t x' gives date d, time t and detail x; 'd
                                    // x' gives date and detail only; 'x' gives detail only. Any
                                    // other count leaves all three empty, but the item is still
                                    // added.
                                    String[] strdetails = strList[k]
                                            .replace("↑&nbsp;", "").replace("⇒&nbsp;", "")
                                                    .split(" ");
                                    if(strdetails != null) {
                                        if(strdetails.length == 3) {
                                            item.date = strdetails[0];
                                            item.time = strdetails[1];
                                            item.detail = strdetails[2];
                                        } else if(strdetails.length == 2) {
                                            item.date = strdetails[0];
                                            item.time = "";
                                            item.detail = strdetails[1];
                                        } else if(strdetails.length == 1) {
                                            item.date = "";
                                            item.time = "";
                                            item.detail = strdetails[0];
                                        }
                                    }
                                    beandata.statusList.add(item);
                                }
                            }
                        } else {
                            // Labels must match exactly after jsoup's whitespace normalisation in
                            // text(); an unmatched label is ignored.
                            if (beandata.no_title.equals(listElements.get(0).text())) {
                                beandata.no = listElements.get(1).text();
                            } else if (beandata.sendtime_title.equals(listElements.get(0).text())) {
                                beandata.sendtime = listElements.get(1).text();
                            } else if (beandata.sendplace_title.equals(listElements.get(0).text())) {
                                beandata.sendplace = listElements.get(1).text();
                            } else if (beandata.sendtel_title.equals(listElements.get(0).text())) {
                                beandata.sendtel = listElements.get(1).text();
                            } else if (beandata.delivery_place_title.equals(listElements.get(0).text())) {
                                beandata.delivery_place = listElements.get(1).text();
                            } else if (beandata.delivery_tel_title.equals(listElements.get(0).text())) {
                                beandata.delivery_tel = listElements.get(1).text();
                            } else if (beandata.delivery_total_title.equals(listElements.get(0).text())) {
                                beandata.delivery_total = listElements.get(1).text();
                            }
                        }
                    }
                }

                // statusListに出荷日、時間設置する。
                String olddate = "";
                String oldTime = "";
                // A first item without a date takes the shipping date but keeps its own time. A
                // later item without a date copies both the date and the time from the item before
                // it. For example, dates '', '', 'X' become sendtime, sendtime, 'X', and the
                // second item also takes the first item's time.
                for(int i = 0; i < beandata.statusList.size(); i++){
                    SagawaItem item = beandata.statusList.get(i);
                    if(i == 0 && item.date.length() == 0) {
                        beandata.statusList.get(i).date = beandata.sendtime;
                    }
                    if(i > 0 && item.date.length() == 0) {
                        beandata.statusList.get(i).date = olddate;
                        beandata.statusList.get(i).time = oldTime;
                    }
                    olddate = beandata.statusList.get(i).date;
                    oldTime = beandata.statusList.get(i).time;
                }
            }
        } catch (Exception e) {
            err_code = ComCode.err_data_parse;
            e.printStackTrace();
        }
        return beandata;
    }
}

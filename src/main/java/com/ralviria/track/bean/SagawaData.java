/*
 * Sagawa tracking result filled by SagawaParse, which matches page row labels against the *_title
 * fields. getDetailBeanList must run before getMainBean. getMainBean copies its latest date,
 * status, store and detail from the list that getDetailBeanList leaves in beanDetails; without
 * that call, those fields are set to empty strings.
 */
package com.ralviria.track.bean;

import com.ralviria.mytrack.dao.TrackDetail;
import com.ralviria.mytrack.dao.TrackMain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SagawaData {

    public String no_title = "お問い合せ番号";
    public String no = ""; // 問い合わせ番号

    public String sendtime_title = "出荷日";
    public String sendtime = ""; // 出荷日

    public String sendplace_title = "お預り";
    public String sendplace = ""; // お預り場所

    public String sendtel_title = "お預り電話番号・FAX番号";
    public String sendtel = ""; // お預り電話番号
    public String sendfax = ""; // お預りFAX番号

    public String delivery_place_title = "配達";
    public String delivery_place = ""; // 配達営業店（配達者）

    public String delivery_tel_title = "配達電話番号・FAX番号";
    public String delivery_tel = ""; // 配達電話番号
    public String delivery_fax = ""; // 配達FAX番号

    public String delivery_total_title = "荷物個数";
    public String delivery_total = ""; // 荷物個数

    public String detail_title = "詳細表示";
    public String detail = ""; // 配達状況

    public ArrayList<SagawaItem> statusList = new ArrayList<SagawaItem>();

    private TrackMain beanMain;
    private List<TrackDetail> beanDetails;

    public String getstr() {
        // Returns the raw detail-row text, not a formatted list.
        return this.detail;
    }

    // DBへの保存用TrackMainBean
    public TrackMain getMainBean() {
        beanMain = new TrackMain();
        beanMain.setTrackNo(this.no);
        // Company code 3 marks Sagawa records. Status, error code and messages are reset, and the
        // record is flagged as updated.
        beanMain.setCompany(3L);

        beanMain.setStatus(0L);
        beanMain.setErrorCode(0L);
        beanMain.setErrorMsg("");
        beanMain.setComment("");
        beanMain.setHaveUpdate(true);

        if (beanDetails != null && beanDetails.size() > 0) {
            // The latest detail number is set only in this branch; with no details it stays unset.
            beanMain.setLatestDate(beanDetails.get(beanDetails.size() - 1).getDate());
            beanMain.setLatestStatus(beanDetails.get(beanDetails.size() - 1).getStatus());
            beanMain.setLatestStroe(beanDetails.get(beanDetails.size() - 1).getStore());
            beanMain.setLatestDetail(beanDetails.get(beanDetails.size() - 1).getDetail());
            beanMain.setLatestDetailNo(beanDetails.get(beanDetails.size() - 1).getDetailNo());
        } else {
            beanMain.setLatestDate("");
            beanMain.setLatestStatus("");
            beanMain.setLatestStroe("");
            beanMain.setLatestDetail("");
        }

        // Because getNowStatus in ComFunc falls back to the pack type when the latest fields are
        // empty, this text is what the user sees as the current status. The delivered and error
        // checks also read it in that case.
        if(statusList.size() == 0) {
            // 進捗がないときは詳細表示の文言を保存
            beanMain.setPacktype(detail);
        }

        beanMain.setNetworking(false);
        beanMain.setInsertDate(new Date());
        beanMain.setUpdateDate(new Date());
        return beanMain;
    }

    public List<TrackDetail> getDetailBeanList() {
        // Always returns a new, non-null list, replacing the one that getMainBean reads.
        beanDetails = new ArrayList<TrackDetail>();
        if(statusList != null) {
            for (int i = 0; i < statusList.size(); i++) {
                TrackDetail beanDetail = new TrackDetail();
                beanDetail.setTrackNo(this.no);
                beanDetail.setDetailNo((long) i);

                String d = statusList.get(i).date;
                // Conversion happens only when 年 appears after the first character: N年M月D日 becomes
                // N/M/D.
                if (d.indexOf("年") > 0) {// 年月日表記をスラッシュ区切りに変換
                    d = d.replace("年", "/").replace("月", "/").replace("日", "");
                }

                // An empty time leaves a trailing space after the date.
                beanDetail.setDate(d + " " + statusList.get(i).time); // 日付 時間

                beanDetail.setStatus(statusList.get(i).status);
                String temp = statusList.get(i).store;
                // Full-width spaces are removed from the store name; half-width spaces are kept.
                beanDetail.setStore(temp.replace("　", ""));
                beanDetail.setDetail(statusList.get(i).detail);
                beanDetail.setInsertDate(new Date());
                beanDetails.add(beanDetail);
            }
        }
        return beanDetails;
    }
}

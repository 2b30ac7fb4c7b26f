/*
 * Parsed EMS tracking result that EmsParse fills; it is then converted into TrackMain and
 * TrackDetail database records.
 */
package com.ralviria.track.bean;

import com.ralviria.mytrack.dao.TrackDetail;
import com.ralviria.mytrack.dao.TrackMain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EMSData {

    public String strno = "";
    public String typename = "";

    public int status = 0;
    public String status_str = "";

    public ArrayList<EMSBean> statusList = new ArrayList<EMSBean>();

    private TrackMain beanMain;
    private List<TrackDetail> beanDetails;

    /**
     * Joins every step as time, status and detail with <br> breaks, giving an HTML fragment; an
     * empty list gives an empty string.
     */
    public String getstr() {
        String str = "";

        for(int i = 0; i < statusList.size(); i++) {
            str += (statusList.get(i).time_str + " " + statusList.get(i).status_str + " <br>"
                    + statusList.get(i).detail_str + " <br>");
        }

        return str;
    }


    // DBへの保存用TrackMainBean
    public TrackMain getMainBean() {
        beanMain = new TrackMain();
        beanMain.setTrackNo(this.strno);
        // Company code 1 marks EMS records. Unlike SagawaData, this method does not fill the
        // latest date, status or detail.
        beanMain.setCompany(1L);
        beanMain.setInsertDate(new Date());
        beanMain.setUpdateDate(new Date());
        beanMain.setStatus(0L);
        beanMain.setPacktype(typename);
        beanMain.setNetworking(false);
        return beanMain;
    }

    public List<TrackDetail> getDetailBeanList() {
        if(statusList != null) {
            beanDetails = new ArrayList<TrackDetail>();

            for (int i = 0; i < statusList.size(); i++) {
                TrackDetail beanDetail = new TrackDetail();
                beanDetail.setTrackNo(this.strno);
                // Detail numbers are list positions from 0, so database order follows parse order.
                // If statusList were null, the previously built list, possibly null, would be
                // returned.
                beanDetail.setDetailNo((long) i);
                beanDetail.setDate(statusList.get(i).time_str);
                beanDetail.setStatus(statusList.get(i).status_str);
                beanDetail.setDetail(statusList.get(i).detail_str);
                beanDetail.setInsertDate(new Date());
                beanDetails.add(beanDetail);
            }
        }

        return beanDetails;
    }

}

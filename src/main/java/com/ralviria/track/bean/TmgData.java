/*
 * Holds one shipment's tracking result as public fields plus an ordered list of events, and
 * converts it for storage. getMainBean builds a TrackMain header keyed by itemNo with fixed
 * company code 9 and status 0. getDetailBeanList turns each event into a TrackDetail whose detail
 * number is its position in the list.
 */
package com.ralviria.track.bean;

import com.ralviria.mytrack.dao.TrackDetail;
import com.ralviria.mytrack.dao.TrackMain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TmgData {

    public String					status      = "";
    public String					itemNo      = "";     // 品ナンバー
    public String					sendday     = "";     // 受付日
    public String					deliveinfo  = "";     // お届け情報
    public ArrayList<Bean>			statusList	= new ArrayList<>();

    public static class Bean {
        public String			datetime    = "";
        public String			status      = "";
        public String			placeName   = "";
    }

    /**
     * Appends each event as datetime, status and place name, each ending in a <br> break; an empty
     * list gives an empty string.
     */
    public String getStr() {
        String str = "";
        for(int i = 0; i < statusList.size(); i++) {
            str += statusList.get(i).datetime + " " + statusList.get(i).status + " <br>" + statusList.get(i).placeName + " <br>";
        }
        return str;
    }


    private TrackMain beanMain;
    private List<TrackDetail> beanDetails;

    /**
     * Builds a fresh TrackMain on each call and also keeps it in beanMain; the status field
     * becomes the pack type, while the stored status always starts at 0.
     */
    public TrackMain getMainBean(){
        beanMain = new TrackMain();
        beanMain.setTrackNo(itemNo);
        beanMain.setCompany(9L);
        beanMain.setInsertDate(new Date());
        beanMain.setUpdateDate(new Date());
        beanMain.setStatus(0L);
        beanMain.setPacktype(status);
        beanMain.setNetworking(false);
        return beanMain;
    }

    /**
     * Detail numbers follow list order, so the first event is 0. When statusList is null no new
     * list is built, and the last list built, or null before any call, is returned.
     */
    public List<TrackDetail> getDetailBeanList(){
        if(statusList != null){
            beanDetails = new ArrayList<>();
            for(int i = 0; i < statusList.size(); i++) {
                TrackDetail beanDetail = new TrackDetail();
                beanDetail.setTrackNo(itemNo);
                beanDetail.setDetailNo((long) i);
                beanDetail.setDate(statusList.get(i).datetime);
                beanDetail.setStatus(statusList.get(i).status);
                beanDetail.setDetail(statusList.get(i).placeName);
                beanDetail.setInsertDate(new Date());
                beanDetails.add(beanDetail);
            }
        }
        return beanDetails;
    }
}

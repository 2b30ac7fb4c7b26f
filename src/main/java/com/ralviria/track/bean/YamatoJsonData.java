/*
 * Holds a slip's result, status, item type and a public list of YamatoJsonItem events, and maps
 * them into a TrackMain header and TrackDetail rows. There is no addItem here, so events go
 * straight into statusList. The header takes status as its pack type even when itemType is set.
 * Details fill a blank place name from another event with the same code.
 */
package com.ralviria.track.bean;

import com.ralviria.mytrack.dao.TrackDetail;
import com.ralviria.mytrack.dao.TrackMain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YamatoJsonData {
    private String					result    	= "";
    private String					status      = "";
    private String					slipNo      = "";
    private String					itemType	= "";

    public ArrayList<YamatoJsonItem>	statusList	= new ArrayList<YamatoJsonItem>();


    /**
     * Each event contributes date, time, status and place code, with <br> breaks after status and
     * code; an empty list gives an empty string.
     */
    public String getstr() {
        String str ="";

        for(int i = 0; i < statusList.size(); i++){
            str += statusList.get(i).date + " "+ statusList.get(i).time + " " + statusList.get(i).status + " <br>" + statusList.get(i).placeCode + " <br>";
        }

        return str;
    }
    public String getResult() { return result; }
    public void setResult(String result) { this.result = result; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getSlipNo() { return slipNo; }
    public void setSlipNo(String slipNo) { this.slipNo = slipNo; }
    public String getItemType() { return itemType; }
    public void setItemType(String itemType) { this.itemType = itemType; }


    private TrackMain beanMain;
    private List<TrackDetail> beanDetails;

    /**
     * Fixed company code 2 and status 0; itemType is not consulted, and status is copied
     * unconverted.
     */
    public TrackMain getMainBean(){
        beanMain = new TrackMain();
        beanMain.setTrackNo(slipNo);
        beanMain.setCompany(2L);
        beanMain.setInsertDate(new Date());
        beanMain.setUpdateDate(new Date());
        beanMain.setStatus(0L);
        beanMain.setPacktype(status);
        beanMain.setNetworking(false);
        return beanMain;
    }

    /**
     * The detail date is date and time joined by a space, e.g. "10/03" and "14:20" give "10/03
     * 14:20". A blank name is filled from a matching code and saved onto the item; if it is still
     * blank, the code itself becomes the detail.
     */
    public List<TrackDetail> getDetailBeanList(){
        beanDetails = new ArrayList<TrackDetail>();
        if(statusList != null){
            for(int i = 0; i < statusList.size(); i++) {
                TrackDetail beanDetail = new TrackDetail();
                beanDetail.setTrackNo(slipNo);
                beanDetail.setDetailNo((long) i);
                beanDetail.setDate(statusList.get(i).date + " " +statusList.get(i).time);
                beanDetail.setStatus(statusList.get(i).status);
                if(statusList.get(i).placeName.length() == 0){
                    statusList.get(i).placeName = getPlaceName(statusList.get(i).placeCode);
                }
                if(statusList.get(i).placeName.length() == 0){
                    beanDetail.setDetail(statusList.get(i).placeCode);
                }else{
                    beanDetail.setDetail(statusList.get(i).placeName);
                }
                beanDetail.setInsertDate(new Date());
                beanDetails.add(beanDetail);
            }
        }
        return beanDetails;
    }

    /**
     * Linear scan returning the first non-empty name whose code equals placeCode, otherwise an
     * empty string.
     */
    String getPlaceName(String placeCode){
        for(int i = 0; i < statusList.size(); i++) {
            if(statusList.get(i).placeName.length() > 0 && statusList.get(i).placeCode.equals(placeCode)){
                return statusList.get(i).placeName;
            }
        }
        return "";
    }
}

/*
 * Collects one slip's tracking result, namely an overall status, an item type and YamatoItem
 * events added through addItem, and maps it into a TrackMain header and TrackDetail rows. When
 * details are built, an event with no place name borrows the name of another event sharing its
 * place code. If no such event exists, the raw code is used instead. A borrowed name is written
 * back into the item. For the header's pack type, itemType wins over status.
 */
package com.ralviria.track.bean;

import com.ralviria.mytrack.dao.TrackDetail;
import com.ralviria.mytrack.dao.TrackMain;
import com.ralviria.track.app.ComFunc;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YamatoData {

    private String					result    	= "";
    private String					status      = "";
    private String					slipNo      = "";
    private String					itemType	= "";

    public ArrayList<YamatoItem>	statusList	= new ArrayList<>();


    /**
     * Each event gives date, time and status, then its place code rather than its name, with <br>
     * breaks after status and code.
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
    /**
     * Recreates the list if the public field was set to null, so the add never meets a null list.
     */
    public void addItem(YamatoItem item) {
        if(statusList == null) statusList = new ArrayList<>();
        statusList.add(item);
    }

    private TrackMain beanMain;
    private List<TrackDetail> beanDetails;

    /**
     * Company code 2 and status 0 are fixed; status is the pack type only when ComFunc.isNull
     * reports itemType as null.
     */
    public TrackMain getMainBean(){
        beanMain = new TrackMain();
        beanMain.setTrackNo(slipNo);
        beanMain.setCompany(2L);
        beanMain.setInsertDate(new Date());
        beanMain.setUpdateDate(new Date());
        beanMain.setStatus(0L);
        if(ComFunc.isNull(itemType)){
            beanMain.setPacktype(ComFunc.getStr(status));
        }else{
            beanMain.setPacktype(ComFunc.getStr(itemType));
        }
        beanMain.setNetworking(false);
        return beanMain;
    }

    /**
     * A new list is built on every call, so a null or empty statusList yields an empty list.
     * Example: event A has code X and name "Shop", event B has code X and no name, so B's detail
     * becomes "Shop"; an event with code Y and no named partner gets "Y".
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
                // The looked-up name is stored back on the item, so it persists after this call.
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
     * Scans in list order and returns the first non-empty name whose code equals placeCode, or an
     * empty string when none matches.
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

/*
 * Wraps a greenDAO SQLite database with three tables: track main records keyed by track number,
 * their detail rows, and user labels. A main record's status doubles as a label number, and
 * ComCode.TrackList_del marks deleted records, so listing by label is a status query. updataDetail
 * replaces a track's details, keeps user-set header fields, and flags whether the latest event
 * changed. Header changes and deletions are also passed to MyFireStore. Database work in every
 * method after the constructor runs in a try block that prints the exception and returns a
 * fallback.
 */
package com.ralviria.track.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.filestore.MyFireStore;
import com.ralviria.mytrack.dao.DaoMaster;
import com.ralviria.mytrack.dao.DaoSession;
import com.ralviria.mytrack.dao.TrackDetail;
import com.ralviria.mytrack.dao.TrackDetailDao;
import com.ralviria.mytrack.dao.TrackLabel;
import com.ralviria.mytrack.dao.TrackLabelDao;
import com.ralviria.mytrack.dao.TrackMain;
import com.ralviria.mytrack.dao.TrackMainDao;
import com.ralviria.track.app.ComCode;
import com.ralviria.track.app.ComFunc;
import com.ralviria.track.bean.BoxBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class trackDB {
    public SQLiteDatabase db;
    public DaoMaster daoMaster;
    public DaoSession daoSession;

    public TrackMainDao trackmainDao;
    public TrackDetailDao trackdetailDao;
    public TrackLabelDao tracklabelDao;

    /**
     * Opens or creates the file mytrack-db; greenDAO's DevOpenHelper drops and recreates all
     * tables when the schema version rises.
     */
    public trackDB(Context context){
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context , "mytrack-db" , null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        trackmainDao = daoSession.getTrackMainDao();
        trackdetailDao = daoSession.getTrackDetailDao();
        tracklabelDao = daoSession.getTrackLabelDao();
    }

    /**
     * Deletes details before main records and leaves labels untouched; entities already loaded in
     * the session are not detached.
     */
    public void clearAll(){
        try{
            trackdetailDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            trackmainDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // 得到主表
    public List<TrackMain> getTrackMainList(int labelNo){
        // TrackList_all selects every record whose status is not the deleted value, and any other
        // number selects records whose status equals it, newest insert first. Calling
        // getTrackDetails on each loads its details before returning. The result can be null if
        // the query throws.
        List<TrackMain> list = null;
        try{
            if(labelNo == ComCode.TrackList_all){
                list = trackmainDao.queryBuilder()
                        .where(TrackMainDao.Properties.Status.notEq(ComCode.TrackList_del))   //-1 : 删除
                        .orderDesc(TrackMainDao.Properties.InsertDate)
                        .list();
            }else{
                list = trackmainDao.queryBuilder()
                        .where(TrackMainDao.Properties.Status.eq(labelNo))
                        .orderDesc(TrackMainDao.Properties.InsertDate)
                        .list();
            }
            for(int i = 0; i < list.size(); i++){
                list.get(i).getTrackDetails();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return list;
    }

    // 得到主表数目
    public int getTrackMainListCount(int labelNo){
        // Runs the same query and detail loading as getTrackMainList only to take the size; gives
        // 0 when the query fails.
        List<TrackMain> list = null;
        try{
            if(labelNo == ComCode.TrackList_all){
                list = trackmainDao.queryBuilder()
                        .where(TrackMainDao.Properties.Status.notEq(ComCode.TrackList_del))   //-1 : 删除
                        .orderDesc(TrackMainDao.Properties.InsertDate)
                        .list();
            }else{
                list = trackmainDao.queryBuilder()
                        .where(TrackMainDao.Properties.Status.eq(labelNo))
                        .orderDesc(TrackMainDao.Properties.InsertDate)
                        .list();
            }
            for(int i = 0; i < list.size(); i++){
                list.get(i).getTrackDetails();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        if(list == null){
            return 0;
        }
        else{
            return list.size();
        }
    }

    // 得到标签表
    public List<BoxBean> getTrackLabelList(){
        // Starts with four fixed ComCode entries, including the all-tracks pseudo label and the
        // deleted label, then appends stored labels oldest first, using each label number as both
        // id and index. Finally each entry's count is filled by a full query, so n stored labels
        // cost n+4 queries.
        List<BoxBean> outLish = new ArrayList<>();
        outLish.add(new BoxBean(ComCode.TrackList_doing, ComCode.TrackList_doing_str, ComCode.TrackList_doing_index));
        outLish.add(new BoxBean(ComCode.TrackList_over, ComCode.TrackList_over_str, ComCode.TrackList_over_index));
        outLish.add(new BoxBean(ComCode.TrackList_all, ComCode.TrackList_all_str, ComCode.TrackList_all_index));   //  (-9999) 代表所有，不代表数据库中状态
        outLish.add(new BoxBean(ComCode.TrackList_del, ComCode.TrackList_del_str, ComCode.TrackList_del_index));   //  (-1) 删除
        try{
            List<TrackLabel> list = tracklabelDao.queryBuilder()
                    .orderAsc(TrackLabelDao.Properties.InsertDate)
                    .list();
            if(list!=null && !list.isEmpty()){
                for(int i=0; i<list.size(); i++){
                    int labelNo = list.get(i).getLabelNo().intValue();
                    String labelName = list.get(i).getLabelName();
                    outLish.add(new BoxBean(labelNo, labelName, labelNo));
                }
            }
            for(int i = 0; i < outLish.size(); i++){
                int labelNo = outLish.get(i).labelNo;
                outLish.get(i).count = getTrackMainListCount(labelNo);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return outLish;
    }

    // 得到标签表的最大值, 没有标签时为100
    public int getMaxLabelNo(){
        // Sorts labels by number descending and takes the first; ComCode.StartIndexBox is returned
        // when no label exists or the query fails.
        try{
            List<TrackLabel> list = tracklabelDao.queryBuilder()
                    .orderDesc(TrackLabelDao.Properties.LabelNo)
                    .list();
            if(list!=null && !list.isEmpty()){
                return list.get(0).getLabelNo().intValue();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return ComCode.StartIndexBox;
    }

    // 更新或插入标签表单
    public int InsertOrReplaceLabel(BoxBean bean){
        // Returns 0 after inserting a new label, -1 after renaming an existing one, and -2 on
        // failure. A new label's status is set to its own number, the value main-record status is
        // compared against when listing.
        try{
            TrackLabel label = GetBoxBeanByNo(bean.labelNo);
            if(label == null){
                label = new TrackLabel();
                label.setLabelNo(bean.labelNo*1L);
                label.setLabelName(bean.labelName);
                label.setStatus(bean.labelNo*1L);
                label.setInsertDate(new Date());
                label.setUpdateDate(new Date());
                tracklabelDao.insert(label);
                return 0;
            }else{
                label.setLabelName(bean.labelName);
                label.setUpdateDate(new Date());
                tracklabelDao.insertOrReplace(label);
                return -1;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return -2;
    }

    // 根据标签id得到实体
    public TrackLabel GetBoxBeanByNo(long no){
        // Returns the first label with this number, or null when none exists or the query fails.
        List<TrackLabel> list;
        try{
            list = tracklabelDao.queryBuilder()
                    .where(TrackLabelDao.Properties.LabelNo.eq(no))
                    .list();
            if(list != null && list.size()>0){
                return list.get(0);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

    // 删除label
    public boolean deleteLabel(BoxBean bean){
        // Removes only the label row; main records whose status equals this number keep it, and
        // true is returned even when nothing matched.
        try{
            Long labeNo = bean.labelNo*1L;
            tracklabelDao.queryBuilder()
                    .where(TrackLabelDao.Properties.LabelNo.eq(labeNo))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            return true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    // 更新 根据托运号 .
    public boolean updaeStatusByTrackNo(String trackNo, int status){
        // Setting status moves a track to another label or marks it deleted. Returns true also for
        // an unknown track number, and false only on an exception.
        try{
            // Main
            TrackMain main = GetTrackMainByNo(trackNo);
            if(main != null){
                main.setStatus(status*1L);
                trackmainDao.insertOrReplace(main);
            }
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // 更新
    public void setHaveUpdate(TrackMain main){
        // Writes the whole header back as given; no field is set here.
        try{
            trackmainDao.insertOrReplace(main);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // 得到单个主实体
    public TrackMain GetTrackMainByNo(String no){
        // Loads details for every match, then returns the first match, or null when none exists or
        // the query fails.
        List<TrackMain> list = null;
        try{
            list = trackmainDao.queryBuilder().where(TrackMainDao.Properties.TrackNo.eq(no)).list();
            for(int i = 0; i < list.size(); i++){
                list.get(i).getTrackDetails();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        if(list != null && list.size()>0){
            return list.get(0);
        }
        return null;
    }

    // 更新托运明细
    public void updataDetail(Context context, TrackMain mainBean, List<TrackDetail> detailBean){
        // Old details for this track are deleted and the new ones inserted before the stored
        // header is read. The stored insert date, status and comment are then copied onto mainBean
        // so a refresh does not reset them.
        try{
            // detail
            trackdetailDao.queryBuilder().where(TrackDetailDao.Properties.TrackNo.eq(mainBean.getTrackNo())).buildDelete().executeDeleteWithoutDetachingEntities();
            if(detailBean != null){
                for(int i = 0; i < detailBean.size(); i++){
                    trackdetailDao.insert(detailBean.get(i));               // 详情
                }
            }

            // Main
            TrackMain old = GetTrackMainByNo(mainBean.getTrackNo());
            if(old != null){
                mainBean.setInsertDate(old.getInsertDate());                                  // 创建时间
                mainBean.setStatus(old.getStatus() * 1L);                                        // 状态，不变化
                mainBean.setComment(old.getComment());                                        // 注解，不变化
            }
            // The last detail in the list is treated as the latest event.
            if(detailBean != null && detailBean.size() != 0){
                mainBean.setLatestDate(detailBean.get(detailBean.size()-1).getDate());        // 最新
                mainBean.setLatestDetail(detailBean.get(detailBean.size()-1).getDetail());    // 最新
                mainBean.setLatestStatus(detailBean.get(detailBean.size()-1).getStatus());    // 最新
                mainBean.setLatestStroe(detailBean.get(detailBean.size()-1).getStore());      // 最新
                mainBean.setLatestDetailNo(detailBean.get(detailBean.size()-1).getDetailNo());// 最新
            }
            // haveUpdate becomes true as soon as one latest field differs from the stored header,
            // compared as strings through ComFunc.getStr. When nothing differs, the old flag is
            // kept, so an earlier change stays flagged. A first fetch or an empty detail list
            // clears it. Example: stored latest date "10/03 14:20" and new "10/04 09:00" give
            // true.
            if(old != null && detailBean != null && detailBean.size() > 0){
                if(! ComFunc.getStr(mainBean.getLatestDate()).equals(ComFunc.getStr(old.getLatestDate()))){                       //1. 时间
                    mainBean.setHaveUpdate(true);
                }else if(! ComFunc.getStr(mainBean.getLatestDetail()).equals(ComFunc.getStr(old.getLatestDetail()))){             //2. 详情
                    mainBean.setHaveUpdate(true);
                }else if(! ComFunc.getStr(mainBean.getLatestStatus()).equals(ComFunc.getStr(old.getLatestStatus()))){             //3. 状态
                    mainBean.setHaveUpdate(true);
                }else if(! ComFunc.getStr(mainBean.getLatestStroe()).equals(ComFunc.getStr(old.getLatestStroe()))){               //4. 负责点
                    mainBean.setHaveUpdate(true);
                }else if(mainBean.getLatestDetailNo() != old.getLatestDetailNo()){                                //5. 序列号
                    mainBean.setHaveUpdate(true);
                }else{                                                                                            // 与上次更新还是一样， 保持不变
                    if(old.getHaveUpdate() != null){
                        mainBean.setHaveUpdate(old.getHaveUpdate());
                    }else{
                        mainBean.setHaveUpdate(false);
                    }
                }
            }else{
                mainBean.setHaveUpdate(false);
            }
            // The header is saved locally first, then passed to MyFireStore.updateToFCM.
            trackmainDao.insertOrReplace(mainBean);
            MyFireStore.updateToFCM(context, mainBean);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // 新增托运号
    // 0: 新增状态       -1： 存在状态     -2： 新增失败
    public int insertTrackNo(Context context, int company, String trackNo, String comment){
        // An existing track keeps its status, insert date and details, and only company, comment
        // and update time change. Both success paths also pass the header to
        // MyFireStore.updateToFCM.
        try{
            TrackMain main = GetTrackMainByNo(trackNo);
            if(main == null){
                main = new TrackMain();
                main.setCompany(company * 1L);
                main.setStatus(0L);
                main.setTrackNo(trackNo);
                main.setComment(comment);
                main.setNetworking(false);
                main.setInsertDate(new Date());
                main.setUpdateDate(new Date());
                trackmainDao.insertOrReplace(main);
                MyFireStore.updateToFCM(context, main);
                return 0;
            }else{
                main.setCompany(company * 1L);
                main.setComment(comment);
                main.setUpdateDate(new Date());                                          // 更新上传的时间
                trackmainDao.insertOrReplace(main);
                MyFireStore.updateToFCM(context, main);
                return -1;
            }
        }catch(Exception e){
            e.printStackTrace();
            return -2;
        }
    }

    /**
     * Deletes the main record, then its details, then the remote copy via
     * MyFireStore.deleteDataToFCM. An exception in any step returns false, and steps already done
     * stay done.
     */
    public boolean deleteByTrackNo(Context context, String trackNo){
        try{
            // Main
            trackmainDao.queryBuilder().where(TrackMainDao.Properties.TrackNo.eq(trackNo)).buildDelete().executeDeleteWithoutDetachingEntities();
            // detail
            trackdetailDao.queryBuilder().where(TrackDetailDao.Properties.TrackNo.eq(trackNo)).buildDelete().executeDeleteWithoutDetachingEntities();
            // FCM
            MyFireStore.deleteDataToFCM(context, trackNo);
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
}

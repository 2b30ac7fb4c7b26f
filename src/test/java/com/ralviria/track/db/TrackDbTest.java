/*
 * Exercises trackDB directly on a database opened before each test and closed after it. The tests
 * cover adding and updating numbers, listing by box, replacing fetched details, the have-update
 * flag, deletion, labels and clearing. The box codes used are 0 for the default box, 1 for the
 * second box, -1 for trash and -9999 for every box except trash. User labels start at 101.
 */
package com.ralviria.track.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralviria.mytrack.dao.TrackDetail;
import com.ralviria.mytrack.dao.TrackMain;
import com.ralviria.track.bean.BoxBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackDbTest {
    Context context;
    trackDB db;

    @Before
    public void open() {
        context = RuntimeEnvironment.getApplication();
        db = new trackDB(context);
    }

    @After
    public void close() {
        db.db.close();
    }

    static TrackDetail detail(String no, long detailNo, String date, String status, String store, String text) {
        return new TrackDetail(no, detailNo, date, status, store, text, null);
    }

    /**
     * Stands for a fetched result with company 2, status 0 and no comment. updataDetail is
     * expected to keep the stored box and comment rather than take these.
     */
    static TrackMain fetched(String no) {
        TrackMain main = new TrackMain();
        main.setTrackNo(no);
        main.setCompany(2L);
        main.setStatus(0L);
        return main;
    }

    @Test
    public void insertTrackNoAddsNewAndUpdatesExistingKeepingItsBox() {
        // insertTrackNo returns 0 for a new number and -1 when the number already exists. The
        // update takes the new company and comment but keeps box 101.
        assertEquals(0, db.insertTrackNo(context, 2, "1234567890", "shoes"));
        assertTrue(db.updaeStatusByTrackNo("1234567890", 101));
        assertEquals(-1, db.insertTrackNo(context, 3, "1234567890", "boots"));
        TrackMain main = db.GetTrackMainByNo("1234567890");
        assertEquals(101, main.getStatus());
        assertEquals(3, main.getCompany());
        assertEquals("boots", main.getComment());
    }

    @Test
    public void getTrackMainListFiltersByBoxAllAndTrash() {
        db.insertTrackNo(context, 1, "A1", "");
        db.insertTrackNo(context, 1, "B2", "");
        db.insertTrackNo(context, 1, "C3", "");
        db.updaeStatusByTrackNo("B2", 1);
        db.updaeStatusByTrackNo("C3", -1);
        assertEquals(1, db.getTrackMainList(0).size());
        assertEquals("B2", db.getTrackMainList(1).get(0).getTrackNo());
        // -9999 lists every box except trash: A1 and B2, but not C3.
        assertEquals(2, db.getTrackMainList(-9999).size());
        assertEquals("C3", db.getTrackMainList(-1).get(0).getTrackNo());
        List<BoxBean> boxes = db.getTrackLabelList();
        // The label list starts with four built-in entries with these counts: default 1, second 1,
        // all 2 (trash excluded), trash 1.
        assertEquals(1, boxes.get(0).count);
        assertEquals(1, boxes.get(1).count);
        assertEquals(2, boxes.get(2).count);
        assertEquals(1, boxes.get(3).count);
    }

    @Test
    public void updataDetailReplacesDetailsAndTakesTheLatestFromTheLast() {
        db.insertTrackNo(context, 2, "N1", "gift");
        db.updaeStatusByTrackNo("N1", 1);
        List<TrackDetail> first = new ArrayList<>();
        first.add(detail("N1", 0, "01/01 10:00", "荷物受付", "Tokyo", "a"));
        // The first fetch stores one detail. The second replaces it with two, so the count ends at
        // 2, not 3.
        db.updataDetail(context, fetched("N1"), first);
        List<TrackDetail> second = new ArrayList<>();
        second.add(detail("N1", 0, "01/01 10:00", "荷物受付", "Tokyo", "a"));
        second.add(detail("N1", 1, "01/02 09:00", "配達完了", "Osaka", "b"));
        db.updataDetail(context, fetched("N1"), second);
        TrackMain main = db.GetTrackMainByNo("N1");
        assertEquals(2, main.getTrackDetails().size());
        // The latest fields come from the last detail in the list, here the one with detailNo 1.
        assertEquals("01/02 09:00", main.getLatestDate());
        assertEquals("配達完了", main.getLatestStatus());
        assertEquals("Osaka", main.getLatestStroe());
        assertEquals("b", main.getLatestDetail());
        assertEquals(Long.valueOf(1), main.getLatestDetailNo());
        assertEquals(1, main.getStatus());
        assertEquals("gift", main.getComment());
        // The second fetch brought a new detail, so the number is marked as updated.
        assertTrue(main.getHaveUpdate());
    }

    @Test
    public void haveUpdateIsKeptWhenNothingChangedAndFalseForANewTrack() {
        List<TrackDetail> details = new ArrayList<>();
        details.add(detail("N2", 0, "01/01 10:00", "荷物受付", "Tokyo", "a"));
        db.updataDetail(context, fetched("N2"), details);
        // A number first created by a fetch starts out not updated, and an identical second fetch
        // leaves it that way.
        assertFalse(db.GetTrackMainByNo("N2").getHaveUpdate());
        db.updataDetail(context, fetched("N2"), details);
        assertFalse(db.GetTrackMainByNo("N2").getHaveUpdate());
        TrackMain main = db.GetTrackMainByNo("N2");
        main.setHaveUpdate(true);
        // Once the flag is set by hand, an unchanged fetch keeps it true instead of clearing it.
        db.setHaveUpdate(main);
        db.updataDetail(context, fetched("N2"), details);
        assertTrue(db.GetTrackMainByNo("N2").getHaveUpdate());
    }

    @Test
    public void deleteByTrackNoRemovesTheNumberAndItsDetails() {
        List<TrackDetail> details = new ArrayList<>();
        details.add(detail("D1", 0, "01/01", "s", "p", "d"));
        db.updataDetail(context, fetched("D1"), details);
        assertTrue(db.deleteByTrackNo(context, "D1"));
        assertNull(db.GetTrackMainByNo("D1"));
        // The details are gone too: the detail table is empty.
        assertEquals(0, db.trackdetailDao.queryBuilder().list().size());
    }

    @Test
    public void labelsAreAddedRenamedCountedAndDeleted() {
        // With no user labels the maximum is 100.
        assertEquals(100, db.getMaxLabelNo());
        assertEquals(0, db.InsertOrReplaceLabel(new BoxBean(101, "Home", 101)));
        // Inserting the same label number again returns -1 and renames the label instead of adding
        // a second one.
        assertEquals(-1, db.InsertOrReplaceLabel(new BoxBean(101, "House", 101)));
        db.insertTrackNo(context, 1, "L1", "");
        db.updaeStatusByTrackNo("L1", 101);
        List<BoxBean> boxes = db.getTrackLabelList();
        // The list holds the four built-in boxes plus the one label, which counts L1.
        assertEquals(5, boxes.size());
        assertEquals("House", boxes.get(4).labelName);
        assertEquals(1, boxes.get(4).count);
        assertEquals(101, db.getMaxLabelNo());
        assertTrue(db.deleteLabel(boxes.get(4)));
        assertEquals(4, db.getTrackLabelList().size());
    }

    @Test
    public void clearAllRemovesNumbersButKeepsLabels() {
        db.InsertOrReplaceLabel(new BoxBean(101, "Home", 101));
        db.insertTrackNo(context, 1, "X1", "");
        db.clearAll();
        // -9999 covers every non-trash box, so an empty result shows X1 is gone.
        assertEquals(0, db.getTrackMainList(-9999).size());
        // The label survives: four built-in boxes plus Home.
        assertEquals(5, db.getTrackLabelList().size());
    }
}

/*
 * Feeds pages built by CarrierPages through three HTML parsers and checks what each one extracts.
 * Each parser returns a data object whose detail list is compared field by field. Each parser also
 * has a static err_code, expected to be 0 after a good page and 90002 after a page missing its
 * main block.
 */
package com.ralviria.track.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralviria.mytrack.dao.TrackDetail;
import com.ralviria.track.CarrierPages;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;

import java.util.List;

public class CarrierParseTest {

    /** As the tracking API stand-in reads a stored page. */
    static Document page(String html) {
        Document document = Jsoup.parse(html);
        // Pretty printing is off so extracted text keeps the markup's exact whitespace, which the
        // date and detail strings are compared against.
        document.outputSettings().prettyPrint(false);
        return document;
    }

    @Test
    public void emsPairsEachDtWithItsDdTimeAndDetails() {
        EMSData data = EmsParse.getData(page(CarrierPages.jpPost("AB123456789JP", "ゆうパック",
                "引受", "2026/12/01 10:00<br>東京中央<br>東京都", "お届け済み", "2026/12/02 12:00<br>大阪北")), "ab123456789jp");
        assertEquals(0, EmsParse.err_code);
        assertEquals("ゆうパック", data.typename);
        List<TrackDetail> details = data.getDetailBeanList();
        assertEquals(2, details.size());
        assertEquals("2026/12/01 10:00", details.get(0).getDate());
        assertEquals("引受", details.get(0).getStatus());
        // The lines of each dd after the first become the detail, joined with no separator.
        assertEquals("東京中央東京都", details.get(0).getDetail());
        assertEquals("お届け済み", details.get(1).getStatus());
    }

    @Test
    public void emsRejectsAPageWithoutTheTrackingBlock() {
        EmsParse.getData(page("<html><body><p>メンテナンス中</p></body></html>"), "X");
        assertEquals(90002, EmsParse.err_code);
        // A null document gives null rather than throwing.
        assertNull(EmsParse.getData(null, "X"));
    }

    @Test
    public void yamatoTakesShopNamesAndFillsAMissingNameFromTheSameCode() {
        YamatoData data = YamatoParse.getData(page(CarrierPages.yamato("配達完了", "宅急便",
                new String[]{"12/01", "10:00", "荷物受付", "東京店", "031"},
                new String[]{"12/02", "09:00", "輸送中", "", "031"},
                new String[]{"12/02", "15:00", "配達完了", "", "777"})), "1234567890");
        assertEquals(0, YamatoParse.err_code);
        assertEquals("配達完了", data.getStatus());
        assertEquals("宅急便", data.getMainBean().getPacktype());
        List<TrackDetail> details = data.getDetailBeanList();
        assertEquals("12/01 10:00", details.get(0).getDate());
        assertEquals("東京店", details.get(0).getDetail());
        assertEquals("東京店", details.get(1).getDetail());
        assertEquals("777", details.get(2).getDetail());
    }

    @Test
    public void yamatoRejectsAPageWithoutContent() {
        assertNull(YamatoParse.getData(page("<html><body></body></html>"), "1"));
        assertEquals(90002, YamatoParse.err_code);
    }

    @Test
    public void sagawaReadsLabelledRowsReversesEventsAndFillsDates() {
        SagawaData data = SagawaParse.getData(page(CarrierPages.sagawa("123456789012", "2026年12月01日",
                "↑&nbsp;配達完了", "⇒&nbsp;12月02日 10:00 輸送中", "⇒&nbsp;集荷")), "123456789012");
        assertEquals(0, SagawaParse.err_code);
        assertEquals("123456789012", data.no);
        // delivery_total comes from the piece-count row, which CarrierPages always fills with 1.
        assertEquals("1", data.delivery_total);
        List<TrackDetail> details = data.getDetailBeanList();
        assertEquals(3, details.size());
        assertEquals("集荷", details.get(0).getDetail());
        // The first event has no time, so it takes the send day rewritten with slashes plus a
        // trailing space. The last event, also timeless, copies the date of the event before it.
        assertEquals("2026/12/01 ", details.get(0).getDate());
        assertEquals("輸送中", details.get(1).getDetail());
        assertEquals("12月02日 10:00", details.get(1).getDate());
        assertEquals("配達完了", details.get(2).getDetail());
        assertEquals("12月02日 10:00", details.get(2).getDate());
    }

    @Test
    public void sagawaRejectsAPageWithoutTheResultTable() {
        assertNull(SagawaParse.getData(page("<html><body><table></table></body></html>"), "1"));
        assertEquals(90002, SagawaParse.err_code);
    }
}

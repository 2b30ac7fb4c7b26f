/*
 * Result holder shared by the carrier lookups: one slot per carrier's parsed data, plus common
 * error, status, delivery-completed and retry fields.
 */
package com.ralviria.track.bean;

// 各配送会社の共通データ項目
public class AllData {
    public EMSData emsdata;
    public TmgData tmgdata;
    public SagawaData sagawadata;
    public YamatoData yamatodata;

    public String errmsg;
    public String errno;
    public String no;

    public Boolean no_err;  // falseならエラー


    public String strstatus;

    public Boolean deli_over; // 配達完了したか否か

    // NOの期限が切れて変わったときに設定する。
    // かつリトライ
    public String retryurl; // リトライURL
    public String retrytype; // リトライTYPE

    // 最初のタイプ判別できる実装のとき利用
    public String type;
}

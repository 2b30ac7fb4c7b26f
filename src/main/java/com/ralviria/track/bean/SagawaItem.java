package com.ralviria.track.bean;

/**
 * Fields default to "", so SagawaData can call indexOf and replace without null checks.
 */
public class SagawaItem {
    public String status = ""; // 状態
    public String date = ""; // 日付
    public String time = ""; // 時間hh:mm
    public String detail = "";  // 詳細
    public String store = "";  // 配達店名
}

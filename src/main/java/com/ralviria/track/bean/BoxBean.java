/*
 * A box label with its number, name and position index, plus an item count starting at zero.
 */
package com.ralviria.track.bean;

public class BoxBean {
    public int labelNo; // ボックスラベルの番号
    public String labelName = "";
    public int count = 0;
    public int index = 0;

    public BoxBean(int labelNo, String labelName, int index) {
        this.labelNo = labelNo;
        this.labelName = labelName;
        this.index = index;
    }
}

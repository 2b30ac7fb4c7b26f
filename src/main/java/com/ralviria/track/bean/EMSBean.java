/*
 * One EMS tracking step: time, status and detail text, all defaulting to empty.
 */
package com.ralviria.track.bean;

public class EMSBean {

    public String time_str = "";
    public String status_str = "";
    public String detail_str = "";

}

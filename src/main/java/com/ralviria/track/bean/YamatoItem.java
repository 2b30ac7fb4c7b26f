/*
 * One tracking event as public string fields, each starting empty.
 */
package com.ralviria.track.bean;

public class YamatoItem {
    public String status	    = "";
    public String date          = "";
    public String time		    = "";
    public String placeName     = "";
    public String placeCode		= "";
}

/*
 * Shared constants and lookup helpers for the tracking app: view and list-state codes, numeric
 * carrier codes, error codes, and switch tables that map a carrier code to a tracking URL, page
 * link, list icon, display name and two boolean flags. The class also owns mutable static state
 * for the carrier display order. initCompanySortList parses a saved order string into
 * Company_SortList and Company_SortList_Str, and isCompanySortShow and SetCompanySortShow then
 * read and change that list, so initCompanySortList must run before either of them.
 */
package com.ralviria.track.app;

import com.ralviria.packtrack.R;

import java.util.ArrayList;

public class ComCode {
    public static final boolean isdebug = false;
    //视图项
    public static final int TAB_List = 0;
    public static final int TAB_Add = 1;
    public static final int TAB_MORE = 2;
    public static final int TAB_Timeline = 3;
    public static final int TAB_Webview = 4;
    public static final int TAB_CompanySort = 5;
    public static final int TAB_Boxview = 6;

    //追跡件数
    public static final int TrackList_doing = 0;
    public static final int TrackList_over = 1;
    public static final int TrackList_all = -9999;
    public static final int TrackList_del = -1;

    /**
     * Positions for the four list states form a contiguous 0 to 3 range kept apart from the status
     * values above, whose all and del values are -9999 and -1 and so can't serve as array
     * positions.
     */
    public static final int TrackList_doing_index = 0;
    public static final int TrackList_over_index = 1;
    public static final int TrackList_all_index = 2;
    public static final int TrackList_del_index = 3;
    public static final int StartIndexBox = 100;
    public static final String TrackList_doing_str = "追跡中";
    public static final String TrackList_over_str  = "追跡完了";
    public static final String TrackList_all_str  = "全ての";
    public static final String TrackList_del_str  = "ゴミ箱";

    /**
     * Carrier codes are the ints stored and switched on throughout this class; they are not
     * contiguous, since no constant uses 10.
     */
    public static final int company_jppost = 1;
    public static final int company_yamato = 2;
    public static final int company_sagawa = 3;
    public static final int company_dhljp  = 4;
    public static final int company_fedexjp = 5;
    public static final int company_seino = 6;
    public static final int company_nittsu = 7;
    public static final int company_usps = 8;
    public static final int company_tmg = 9;
    public static final int company_katlec = 11;
    public static final int company_fukutsu = 12;
    public static final int company_17track = 13;

    public static final int err_nothing       = 0;

    /**
     * Error codes sit in the 90000 range, far from err_nothing, so they can't collide with the
     * carrier, view or list codes above.
     */
    public static final int err_job_failed    = 90000;
    public static final int err_net_timeout   = 90001;
    public static final int err_data_parse    = 90002;

    // The tracking API's address; a run points it elsewhere with -Dpacktrack.trackapi=URL.
    public static String TRACK_API_URL = System.getProperty("packtrack.trackapi", "https://api.tracking.example/trackapi");


    //根据快递番号取得追跡链接
    public static String getTrackUrl(int companyCd, String trackNo){
        // Returns a URL only for company_jppost, company_yamato and company_sagawa, with trackNo
        // appended as is and not encoded; any other code yields an empty string.
        String strReturn = "";

        switch (companyCd){
            case company_jppost:
                strReturn = "https://tracking.post.japanpost.jp/services/sp/srv/search/?search=start&locale=ja&requestNo1=" + trackNo;
                break;
            case company_yamato:
                strReturn = "https://tracking.post.japanpost.jp/services/sp/srv/search/?search=start&locale=ja&requestNo1=" + trackNo;
                break;
            case company_sagawa:
                strReturn = "https://tracking.post.japanpost.jp/services/sp/srv/search/?search=start&locale=ja&requestNo1=" + trackNo;

                break;
        }

        return strReturn;
    }

    //根据快递番号取得追跡链接
    public static String getCompanyHomePage(int companyCd, String trackNo, int type){
        // type picks the link: 0 the main page, 1 the redelivery page, 2 the page for the built-in
        // browser, 3 the yuyue slot. Each case fills only the variable for the requested type, and
        // the selection after the switch reads that variable back.
        String strReturn = "";
        String strHomePage = "";                         //官方追跡主页
        String strHomePage_reserve = "";                 //重发主页
        String strHomePage_yuyue = "";                   //预约主页
        String strHomePageWebView = "";                  //内置浏览器主页
        switch (companyCd){
            case company_jppost:
                if(type == 1){
                    strHomePage_reserve = "https://trackings.post.japanpost.jp/delivery/deli/firstDeliveryInput/";
                }
                if(type == 0){
                    strHomePage = "http://www.post.japanpost.jp/smt/";
                }
                if(type == 2){
                    strHomePageWebView = "http://tracking.post.japanpost.jp/services/sp/srv/search/?search=start&locale=ja&requestNo1=" + trackNo;
                }

                break;
            case company_yamato:
                if(type == 1){
                    strHomePage_reserve = "http://www.kuronekoyamato.co.jp/smp/index.html";
                }
                if(type == 0){
                    strHomePage = "http://www.kuronekoyamato.co.jp/smp/index.html";
                }
                if(type == 2){
                    strHomePageWebView = "http://www.kuronekoyamato.co.jp/smp/index.html";
                }
                break;
            case company_sagawa:
                if(type == 1){
                    strHomePage_reserve = "http://www.sagawa-exp.co.jp/send/redeliver.html";
                }
                if(type == 0){
                    strHomePage = "http://www.sagawa-exp.co.jp/";
                }
                if(type == 2){
                    strHomePageWebView = "http://www.sagawa-exp.co.jp/";
                }
                break;
            case company_dhljp:
                if(type == 1){
                    strHomePage_reserve = "http://www.dhl.co.jp/ja/express/tracking.html?AWB=##mytrack_no##&brand=DHL";
                }
                if(type == 0){
                    strHomePage = "http://www.dhl.co.jp/ja/express/tracking.html?AWB=##mytrack_no##&brand=DHL";
                }
                if(type == 2){
                    strHomePageWebView = "http://www.dhl.co.jp/ja/express/tracking.html?AWB=##mytrack_no##&brand=DHL";
                }
                break;
            case company_fedexjp:
                if(type == 1){
                    strHomePage_reserve = "http://www.fedex.com/apps/fedextrack/?atcion=track&cntry_code=jp&tracknumbers=##mytrack_no##";
                }
                if(type == 0){
                    strHomePage = "http://www.fedex.com/apps/fedextrack/?atcion=track&cntry_code=jp&tracknumbers=##mytrack_no##";
                }
                if(type == 2){
                    strHomePageWebView = "http://www.fedex.com/apps/fedextrack/?atcion=track&cntry_code=jp&tracknumbers=##mytrack_no##";
                }
                break;
            case company_seino:
                if(type == 1){
                    strHomePage_reserve = "https://track.seino.co.jp/redeli/menuDelivery4SPN.do";
                }
                if(type == 0){
                    strHomePage = "http://www.seino.co.jp/seino/spn/";
                }
                if(type == 2){
                    strHomePageWebView = "http://www.seino.co.jp/seino/spn/";
                }
                break;
            case company_nittsu:
                if(type == 1){
                    strHomePage_reserve = "https://lp-trace.nittsu.co.jp/web/webarpaa702.srv?LANG=JP&denpyoNo1=##mytrack_no##";
                }
                if(type == 0){
                    strHomePage = "https://lp-trace.nittsu.co.jp/web/webarpaa702.srv?LANG=JP&denpyoNo1=##mytrack_no##";
                }
                if(type == 2){
                    strHomePageWebView = "https://lp-trace.nittsu.co.jp/web/webarpaa702.srv?LANG=JP&denpyoNo1=##mytrack_no##";
                }
                break;
            case company_usps:
                if(type == 1){
                    strHomePage_reserve = "http://tools.usps.com/go/TrackConfirmAction.action?tRef=fullpage&tLc=1&text28777=&tLabels=##mytrack_no##";
                }
                if(type == 0){
                    strHomePage = "http://tools.usps.com/go/TrackConfirmAction.action?tRef=fullpage&tLc=1&text28777=&tLabels=##mytrack_no##";
                }
                if(type == 2){
                    strHomePageWebView = "http://tools.usps.com/go/TrackConfirmAction.action?tRef=fullpage&tLc=1&text28777=&tLabels=##mytrack_no##";
                }
                break;
            case company_tmg:
                if(type == 1){
                    strHomePage_reserve = "http://www.tmg-group.jp/index.html";
                }
                if(type == 0){
                    strHomePage = "http://www.tmg-group.jp/index.html";
                }
                if(type == 2){
                    strHomePageWebView = "http://www.tmg-group.jp/index.html";
                }
                break;
            case company_fukutsu:
                if(type == 1){
                    strHomePage_reserve = "http://corp.fukutsu.co.jp/";
                }
                if(type == 0){
                    strHomePage = "http://corp.fukutsu.co.jp/";
                }
                if(type == 2){
                    strHomePageWebView = "http://www.fukutsu.co.jp/i/searchi.html";
                }
                break;
            case company_katlec:
                if(type == 0){
                    strHomePage = "http://www6.katolec.com/tracking/amzn/tracking.aspx";
                }
                if(type == 1){
                    strHomePage_reserve = "https://www6.katolec.com/deliver/";
                }
                if(type == 2){
                    strHomePageWebView = "http://www6.katolec.com/tracking/amzn/tracking.aspx";
                }
                break;
            case company_17track:
                if(type == 1){
                    strHomePage_reserve = "http://t.17track.net/ja#nums=##mytrack_no##";
                }
                if(type == 0){
                    strHomePage = "http://t.17track.net/ja#nums=##mytrack_no##";
                }
                if(type == 2){
                    strHomePageWebView = "http://t.17track.net/ja#nums=##mytrack_no##";
                }
                break;
        }

        //根据type 取得 预约链接，官网链接，内嵌浏览器链接
        if(type == 0){
            strReturn = strHomePage;
        }
        if(type == 1){
            strReturn = strHomePage_reserve;
        }
        if(type == 2){
            strReturn = strHomePageWebView;
        }
        if(type == 3){
            strReturn = strHomePage_yuyue;
        }

        //将以上获得的链接中的##mytrack_no##替换为实际的trackno
        strReturn = strReturn.replace("##mytrack_no##", trackNo);

        return strReturn;
    }

    //物流公司显示顺序表【用英文“,”分割】
    public static final String default_company_sort_aLL = "1,2,3,13,6,7,11,12";
    /**
     * Rebuilt from scratch by initCompanySortList and null until that first call, which
     * isCompanySortShow and SetCompanySortShow rely on.
     */
    public static ArrayList<companysortitem> Company_SortList;
    /**
     * Holds each kept code as a string, added in step with Company_SortList, so the two lists
     * share indexes.
     */
    public static ArrayList<String> Company_SortList_Str;
    public static class companysortitem{
        public int     company_cd = 1;
        public boolean company_show = true;
        /**
         * companycd must parse as an int, or Integer.valueOf throws NumberFormatException; only
         * the flag "1" means shown, and any other value hides the carrier.
         */
        public companysortitem(String companycd, String showflag){
            company_cd = Integer.valueOf(companycd);

            if(showflag.equals("1")){
                company_show = true;
            }
            else{
                company_show = false;
            }
        }
    }
    //物流公司显示顺序 初始化
    public static ArrayList<companysortitem> initCompanySortList(String companysortstr){
        // Both lists are replaced rather than cleared, so a caller still holding the old list
        // keeps its previous contents.
        Company_SortList = new ArrayList<companysortitem>();
        Company_SortList_Str = new ArrayList<>();
        String[] arrCompanySort_saved = companysortstr.split(",");
        String[] arrCompanySort_default = ComCode.default_company_sort_aLL.split(",");
        // The first pass keeps the saved order: each non-empty "code/flag" entry whose code
        // appears in the default list is added with its saved visibility. Empty entries, such as
        // those from a leading or doubled comma, are skipped.
        for (int i = 0; i < arrCompanySort_saved.length; i++) {
            if(!arrCompanySort_saved[i].isEmpty()){

                // An entry without a slash leaves arrCompanySorttemp with one element, so reading
                // index 1 throws ArrayIndexOutOfBoundsException; saved strings must pair every
                // code with a flag.
                String[] arrCompanySorttemp = arrCompanySort_saved[i].split("/");
                companysortitem item = new companysortitem(arrCompanySorttemp[0], arrCompanySorttemp[1]);
                boolean isExist = false;
                // A repeated saved code is added once per occurrence, since this check only tests
                // membership in the defaults, not in the list being built.
                for (int k = 0; k < arrCompanySort_default.length; k++) {
                    if(arrCompanySorttemp[0].equals(arrCompanySort_default[k])){
                        isExist = true;
                    }
                }

                if(isExist == true){
                    Company_SortList.add(item);
                    Company_SortList_Str.add(arrCompanySorttemp[0]);
                }

            }
        }

        // The second pass appends every default code not found in the saved string, in default
        // order and shown. For example, "3/1,2/0,99/1" yields 3 shown and 2 hidden, drops 99, then
        // appends 1, 13, 6, 7, 11 and 12 as shown. An empty string yields all eight defaults
        // shown.
        for (int k = 0; k < arrCompanySort_default.length; k++) {
            //如果新创的数组在本机不存在，则补上
            boolean isNew = false;

            // isNew becomes true when the default code already appears in the saved string; only a
            // false value triggers the append below.
            for (int i = 0; i < arrCompanySort_saved.length; i++) {
                String[] arrCompanySorttemp = arrCompanySort_saved[i].split("/");

                if(arrCompanySorttemp[0].equals(arrCompanySort_default[k])){
                    isNew = true;
                }
            }

            if(isNew == false ){
                //新增的顺序
                companysortitem item = new companysortitem(arrCompanySort_default[k], "1");
                    Company_SortList.add(item);
                Company_SortList_Str.add(arrCompanySort_default[k]);
            }
        }

        return Company_SortList;
    }
    //判断物流公司是否显示
    public static boolean isCompanySortShow(String company_str){

        // Returns the flag of the first entry whose code matches company_str exactly as text, so
        // "03" never matches code 3; an unknown code reads as hidden.
        for (int i = 0; i < Company_SortList.size(); i++) {

            if(company_str.equals(String.valueOf(Company_SortList.get(i).company_cd))){
                return Company_SortList.get(i).company_show;
            }
        }

        return false;
    }
    //物流公司是否显示
    public static void SetCompanySortShow(String company_str, boolean companyShow){

        // Unlike the lookup above, this keeps scanning and updates every matching entry, so a code
        // saved twice is changed in both places; an unknown code is ignored.
        for (int i = 0; i < Company_SortList.size(); i++) {

            if(company_str.equals(String.valueOf(Company_SortList.get(i).company_cd))){
                Company_SortList.get(i).company_show = companyShow;
            }
        }

    }



    //获得列表图标
    public static int getCompanyImg(int companycd){
        // Unlisted codes, such as 0 or 10, fall back to the launcher icon rather than failing.
        switch (companycd) {
            case ComCode.company_nittsu:
                return R.drawable.ic_list_nittsu;
            case ComCode.company_sagawa:
                return R.drawable.ic_list_sagawa;
            case ComCode.company_yamato:
                return R.drawable.ic_list_yamato;
            case ComCode.company_dhljp:
                return R.drawable.ic_list_dhl;
            case ComCode.company_fedexjp:
                return R.drawable.ic_list_fedex;
            case ComCode.company_jppost:
                return R.drawable.ic_list_jppost;
            case ComCode.company_seino:
                return R.drawable.ic_list_seino;
            case ComCode.company_usps:
                return R.drawable.ic_list_usps;
            case ComCode.company_tmg:
                return R.drawable.ic_list_tmg;
            case ComCode.company_katlec:
                return R.drawable.ic_list_ka;
            case ComCode.company_fukutsu:
                return R.drawable.ic_list_fukuyama;
            case ComCode.company_17track:
                return R.drawable.ic_list_17track;
            default:
                return R.drawable.ic_launcher;

        }
    }
    //快递名称
    public static CharSequence getCompanyName1(int companycd){
        // Unknown codes return an empty name, so callers get no error for codes outside the
        // constants above.
        switch (companycd) {
            case ComCode.company_nittsu:
                return "日本通運";
            case ComCode.company_sagawa:
                return "佐川急便";
            case ComCode.company_yamato:
                return "ヤマト運輸";
            case ComCode.company_dhljp:
                return "DHL";
            case ComCode.company_fedexjp:
                return "FEDEX";
            case ComCode.company_jppost:
                return "日本郵便";
            case ComCode.company_seino:
                return "西濃運輸";
            case ComCode.company_usps:
                return "USPS";
            case ComCode.company_tmg:
                return "Amazon(TMG)";
            case ComCode.company_katlec:
                return "カトーレック";
            case ComCode.company_fukutsu:
                return "福山通運";
            case ComCode.company_17track:
                return "17TRACK(海外通販)";
            default:
                return "";
        }
    }

    public static boolean isOnlyWeb(int companycd){

        // isLimit starts true, so every code, unknown ones included, reports true except
        // company_jppost, company_yamato, company_sagawa and company_tmg.
        boolean isLimit = true;

        switch (companycd) {
            case ComCode.company_jppost:
                isLimit = false;
                break;
            case ComCode.company_yamato:
                isLimit = false;
                break;
            case ComCode.company_sagawa:
                isLimit = false;
                break;
            case ComCode.company_tmg:
                isLimit = false;
                break;
        }

        return isLimit;
    }


    public static boolean isPcSite(int companycd){

        // This is the reverse default of isOnlyWeb: false unless the code is one of the six
        // listed. Codes such as company_dhljp return true from both methods, while company_tmg
        // returns false from isOnlyWeb and true here.
        boolean isLimit = false;

        switch (companycd) {
            case ComCode.company_dhljp:
                isLimit = true;
                break;
            case ComCode.company_nittsu:
                isLimit = true;
                break;
            case ComCode.company_usps:
                isLimit = true;
                break;
            case ComCode.company_tmg:
                isLimit = true;
                break;
            case ComCode.company_katlec:
                isLimit = true;
                break;
            case ComCode.company_fukutsu:
                isLimit = true;
                break;
        }

        return isLimit;
    }


    public static final String AD_packtrack_InterstitialAd = "ca-app-pub-0000000000000000/0000000000";
    public static final String AD_packtrack_ad_addview = "ca-app-pub-0000000000000000/0000000000";
    public static final String AD_packtrack_ad_detailview = "ca-app-pub-0000000000000000/0000000000";
    public static final String AD_packtrack_ad_main = "ca-app-pub-0000000000000000/0000000000";
    public static final String AD_packtrack_ad_other = "ca-app-pub-0000000000000000/0000000000";

    public static final String Facebook_AD_packtrack_banner_addview    = "YOUR_PLACEMENT_ID";
    public static final String Facebook_AD_packtrack_banner_detailview = "YOUR_PLACEMENT_ID";
    public static final String Facebook_AD_packtrack_banner_mainview   = "YOUR_PLACEMENT_ID";
    public static final String Facebook_AD_packtrack_banner_otherview  = "YOUR_PLACEMENT_ID";
    public static final String Facebook_AD_packtrack_interstitial      = "YOUR_PLACEMENT_ID";
}

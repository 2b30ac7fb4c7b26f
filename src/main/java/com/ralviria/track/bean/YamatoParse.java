/*
 * Reads a tracking page already parsed by jsoup into a YamatoData. The status comes from the first
 * color01 element and the item type from the delivery table. Each textColumn becomes one event,
 * paired by index with a hideContent block that holds the place name and code. Problems are
 * reported through the static err_code, which is reset at each call, alongside either null or a
 * partly filled result.
 */
package com.ralviria.track.bean;

import com.ralviria.track.app.ComCode;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class YamatoParse {

	/**
	 * Static, so it is shared by every call and thread; read it right after getData, since the
	 * next call resets it to 0.
	 */
	public static int err_code = 0;

	public static YamatoData getData(Document doc, String slipNo) {
		YamatoData bean = new YamatoData();
		err_code = 0;
			
        if(doc == null) {
        	err_code = ComCode.err_data_parse; 		 //data not found
    		return null;
        }

        try {
	        Element content = doc.getElementsByClass("content").first();
	        if(content == null) {
	        	err_code = ComCode.err_data_parse; 		 //data not found
	    		return null;
	        }

			bean.setSlipNo(slipNo);
			// If no color01 element exists, this throws, and the catch below flags err_code but
			// still returns the bean.
			bean.setStatus(content.getElementsByClass("color01").first().text());

	        Element deliveryTable = content.getElementsByClass("deliveryTable01").first();
	        // Without a delivery table the bean holds only slip number and status, and err_code
	        // stays 0.
	        if(deliveryTable == null) {
	    		return bean;
	        }

			Element block01 = deliveryTable.getElementsByClass("block01").first();
	        if(block01 != null) {
            	bean.setItemType(block01.getElementsByClass("text").first().text());
	        }

			Element toggleContent = content.getElementsByClass("toggleContent").first();
			if(toggleContent != null) {
				Elements textColumn = toggleContent.getElementsByClass("textColumn");
				Elements hideContent = toggleContent.getElementsByClass("hideContent");
				if(textColumn == null) {
					err_code = ComCode.err_data_parse; 		 //data not found
					return null;
				}
				if(hideContent == null) {
					err_code = ComCode.err_data_parse; 		 //data not found
					return null;
				}

				// A row without exactly three <p> children still adds an item, leaving date, time
				// and status empty.
				for(int i = 0; i < textColumn.size(); i++){
					YamatoItem item = new YamatoItem();
					Elements ps = textColumn.get(i).getElementsByTag("p");
					if(ps.size() == 3){
						item.date                   = ps.get(0).text();             // > 日付
						item.time				    = ps.get(1).text();	    	    // > 時間
						item.status                 = ps.get(2).text();             // > 状態
					}
					if(hideContent != null && i < hideContent.size()){
						// The raw HTML must split on <br> into exactly two parts; each part is
						// re-parsed to drop tags, and its label prefix is removed, leaving the
						// bare name and code. Any other count leaves both empty.
						String[] html = hideContent.get(i).html().split("<br>");
						if(html.length == 2){
							Element html1 = Jsoup.parse(html[0]);
							Element html2 = Jsoup.parse(html[1]);
							item.placeName = html1.text().replace("担当店名：", "");
							item.placeCode = html2.text().replace("担当店コード：", "");
						}
					}
					bean.addItem(item);
				}
			}
		}catch (Exception e) {
			err_code = ComCode.err_data_parse; 		 //data not found
        	e.printStackTrace();
        }

		return bean;
	}
}

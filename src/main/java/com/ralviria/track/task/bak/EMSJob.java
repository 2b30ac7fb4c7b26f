/*
 * Fetches the tracking results page for one number as a jsoup Document on a worker thread. While
 * the page loads, the optional progress bar replaces the icon. The number is appended to a fixed
 * GET URL. onPostExecute only restores the two views.
 */
package com.ralviria.track.task.bak;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralviria.track.app.ComCode;
import com.ralviria.track.ui.NewMainActivity;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class EMSJob extends AsyncTask<String, String, Document> {

    /**
     * Stored by the constructor; no method here reads it.
     */
    private NewMainActivity _main;
    private String str_trackno;
    private int errcode;

    //プログレス制御
    public ProgressBar _pd=null;
    //対象のイメージ
    public ImageView _iv=null;

    public EMSJob(NewMainActivity _main) {
        super();
        this._main = _main;
    }

    @Override
    protected void onPreExecute() {
        // Views must be assigned before execute(); null ones are skipped.
        if (_pd != null) { _pd.setVisibility(View.VISIBLE); }
        if (_iv != null) { _iv.setVisibility(View.GONE); }

        // データ初期化

        errcode = 0;
    }

    @Override
    protected Document doInBackground(String... params) {
        //与えられた追跡番号の確認
        str_trackno = params[0];

        Document doc = null;
        // The number is appended as given, with spaces kept.
        String emsURL="http://tracking.post.japanpost.jp/services/sp/srv/search/?search=start&locale=ja&requestNo1=" + str_trackno;
        //内部HTTP通信

        //エラーコードチェック(ネットワーク関連)

    try {
        // A connect or read that takes longer than 5000 ms throws an IOException and ends up in
        // the catch.
        doc = Jsoup.connect(emsURL)
                .timeout(5000)
                .get();
    } catch (IOException e) {
        // Any IOException gives a null Document and sets errcode; the stack trace goes to the log.
        errcode = ComCode.err_job_failed;
        doc=null;
        e.printStackTrace();
    }

        return doc;

    }

    //進捗情況のアップデート(利用しない)
    @Override
    protected void onProgressUpdate(String... values) {
    }

    @Override
    protected void onPostExecute(final Document result) {
        if (_pd != null) { _pd.setVisibility(View.GONE); }
        if (_iv != null) { _iv.setVisibility(View.VISIBLE); }
    }
}

/*
 * Sends a tracking number to ComCode.TRACK_API_URL with query type 2 and forwards the reply to
 * TimeLineWorkManager.endYamatoJsonJob. The steps run in AsyncTask order: views are toggled on the
 * UI thread, a blocking OkHttp GET runs on a worker thread, then the views are restored. The
 * manager receives the text, the original number and an error code.
 */
package com.ralviria.track.task;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralviria.track.app.ComCode;
import com.ralviria.track.ui.common.TimeLineWorkManager;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class YamatoJsonJob extends AsyncTask<String, String, String> {

    /**
     * Receives the result; onPostExecute calls it unconditionally.
     */
    private TimeLineWorkManager _main;
    private String str_trackno;
    /**
     * Holds err_job_failed after an IOException, otherwise 0.
     */
    private int errcode;

    //プログレス制御
    public ProgressBar _pd=null;
    //対象のイメージ
    public ImageView _iv=null;

    public YamatoJsonJob(TimeLineWorkManager _main) {
        super();
        this._main = _main;
    }

    @Override
    protected void onPreExecute() {
        // The caller must set these views before execute(); either may stay null.
        if (_pd != null) { _pd.setVisibility(View.VISIBLE); }
        if (_iv != null) { _iv.setVisibility(View.GONE); }

        // データ初期化

        errcode = 0;
    }

    @Override
    protected String doInBackground(String... params) {
        //与えられた追跡番号の確認
        str_trackno = params[0];

        String jsonData="";

        //内部HTTP通信

        //エラーコードチェック(ネットワーク関連)
        Request request;
        Response response;

        try {
            // Spaces, both ASCII and full-width, are removed, so "1 2 3" is sent as no=123.
            String url = ComCode.TRACK_API_URL + "?type=2&no=" + str_trackno.replace(" ", "").replace("\u3000", "");
            request = new Request.Builder()
                    .url(url)
                    .build();

            OkHttpClient client = new OkHttpClient.Builder()
                    .build();
            response = client.newCall(request).execute();
            // 2xx gives the body, other statuses give "", and an IOException gives null.
            if (response.isSuccessful()) {
                jsonData = response.body().string();
            } else {
                jsonData = "";
                response.close();
            }
        } catch (IOException e) {
            // Together with the null return, this is how the manager detects a network failure.
            errcode = ComCode.err_job_failed;
            jsonData = null;
            return null;
        }

        return jsonData;

    }

    //進捗情況のアップデート(利用しない)
    @Override
    protected void onProgressUpdate(String... values) {
    }

    @Override
    protected void onPostExecute(final String result) {

        if (_pd != null) { _pd.setVisibility(View.GONE); }
        if (_iv != null) { _iv.setVisibility(View.VISIBLE); }

        // Invoked on the UI thread with the number as originally passed.
        _main.endYamatoJsonJob(result,str_trackno, errcode);

    }
}

/*
 * Opens a carrier's tracking page for one number inside a WebView. The number and carrier code
 * come from the launching intent, and ComCode turns the code into the title and the URL. For
 * carriers that ComCode.isPcSite flags, the view is set up to act like a desktop browser. The up
 * arrow closes the screen.
 */
package com.ralviria.track.ui.detail;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.ralviria.packtrack.R;
import com.ralviria.track.app.ComCode;
import com.ralviria.track.ui.NewMainActivity;

/**
 * Shows the carrier's own page for the number.
 */
public class TrackWebActivity extends AppCompatActivity {
    /**
     * This string replaces the WebView's own user agent only for carriers that ComCode.isPcSite
     * flags, so their sites serve the desktop layout.
     */
    static final String DESKTOP_USER_AGENT =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setSubtitle(R.string.sub_title_detail);
        String trackNo = getIntent().getStringExtra(NewMainActivity.EXTRA_Trackno);
        // If the extra is missing, the company code falls back to 0.
        int company = getIntent().getIntExtra(NewMainActivity.EXTRA_Company, 0);
        setTitle(ComCode.getCompanyName1(company));
        webView = findViewById(R.id.webview);
        // With a plain WebViewClient, followed links load in this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (ComCode.isPcSite(company)) {
            // A wide viewport together with overview mode zooms the desktop page out to fit the
            // screen width.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUserAgentString(DESKTOP_USER_AGENT);
        }
        webView.loadUrl(ComCode.getCompanyHomePage(company, trackNo, 2));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives with the id android.R.id.home.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

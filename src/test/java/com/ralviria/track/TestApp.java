package com.ralviria.track;

import android.content.pm.ProviderInfo;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.ralviria.track.app.AppContext;

/**
 * Robolectric 4.18.1 creates no manifest providers; a device runs this one before
 * Application.onCreate, so the test host does the same.
 */
public class TestApp extends AppContext {
    @Override
    public void onCreate() {
        ProviderInfo info = new ProviderInfo();
        info.authority = getPackageName() + ".lifecycle-process";
        new ProcessLifecycleOwnerInitializer().attachInfo(this, info);
        super.onCreate();
    }
}

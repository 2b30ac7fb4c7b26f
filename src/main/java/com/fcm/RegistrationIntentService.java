/*
 * Fetches this device's push token whenever the service is started and stores it through
 * MyLocalData.setToken, where MyFireStore reads it.
 */
package com.fcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.filestore.MyLocalData;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Obtains this device's push token and keeps it for MyFireStore.
 */
public class RegistrationIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLocalData.setToken(this, FirebaseMessaging.getInstance().getToken());
        // Each start ends the service again, and START_NOT_STICKY means a killed service is not
        // restarted.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

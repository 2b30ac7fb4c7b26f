/*
 * Writes, deletes and bulk-deletes documents in the tracks collection, each keyed by this device's
 * push token joined to a tracking number with an underscore, so a device holds one document per
 * number. Every method first reads the token from MyLocalData and does nothing while it is null.
 * Only updateToFCM also checks the push switch, so deletes still go through while push is off.
 * deleteDataByFCMToken removes the documents whose token field equals this device's token.
 */
package com.filestore;

import android.content.Context;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ralviria.mytrack.dao.TrackMain;

import java.util.HashMap;
import java.util.Map;

/**
 * Copies the stored numbers to the cloud store under this device's push token, so the push server
 * can watch them. Nothing is copied while push is off or before a token is known.
 */
public class MyFireStore {
    public static final String COLLECTION = "tracks";

    static CollectionReference tracks() {
        return FirebaseFirestore.getInstance().collection(COLLECTION);
    }

    public static void updateToFCM(Context context, TrackMain main) {
        String token = MyLocalData.getToken(context);
        if (token == null || !MyLocalData.getEnableFcmLocal(context)) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("token", token);
        data.put("trackNo", main.getTrackNo());
        data.put("company", main.getCompany());
        data.put("box", main.getStatus());
        data.put("latestStatus", main.getLatestStatus());
        // Because the id is fixed, a later write for the same number replaces the earlier
        // document. For example, token T and number 123 give T_123, which is the document
        // deleteDataToFCM removes.
        tracks().document(token + "_" + main.getTrackNo()).set(data);
    }

    public static void deleteDataToFCM(Context context, String trackNo) {
        String token = MyLocalData.getToken(context);
        if (token == null) {
            return;
        }
        tracks().document(token + "_" + trackNo).delete();
    }

    public static void deleteDataByFCMToken(Context context) {
        String token = MyLocalData.getToken(context);
        if (token == null) {
            return;
        }
        for (DocumentReference document : tracks().whereEqualTo("token", token).get()) {
            document.delete();
        }
    }
}

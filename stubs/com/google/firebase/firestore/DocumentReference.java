// Stand-in for Cloud Firestore (a cloud service, not to be had here): one document.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore store;
    private final String path;

    DocumentReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public void set(Map<String, Object> data) {
        synchronized (store.documents) {
            store.documents.put(path, new HashMap<>(data));
        }
    }

    public void delete() {
        synchronized (store.documents) {
            store.documents.remove(path);
        }
    }

    /** The document's fields, or null when there is no such document. */
    public Map<String, Object> getData() {
        synchronized (store.documents) {
            Map<String, Object> data = store.documents.get(path);
            return data == null ? null : new HashMap<>(data);
        }
    }
}

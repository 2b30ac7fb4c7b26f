// Stand-in for Cloud Firestore (a cloud service, not to be had here): a collection of documents.
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore store, String path) {
        super(store, path, null, null);
    }

    public DocumentReference document(String documentId) {
        return new DocumentReference(store, path + "/" + documentId);
    }

    public Query whereEqualTo(String field, Object value) {
        return new Query(store, path, field, value);
    }
}

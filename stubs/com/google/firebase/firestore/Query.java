// Stand-in for Cloud Firestore (a cloud service, not to be had here): the documents of a
// collection, all or those whose field equals a value; read at once instead of as a task.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseFirestore store;
    final String path;
    private final String field;
    private final Object value;

    Query(FirebaseFirestore store, String path, String field, Object value) {
        this.store = store;
        this.path = path;
        this.field = field;
        this.value = value;
    }

    public List<DocumentReference> get() {
        List<DocumentReference> found = new ArrayList<>();
        synchronized (store.documents) {
            for (Map.Entry<String, Map<String, Object>> entry : store.documents.entrySet()) {
                String key = entry.getKey();
                boolean inCollection = key.startsWith(path + "/") && key.indexOf('/', path.length() + 1) < 0;
                if (inCollection && (field == null || Objects.equals(entry.getValue().get(field), value))) {
                    found.add(new DocumentReference(store, key));
                }
            }
        }
        return found;
    }
}

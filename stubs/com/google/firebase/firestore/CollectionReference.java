/*
 * Replacement for the Firebase Firestore SDK (see FirebaseFirestore): a collection, the start of
 * every query, and where new documents are added.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CollectionReference extends Query {

    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** Stores a copy of the data under a new unique id. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        firestore.documents(path).put(id, new HashMap<>(data));
        // The task is already complete here; Firestore's completes once the server accepts the
        // write.
        return Tasks.forResult(new DocumentReference(id));
    }

    @Override
    List<DocumentSnapshot> documents() {
        List<DocumentSnapshot> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : firestore.documents(path).entrySet()) {
            documents.add(new DocumentSnapshot(entry.getKey(), new HashMap<>(entry.getValue())));
        }
        return documents;
    }
}

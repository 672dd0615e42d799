/*
 * Replacement for the Firebase Firestore SDK (see FirebaseFirestore): a query is a chain of steps
 * over the documents of one collection, run when get() is called.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class Query {

    public enum Direction { ASCENDING, DESCENDING }

    abstract List<DocumentSnapshot> documents();

    public Query whereEqualTo(final String field, final Object value) {
        final Query previous = this;
        return new Query() {
            @Override
            List<DocumentSnapshot> documents() {
                List<DocumentSnapshot> found = new ArrayList<>();
                for (DocumentSnapshot document : previous.documents()) {
                    // This stub uses Java equals, so a Long 1 misses a Double 1.0 and a null value
                    // throws, unlike Firestore, which matches numbers by value and accepts null.
                    if (value.equals(document.getData().get(field))) {
                        found.add(document);
                    }
                }
                return found;
            }
        };
    }

    /** Documents without the field drop out, as in Firestore. */
    public Query orderBy(final String field, final Direction direction) {
        final Query previous = this;
        return new Query() {
            @Override
            List<DocumentSnapshot> documents() {
                List<DocumentSnapshot> found = new ArrayList<>();
                for (DocumentSnapshot document : previous.documents()) {
                    if (document.getData().get(field) != null) {
                        found.add(document);
                    }
                }
                Collections.sort(found, new Comparator<DocumentSnapshot>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public int compare(DocumentSnapshot a, DocumentSnapshot b) {
                        int order = ((Comparable<Object>) a.getData().get(field)).compareTo(b.getData().get(field));
                        return direction == Direction.ASCENDING ? order : -order;
                    }
                });
                return found;
            }
        };
    }

    public Query limit(final long limit) {
        final Query previous = this;
        return new Query() {
            @Override
            List<DocumentSnapshot> documents() {
                List<DocumentSnapshot> found = previous.documents();
                return found.subList(0, (int) Math.min(limit, found.size()));
            }
        };
    }

    public Task<QuerySnapshot> get() {
        // This stub returns an already complete Task, unlike Firestore, which completes it after
        // the read.
        return Tasks.forResult(new QuerySnapshot(documents()));
    }
}

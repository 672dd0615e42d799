/*
 * Replacement for the Firebase Storage SDK (see FirebaseStorage): hears an upload's progress.
 */
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}

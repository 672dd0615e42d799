/*
 * Replacement for the Firebase Storage SDK (see FirebaseStorage): hears an upload's pause.
 */
package com.google.firebase.storage;

public interface OnPausedListener<T> {
    void onPaused(T snapshot);
}

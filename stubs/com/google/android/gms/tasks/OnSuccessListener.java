/* A stand-in for OnSuccessListener of Google Play services tasks (the location stand-in's results). */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}

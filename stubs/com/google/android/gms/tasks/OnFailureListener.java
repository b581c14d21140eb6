/* A stand-in for OnFailureListener of Google Play services tasks (the location stand-in's results). */
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}

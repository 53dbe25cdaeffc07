// Stand-in for Google's Task API: not that SDK's code; written from this project's calls so that
// they run here.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}

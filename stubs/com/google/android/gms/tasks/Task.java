// Stand-in for Google's Task API: not that SDK's code; written from this project's calls so that
// they run here. A small real Task: completes once, and calls the listeners added before or after
// that on the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private Exception exception;

    /** The stand-ins' side: completes the task with a result. */
    public void setResult(TResult result) {
        finish(null);
    }

    /** The stand-ins' side: completes the task with a failure. */
    public void setException(Exception exception) {
        finish(exception);
    }

    private synchronized void finish(Exception exception) {
        if (complete) throw new IllegalStateException("Task is already complete");
        complete = true;
        this.exception = exception;
        for (Runnable listener : waiting) handler.post(listener);
        waiting.clear();
    }

    private synchronized Task<TResult> whenComplete(Runnable listener) {
        if (complete) handler.post(listener);
        else waiting.add(listener);
        return this;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return whenComplete(() -> listener.onComplete(this));
    }

    /** Scoped to the activity: dropped once it is finishing or destroyed. */
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        return whenComplete(() -> {
            if (!activity.isFinishing() && !activity.isDestroyed()) listener.onComplete(this);
        });
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return whenComplete(() -> {
            if (exception != null) listener.onFailure(exception);
        });
    }
}

// Stand-in for Huawei's hmf Task: not that SDK's code; written from this project's calls so that
// they run here. A small real Task: completes once, and calls the listeners added before or after
// that on the main looper.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    /** The stand-ins' side: completes the task with a result. */
    public void setResult(TResult result) {
        finish(result, null);
    }

    /** The stand-ins' side: completes the task with a failure. */
    public void setException(Exception exception) {
        finish(null, exception);
    }

    private synchronized void finish(TResult result, Exception exception) {
        if (complete) throw new IllegalStateException("Task is already complete");
        complete = true;
        this.result = result;
        this.exception = exception;
        for (Runnable listener : waiting) handler.post(listener);
        waiting.clear();
    }

    private synchronized Task<TResult> whenComplete(Runnable listener) {
        if (complete) handler.post(listener);
        else waiting.add(listener);
        return this;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        return whenComplete(() -> {
            if (exception == null) listener.onSuccess(result);
        });
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return whenComplete(() -> {
            if (exception != null) listener.onFailure(exception);
        });
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return whenComplete(() -> listener.onComplete(this));
    }
}

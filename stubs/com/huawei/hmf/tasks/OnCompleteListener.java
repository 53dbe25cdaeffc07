// Stand-in for Huawei's hmf Task listener: not that SDK's code; written from this project's calls.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}

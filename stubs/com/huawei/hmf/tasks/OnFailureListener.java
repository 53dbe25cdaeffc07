// Stand-in for Huawei's hmf Task listener: not that SDK's code; written from this project's calls.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}

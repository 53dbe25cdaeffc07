// Stand-in for the Vungle SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface InitCallback {
    void onSuccess();

    void onError(VungleException exception);

    void onAutoCacheAdAvailable(String placementId);
}

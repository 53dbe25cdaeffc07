// Stand-in for the MoPub SDK: not that SDK's code; written from this project's calls so that they
// run here.
// No consent dialog is needed; consent stays unknown until the app grants or revokes it.
package com.mopub.common.privacy;

import java.util.ArrayList;
import java.util.List;

import standin.AdServer;

public class PersonalInfoManager {
    private ConsentStatus status = ConsentStatus.UNKNOWN;
    private boolean dialogReady = false;
    private final List<ConsentStatusChangeListener> listeners = new ArrayList<>();

    /**
     * Always false in this stub, unlike MoPub, which answers true while consent is needed and not
     * yet given.
     */
    public boolean shouldShowConsentDialog() {
        return false;
    }

    public void loadConsentDialog(ConsentDialogListener listener) {
        AdServer.answer(() -> {
            dialogReady = true;
            listener.onConsentDialogLoaded();
        });
    }

    public boolean isConsentDialogReady() {
        return dialogReady;
    }

    public void showConsentDialog() {
        dialogReady = false;
    }

    public void subscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
        listeners.add(listener);
    }

    public void grantConsent() {
        change(ConsentStatus.GRANTED);
    }

    public void revokeConsent() {
        change(ConsentStatus.REVOKED);
    }

    /** For MoPub.canCollectPersonalInformation, in another package. */
    public boolean isConsentGranted() {
        return status == ConsentStatus.GRANTED;
    }

    private void change(ConsentStatus to) {
        ConsentStatus from = status;
        if (from == to) return;
        status = to;
        for (ConsentStatusChangeListener listener : listeners) {
            AdServer.answer(() -> listener.onConsentStateChange(from, to, isConsentGranted()));
        }
    }
}

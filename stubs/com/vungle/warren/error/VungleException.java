// Stand-in for the Vungle SDK: not that SDK's code; written from this project's calls so that they
// run here.
package com.vungle.warren.error;

public class VungleException extends Exception {
    public VungleException(int code, String message) {
        // The code is kept only in the message, with no getExceptionCode() as in the SDK.
        super(message + " (code " + code + ")");
    }
}

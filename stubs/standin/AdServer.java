// Stand-in piece shared by the ad SDK stand-ins in stubs/: not any SDK's code. It plays the ad
// server: it decides whether a load fills and when the answer comes.
package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class AdServer {
    /** A test may turn filling off for every id. */
    public static boolean fill = true;
    /** Ids that a test has made fail. */
    public static final Set<String> unfilled = new HashSet<>();
    /** How long an answer takes, in ms; a test may delay answers. */
    public static long delayMillis = 0;

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private AdServer() {
    }

    /** A non-blank id fills, unless a test has turned filling off. */
    public static boolean fills(String id) {
        return fill && id != null && !id.trim().isEmpty() && !unfilled.contains(id);
    }

    /** Answers a load for {@code id} later on the main looper: filled or failed. */
    public static void load(String id, Runnable filled, Runnable failed) {
        boolean fills = fills(id);
        answer(fills ? filled : failed);
    }

    /** Runs an SDK callback later on the main looper, never inside the call that asked. */
    public static void answer(Runnable callback) {
        handler.postDelayed(callback, delayMillis);
    }
}

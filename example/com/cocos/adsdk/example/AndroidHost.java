package com.cocos.adsdk.example;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part for the example under Robolectric: starts GameActivity, lets time pass and
 * ends a level. Each statement the game is told is printed by the engine stand-in ("game <- ...").
 * Not a test: only the example profile runs it (see README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.cocos.adsdk") // the SDK's clock follows the looper's
public class AndroidHost {

    /**
     * The clock here is the main looper's. The SDK's delays follow it only because its package is
     * instrumented.
     */
    @Test
    public void run() {
        // What Android does for the manifest's provider before any activity starts.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        step("The game starts: init with its config, then showBanner");
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        step("6 s later: the first round asks the line items by priority, two at a time");
        // Idling for 6 s runs everything that falls due in that window, in time order, including
        // the first round's delayed asks.
        passes(6_000);
        step("A level ends: isInterstitialAdReady, then showInterstitial; its close starts a new round");
        game.onLevelEnd();
        passes(2_000);
        step("30 s after the start (ban_refresh): a new round reloads the banner");
        // 6 s + 2 s + 22 s = 30 s after the start, which is the ban_refresh mark.
        passes(22_000);
    }

    private static void step(String what) {
        System.out.println();
        System.out.println("== " + what);
    }

    private static void passes(long millis) {
        // idleFor moves the looper's clock forward and runs every task due by the new time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

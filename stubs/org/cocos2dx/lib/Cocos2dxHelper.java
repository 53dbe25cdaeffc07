// Stand-in for the Cocos game engine's helper: not that engine's code; written from this project's
// calls so that they run here. There is no GL thread: the work runs at once on the caller's thread.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}

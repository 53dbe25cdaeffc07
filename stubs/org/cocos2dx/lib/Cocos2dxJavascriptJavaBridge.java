// Stand-in for the Cocos game engine's JS bridge: not that engine's code; written from this
// project's calls so that they run here. It prints each statement the game is told and keeps them.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    /** Every statement evaluated, in order, for a run or a test to read. */
    public static final List<String> told = new ArrayList<>();

    /**
     * Never runs the JavaScript, unlike the engine, and always returns 0.
     */
    public static int evalString(String js) {
        System.out.println("game <- " + js);
        told.add(js);
        return 0;
    }
}

/*
 * Stand-in for Motorola's com.hellomoto.fullscreen.FullCn, the full-screen canvas of the
 * phone's own library, which is not served anywhere. Written from its callers alone: an
 * abstract Canvas that turns full-screen mode on, and nothing else.
 */
package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;

public abstract class FullCn extends Canvas {
    protected FullCn() {
        setFullScreenMode(true);
    }
}

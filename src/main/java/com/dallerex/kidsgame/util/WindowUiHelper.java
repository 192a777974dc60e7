/*
 * Hides the status and navigation bars and lets the content draw behind them; a null window is
 * ignored.
 */
package com.dallerex.kidsgame.util;

import android.view.View;
import android.view.Window;

public class WindowUiHelper {

    public static void applyImmersiveMode(Window window) {
        if (window != null) {
            // IMMERSIVE is the non-sticky variant: an edge swipe brings the bars back and clears
            // these flags.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
}

/*
 * Hides the navigation bar in sticky immersive mode, so a swipe shows it only briefly and the
 * preview stays full screen.
 */
package com.norronix.hzauthsdk.hllivenessdetection.tools;

import android.view.View;
import android.view.Window;

public class HLViewUtil {
    // 隐藏虚拟按键, 全屏显示预览
    public static void HideVirtualKey(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}

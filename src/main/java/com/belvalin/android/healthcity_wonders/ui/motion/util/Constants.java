/*
 * Preference keys and the default action list for the motion check; the key strings are what is
 * stored, so renaming one loses saved values.
 */
package com.belvalin.android.healthcity_wonders.ui.motion.util;

public class Constants {
    public static final String NOTICE = "notice";
    public static final String COMPLEXITY = "comlexity";
    public static final String OUTPUTTYPE = "outputtype";
    public static final String DETECTLIST = "detectList";
    public static final String DEFAULTDETECTLIST = "BLINK MOUTH NOD YAW";
}

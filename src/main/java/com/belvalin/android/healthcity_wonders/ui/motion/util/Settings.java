/*
 * Turns saved motion check preferences into the integers passed to the liveness activity. Both
 * methods compare the stored text with string resources, so a saved value counts only if it equals
 * the current resource text exactly.
 */
package com.belvalin.android.healthcity_wonders.ui.motion.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belvalin.android.healthcity_wonders.R;

public enum Settings {
    INSTANCE;

    public int getDifficulty(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Read from the default preferences under COMPLEXITY; when nothing is stored, the normal
        // text is used, which returns 256.
        String complexity = sp.getString(Constants.COMPLEXITY, context.getString(R.string.normal));
        if (context.getString(R.string.easy).equals(complexity)) {
            return 0;
        } else if (context.getString(R.string.normal).equals(complexity)) {
            return 256;
        } else if (context.getString(R.string.hard).equals(complexity)) {
            return 512;
        } else if (context.getString(R.string.hell).equals(complexity)) {
            return 768;
        }
        // Returned when the stored text matches none of the four levels.
        return -1;
    }

    public int[] getSequencesInt(Context context) {
        // Read from a separate preferences file named DETECTLIST in private mode (0), not from the
        // default preferences.
        SharedPreferences sp = context.getSharedPreferences(Constants.DETECTLIST, 0);
        String sequencesStr = sp.getString(Constants.DETECTLIST, Constants.DEFAULTDETECTLIST);
        // Splits on runs of whitespace, so the default gives four tokens; a leading space yields
        // an empty first token, and an empty string gives one empty token.
        String[] sequenceStringList = sequencesStr.split("\\s+");
        // Tokens matching no resource keep Java's default 0, the same code as blink. If the
        // resource texts equal the default tokens, BLINK MOUTH NOD YAW becomes [0, 1, 3, 2], since
        // yaw maps to 2 and nod to 3.
        int[] sequenceIntList = new int[sequenceStringList.length];
        for (int i = 0; i < sequenceStringList.length; i++) {
            if (context.getString(R.string.blink).equals(sequenceStringList[i])){
                sequenceIntList[i] = 0;
            }else if(context.getString(R.string.mouth).equals(sequenceStringList[i])){
                sequenceIntList[i] = 1;
            }else if(context.getString(R.string.yaw).equals(sequenceStringList[i])){
                sequenceIntList[i] =  2;
            }else if(context.getString(R.string.nod).equals(sequenceStringList[i])){
                sequenceIntList[i] = 3;
            }

        }
        return sequenceIntList;
    }
}

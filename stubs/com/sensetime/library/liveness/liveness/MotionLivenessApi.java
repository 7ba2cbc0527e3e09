// Stand-in for the SenseTime liveness SDK's MotionLivenessApi (com.sensetime.library.liveness.
// liveness), a licensed camera SDK. Its licence check stays in force: no licence file is shipped
// and this stand-in holds no key to verify one, so every detection ends refused before the camera
// opens, and the last detection's images stay empty.
package com.sensetime.library.liveness.liveness;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MotionLivenessApi {
    private static final String LICENSE_ASSET = "liveness/license.lic"; // among the app's assets
    private static final MotionLivenessApi INSTANCE = new MotionLivenessApi();
    private static final List<Integer> DIFFICULTIES = Arrays.asList(0, 256, 512, 768);

    private final List<byte[]> lastDetectImages = new ArrayList<>();

    public interface Callback {
        void onResult(LivenessCode code);
    }

    public static MotionLivenessApi getInstance() {
        return INSTANCE;
    }

    /**
     * Runs one detection: difficulty 0/256/512/768, actions 0 blink, 1 mouth, 2 yaw, 3 nod.
     */
    public void start(Context context, int difficulty, boolean voice, int[] sequences, Callback callback) {
        lastDetectImages.clear();
        if (!DIFFICULTIES.contains(difficulty) || sequences == null || sequences.length == 0) {
            callback.onResult(LivenessCode.ERROR_CHECK_CONFIG_FAIL);
            return;
        }
        try {
            context.getAssets().open(LICENSE_ASSET).close();
        } catch (IOException e) {
            callback.onResult(LivenessCode.ERROR_LICENSE_FILE_NOT_FOUND);
            return;
        }
        // No key to verify the licence with: it is refused.
        callback.onResult(LivenessCode.ERROR_CHECK_LICENSE_FAIL);
    }

    /** The images the last detection took; empty when it took none. */
    public List<byte[]> getLastDetectImages() {
        return lastDetectImages;
    }
}

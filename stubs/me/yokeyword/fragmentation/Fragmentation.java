/*
 * Stand-in for the Fragmentation library's global settings (Fragmentation.builder()...install()):
 * the stack-view mode (a debugging view of the fragment stack: NONE, SHAKE, BUBBLE) and the debug
 * flag, installed once for the whole app.
 */
package me.yokeyword.fragmentation;

public class Fragmentation {
    public static final int NONE = 0, SHAKE = 1, BUBBLE = 2;

    static int sStackViewMode = NONE;
    static boolean sDebug;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int mode = NONE;
        private boolean debug;

        public Builder stackViewMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public void install() {
            sStackViewMode = mode;
            sDebug = debug;
        }
    }
}

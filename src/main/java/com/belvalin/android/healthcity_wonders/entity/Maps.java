package com.belvalin.android.healthcity_wonders.entity;

import java.util.HashMap;

/**
 * Static utility methods pertaining to instances of {@link java.util.Map}.
 *
 */
public class Maps {

    private static final int DEFAULT_SIZE = 16;

    /**
     * Creates a {@code HashMap} instance, with a high enough
     * "expected size" that it should hold {@code expectedSize} elements without resizing.
     * Note that this
     * is not what {@link HashMap#HashMap(int)} does.
     *
     * <p>This method is useful when you plan to copy all entries of another
     * {@code Map} to an empty hash map.
     *
     * @param expectedSize the desired max size without a resize
     * @return a new, empty {@code HashMap} with enough capacity to hold {@code expectedSize}
     * elements without resizing
     */
    public static <K, V> HashMap<K, V> newHashMapWithExpectedSize(int expectedSize) {
        return new HashMap<>(capacity(expectedSize));
    }

    /**
     * Creates a {@code HashMap} instance with a default expected size.
     *
     * @return a new, empty {@code HashMap} with {@code DEFAULT_SIZE}
     * elements size
     */
    public static <K, V> HashMap<K, V> newHashMapWithExpectedSize() {
        return newHashMapWithExpectedSize(DEFAULT_SIZE);
    }

    /**
     * Returns a capacity that is sufficient to keep the map from being resized as
     * long as it grows no larger than expectedSize and the load factor is >= its
     * default (0.75).
     */
    private static int capacity(int expectedSize) {
        // Below 3 the capacity is expectedSize + 1, e.g. 2 gives 3; negative values are rejected
        // only on this path.
        if (expectedSize < 3) {
            checkNonNegative(expectedSize);
            return expectedSize + 1;
        }
        // From 3 to just under 2^30 the size is divided by the 0.75 load factor plus one, e.g. 16
        // gives 22, which HashMap rounds up to a table of 32 holding 24 entries.
        if (expectedSize < 1 << 30) {
            // 0.75 is the default load factor.
            return (int) (expectedSize / 0.75F + 1.0F);
        }
        // At 2^30 and above the division would lose precision, so the largest int is used and
        // HashMap caps its table itself.
        return Integer.MAX_VALUE; // any large value
    }


    private static void checkNonNegative(int expectedSize) {
        if (expectedSize < 0) {
            throw new IllegalArgumentException("expectedSize cannot be negative but was: " +
                    expectedSize);
        }
    }
}

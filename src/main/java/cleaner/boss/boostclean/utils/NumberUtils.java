/*
 * Uniform random float in [min, max), made by scaling nextFloat(); for example, 24 and 27 with a
 * draw of 0.5 give 25.5.
 */
package cleaner.boss.boostclean.utils;

import java.util.Random;

public final class NumberUtils {
    private NumberUtils() {
    }

    public static float randFloat(float min, float max) {
        Random rand = new Random();
        return rand.nextFloat() * (max - min) + min;
    }
}

/*
 * Thin helper over one Random shared by all instances, giving floats in a range and bounded ints
 * for the star animation.
 */
package com.brivetro.starpointapp.starAnimation;

import java.util.Random;

class RandomUtil {

    private static final Random random = new Random();

    public float nextFloat(float max) {
        return max * random.nextFloat();
    }

    /**
     * Bounds may come in either order; (4, 2) gives a value in [2, 4).
     */
    public float nextFloatBetween(float from, float to) {
        float min = Math.min(from, to);
        float max = Math.max(from, to);
        return min + nextFloat(max - min);
    }

    /**
     * max must be positive, or Random throws.
     */
    public int nextInt(int max) {

        return random.nextInt(max);
    }


}

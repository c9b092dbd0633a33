// Stand-in for Minecraft's random source.
package net.minecraft.util;

import java.util.Random;

/**
 * Extends java.util.Random here, where Minecraft's RandomSource is an interface.
 */
public class RandomSource extends Random {
    public RandomSource(long semente) {
        super(semente);
    }

    public float m_188501_() {
        return nextFloat();
    }

    public int m_188503_(int limite) {
        return nextInt(limite);
    }
}

/*
 * Holds one static action count that starts at zero and only rises through increment.
 */
package com.bradario.dungeon.rating;

public class ActionCounter {
    private static int count = 0;

    public static int getCount() {
        return count;
    }

    public static void increment() {
        count++;
    }

    public static boolean hasCount() {
        return count > 0;
    }
}

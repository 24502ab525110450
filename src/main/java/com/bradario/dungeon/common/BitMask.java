package com.bradario.dungeon.common;

/**
 * class for set/unset/compare bits of variable.
 * which is stored just flags.
 */
public class BitMask {
    public short bits;

    public BitMask(int bits) {
        // Only the low 16 bits are kept, so 0x10001 becomes 1.
        this.bits = (short) bits;
    }

    public boolean intersects(BitMask f1) {
        // True when any bit is set in both masks.
        return ((f1.bits & bits) != 0x000);
    }

    public boolean overlaps(BitMask f) {
        return intersects(f);
    }

    public boolean equalsBits(BitMask f1) {
        // Same result as !differs: every bit matches.
        return ((f1.bits ^ bits) == 0x0000);
    }

    // copies the bits of another mask
    public void copyFrom(BitMask f) {
        bits = f.bits;
    }


    public void toggleBits(BitMask f1) {
        // XOR flips exactly the bits set in f1.
        bits = (short) (bits ^ f1.bits);
    }

    public boolean differs(BitMask f1) {
        return bits != f1.bits;
    }

    public void clear() {
        bits = 0;
    }
}

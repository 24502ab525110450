/*
 * Reversible text encoding: scramble Base64-encodes the string and raises every character code by
 * 3, so 'A' becomes 'D'. unscramble lowers each code by 3 and then decodes, so it returns text
 * only for input that scramble produced.
 */
package com.bradario.dungeon.scene;

import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.CharArray;

/**
 * Obscures strings by shifting the characters of their Base64 form.
 */
public class StringScrambler {

    static int seed = 9;

    public static String scramble(String source) {
        String encoded = Base64Coder.encodeString(source);
        CharArray chars = new CharArray(encoded.toCharArray());
        for(int i = 0; i < chars.size; i++) {
            chars.incr(i, (char) 3);
        }
        return String.valueOf(chars.toArray());
    }

    public static String unscramble(String string) {
        CharArray chars = new CharArray(string.toCharArray());
        for(int i = 0; i < chars.size; i++) {
            chars.incr(i, (char) -3);
        }
        String scrambled = String.valueOf(chars.toArray());
        return Base64Coder.decodeString(scrambled);
    }
}

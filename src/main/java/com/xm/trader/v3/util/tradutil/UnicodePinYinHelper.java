/*
 * Expands a string into every combination of index characters, taking each character's choices
 * from a shared lookup table and text. init() must be called before use.
 */
package com.xm.trader.v3.util.tradutil;

import java.util.ArrayList;
import java.util.List;

public class UnicodePinYinHelper {
    private short[] mSearchIndex;
    private String mSearchText;

    public void init(short[] searchIndex, String searchText) {
        mSearchIndex = searchIndex;
        mSearchText = searchText;
    }

    /**
     * For example, if 'A' maps to {x,y} and 'B' to {z}, "AB" yields "xz" and "yz". Characters with
     * no entry are skipped. The result is null when no character has one, including empty text.
     * Its size is the product of each character's choice count.
     */
    public List<String> generateIndex(String text) {
        List<String> result = null;
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            char[] index = indexForChar(c);
            if (index != null) {
                List<String> newResult = new ArrayList<>();
                if (result == null) {
                    for (char ic : index) {
                        newResult.add(String.valueOf(ic));
                    }
                } else {
                    for (String v : result) {
                        for (char ic : index) {
                            newResult.add(v + String.valueOf(ic));
                        }
                    }
                }
                result = newResult;
            }
        }
        return result;
    }

    // Low 10 bits hold the offset into mSearchText, the upper bits the number of chars.
    private char[] indexForChar(char c) {
        // Indexed by the char value, so the table must cover every char that text can contain.
        short loc = mSearchIndex[c];
        if (loc == 0) {
            return null;
        }
        int start = loc & 0x03FF;
        // For example, loc 0x0805 gives start 5 and count 2.
        int count = loc >> 10;
        char[] result = new char[count];
        for (int i = 0; i < count; ++i) {
            result[i] = mSearchText.charAt(start + i);
        }
        return result;
    }
}

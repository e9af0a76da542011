/*
 * Puts a decimal-precision filter on an EditText while keeping the field's other filters. Calling
 * applyNumberFilter again swaps the earlier NumberFilter for a new one rather than adding a
 * second. The filter builds the text an edit would produce. It rejects the edit if that text has a
 * dot and precision is zero or less, or if more digits than the precision follow the dot.
 */
package com.xm.trader.v3.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class ViewHelper {
    public static void applyNumberFilter(EditText et, int precision) {
        List<InputFilter> filterList = new ArrayList<InputFilter>();
        InputFilter filter = new NumberFilter(precision);

        boolean foundFilter = false;
        InputFilter[] curFilters = et.getFilters();
        if (curFilters != null) {
            for (int i = 0; i < curFilters.length; i++) {
                // An existing NumberFilter is swapped in its own slot, so filter order is kept;
                // foundFilter then stops the new filter from also being appended at the end.
                if (curFilters[i] instanceof NumberFilter) {
                    filterList.add(filter);
                    foundFilter = true;
                }
                else {
                    filterList.add(curFilters[i]);
                }
            }
        }

        if (!foundFilter) {
            filterList.add(filter);
        }

        et.setFilters(filterList.toArray(new InputFilter[filterList.size()]));
    }

    private static class NumberFilter implements InputFilter {
        private int mPrecision;

        NumberFilter(int precision) {
            mPrecision = precision;
        }

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            // Deletions have an empty source (end == start) and are always accepted.
            if (end > start) {
                String destTxt = dest.toString();
                // Example: dest "1.2", precision 2, typing "34" at the end gives "1.234"; dotPos 1
                // becomes 2, and 2 + 2 < 5, so the edit is rejected with "".
                String resultingTxt = destTxt.substring(0, dstart) + source.subSequence(start, end).toString() + destTxt.substring(dend);

                {
                    int dotPos = resultingTxt.indexOf('.');
                    if (dotPos >= 0) {
                        if (mPrecision <= 0) {
                            return "";
                        }
                        if (mPrecision > 0 && dotPos >= 0) {
                            dotPos++;
                            if (dotPos + mPrecision < resultingTxt.length()) {
                                return "";
                            }
                        }
                    }
                }

            }

            // Returning null tells the framework to accept the source text unchanged.
            return null;
        }
    }
}

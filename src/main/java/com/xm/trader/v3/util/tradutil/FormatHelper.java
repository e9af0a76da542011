/*
 * Formats a volume with Chinese unit suffixes. Values above 100,000,000 are divided and given 亿,
 * values above 10,000 are given 万, both to two decimals. Smaller non-negative values print as
 * integers when whole and otherwise to two decimals. Negative values and NaN give "-". The Context
 * is not used.
 */
package com.xm.trader.v3.util.tradutil;

import android.content.Context;

public class FormatHelper
{
    private final CharSequence mNoValueText;
    private final CharSequence mFormatYi;
    private final CharSequence mFormatWan;

    public FormatHelper(Context context)
    {
        mNoValueText = "-".toString();
        mFormatYi = "%.2f亿".toString();
        mFormatWan = "%.2f万".toString();
    }

    public String formatVolume(double vol)
    {
        String res = null;

        if (vol > 100000000)// 1亿
        {
            // Example: 250000000 gives "2.50亿"; exactly 10000 fails the strict comparisons and
            // prints "10000".
            res = String.format(mFormatYi.toString(), vol / 100000000);
        }
        else if (vol > 10000)
        {
            res = String.format(mFormatWan.toString(), vol / 10000);
        }
        else if (vol >= 0)
        {
            int vol0 = (int) vol;
            if (vol0 == vol)
            {
                res = String.format("%d", vol0);
            }
            else
            {
                res = String.format("%.2f", vol);
            }
        }
        else
        {
            res = mNoValueText.toString();
        }

        return res;
    }

}

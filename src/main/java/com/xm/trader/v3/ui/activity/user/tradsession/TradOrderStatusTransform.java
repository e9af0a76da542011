/*
 * Turns an integer order status into display text. transformStatusToResId picks a string resource
 * id from a fixed table, and transformStatusToStr resolves that id through the context's
 * resources, so both methods share one status-to-text mapping.
 */
package com.xm.trader.v3.ui.activity.user.tradsession;

import android.content.Context;
import android.content.res.Resources;

import com.xm.trader.v3.R;

public class TradOrderStatusTransform
{
    /**
     * Returns an empty string when context is null, without looking anything up; otherwise it
     * returns the text for the resource chosen by transformStatusToResId.
     */
    public static String transformStatusToStr(Context context, int status)
    {
        String strResult = "";
        if(context == null)
            return  strResult;
        Resources res = context.getResources();
        strResult =  res.getString(transformStatusToResId(status));
        return strResult;
    }

    /**
     * Codes 0 through 10 each select their own string, and any other value, including negatives,
     * keeps the orderstatus_unknown default. For example, status 8 gives orderstatus_parttrd_wrk
     * and status 11 gives orderstatus_unknown.
     */
    public static int transformStatusToResId(int status)
    {
        int resId = R.string.orderstatus_unknown;
        switch (status)
        {
            case 0:
                resId =  R.string.orderstatus_sending;
                break;
            case 1:
                resId =  R.string.orderstatus_working;
                break;
            case 2:
                resId =  R.string.orderstatus_inactive;
                break;
            case 3:
                resId =  R.string.orderstatus_pending;
                break;
            case 4:
                resId =  R.string.orderstatus_adding;
                break;
            case 5:
                resId =  R.string.orderstatus_changing;
                break;
            case 6:
                resId =  R.string.orderstatus_deleting;
                break;
            case 7:
                resId =  R.string.orderstatus_inacting;
                break;
            case 8:
                resId =  R.string.orderstatus_parttrd_wrk;
                break;
            case 9:
                resId =  R.string.orderstatus_traded;
                break;
            case 10:
                resId =  R.string.orderstatus_deleted;
                break;
        }
        return resId;
    }
}

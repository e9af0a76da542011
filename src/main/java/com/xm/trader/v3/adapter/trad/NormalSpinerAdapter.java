/*
 * Spinner adapter holding plain strings, with all behaviour inherited from
 * AbstractLightPopAdapter.
 */
package com.xm.trader.v3.adapter.trad;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractLightPopAdapter<String> {

    public NormalSpinerAdapter(Context context) {
        super(context);
    }

}

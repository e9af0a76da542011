/*
 * Chart marker with a single text view that shows a preformatted volume string. setData stores the
 * string, and refreshContent copies it into the view whatever entry is highlighted. Both offsets
 * are 0, so positioning depends only on the draw coordinates the caller passes.
 */
package com.xm.trader.v3.mychart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.xm.trader.v3.R;

public class VolMarkerView extends MarkerView {
	private TextView tvMarkerVol;
	private String vol;

	public VolMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		// find your layout components
		tvMarkerVol = (TextView) findViewById(R.id.tv_marker_vol);
	}

	public void setData(String data) {
		this.vol = data;
	}

	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		tvMarkerVol.setText(vol);
	}

	@Override
	public int getXOffset(float xpos) {
		return 0;
	}

	@Override
	public int getYOffset(float ypos) {
		return 0;
	}
}

/*
 * Chart marker that shows three preformatted moving-average strings, MA5, MA10 and MA20, in its
 * text views. Callers must call setData before refreshContent, which ignores the entry and
 * highlight and only copies the stored strings into the views. Both offset methods return 0, so
 * the marker is drawn exactly at the coordinates its caller passes.
 */
package com.xm.trader.v3.mychart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.xm.trader.v3.R;

public class MaMarkerView extends MarkerView {
	private TextView tv_ma5;
	private TextView tv_ma10;
	private TextView tv_ma20;
	private String ma5;
	private String ma10;
	private String ma20;

	public MaMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		// find your layout components
		tv_ma5 = (TextView) findViewById(R.id.tv_ma5);
		tv_ma10 = (TextView) findViewById(R.id.tv_ma10);
		tv_ma20 = (TextView) findViewById(R.id.tv_ma20);
	}

	public void setData(String data5, String data10, String data20) {
		this.ma5 = data5;
		this.ma10 = data10;
		this.ma20 = data20;
	}

	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		tv_ma5.setText(ma5);
		tv_ma10.setText(ma10);
		tv_ma20.setText(ma20);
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

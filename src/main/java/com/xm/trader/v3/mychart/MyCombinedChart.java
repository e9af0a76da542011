/*
 * Combined chart that first draws the library's normal markers, then draws an extra MA5/MA10/MA20
 * marker pinned to the top right of the content area for each highlighted x index. setScale and
 * setMaMarker must be called before any highlight is drawn, because drawMarkers reads the marker
 * view, the three entry lists and the rounding scale they set.
 */
package com.xm.trader.v3.mychart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.xm.trader.v3.util.MarketDataUtils;

import java.util.ArrayList;

public class MyCombinedChart extends CombinedChart {
	private int scale;
	private ArrayList<Entry> line5Entries;
	private ArrayList<Entry> line10Entries;
	private ArrayList<Entry> line20Entries;
	private MaMarkerView markerMa;

	public MyCombinedChart(Context context) {
		super(context);
	}

	public MyCombinedChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyCombinedChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public void setMaMarker(MaMarkerView markerView, ArrayList<Entry> line5Entries,
							ArrayList<Entry> line10Entries, ArrayList<Entry> line20Entries) {
		this.markerMa = markerView;
		this.line5Entries = line5Entries;
		this.line10Entries = line10Entries;
		this.line20Entries = line20Entries;
	}

	@Override
	protected void drawMarkers(Canvas canvas) {
		super.drawMarkers(canvas);

		// draw the MA5/MA10/MA20 marker at the top right of the content area
		if (mDrawMarkerViews && valuesToHighlight()) {

			for (int i = 0; i < mIndicesToHighlight.length; i++) {

				Highlight highlight = mIndicesToHighlight[i];
				int xIndex = mIndicesToHighlight[i].getXIndex(); // get the index to highlight

				// deltaX is the x-axis range, or the x-value count minus one when there is no
				// axis. The check below skips highlights beyond it or beyond the part revealed by
				// the x animation phase.
				float deltaX = mXAxis != null ? mXAxis.mAxisRange : ((mData == null ? 0.f : mData.getXValCount())-1.f);

				if (xIndex <= deltaX && xIndex <= (deltaX * mAnimator.getPhaseX())) {

					Entry e = mData.getEntryForHighlight(mIndicesToHighlight[i]);

					if (e == null || e.getXIndex() != mIndicesToHighlight[i].getXIndex())
						continue;

					// get the marker position
					float[] pos = getMarkerPosition(e, highlight);

					// check bounds
					if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
						continue;
					}

					String ma5;
					String ma10;
					String ma20;

					// The lookup is offset by the window size minus one. For x index 6 the MA5
					// value is read at list position 2, and any x index below 4 shows "--".
					if(mIndicesToHighlight[i].getXIndex()-4 < 0){
						ma5 = "--";
					}else {
						float m5 = line5Entries.get(mIndicesToHighlight[i].getXIndex() - 4).getVal();
						ma5 = MarketDataUtils.roundByScale(m5, scale);
					}

					if(mIndicesToHighlight[i].getXIndex()-9 < 0){
						ma10 = "--";
					}else {
						float m10 = line10Entries.get(mIndicesToHighlight[i].getXIndex() - 9).getVal();
						ma10 = MarketDataUtils.roundByScale(m10, scale);
					}

					// The same rule with offset 19: an MA20 value appears only from x index 19
					// onward.
					if(mIndicesToHighlight[i].getXIndex()-19 < 0){
						ma20 = "--";
					}else {
						float m20 = line20Entries.get(mIndicesToHighlight[i].getXIndex() - 19).getVal();
						ma20 = MarketDataUtils.roundByScale(m20, scale);
					}

					markerMa.setData(ma5, ma10, ma20);
					markerMa.refreshContent(e, mIndicesToHighlight[i]);

					// Measure with no size limit and lay out at the measured size, so getWidth
					// below returns the content width.
					markerMa.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					markerMa.layout(0, 0, markerMa.getMeasuredWidth(), markerMa.getMeasuredHeight());

					// The marker's right edge aligns with contentRight and its top with
					// contentTop, whatever the highlighted position is.
					markerMa.draw(canvas, mViewPortHandler.contentRight() - markerMa.getWidth(), mViewPortHandler.contentTop()); // offsets for the view
				}
			}
		}
	}
}

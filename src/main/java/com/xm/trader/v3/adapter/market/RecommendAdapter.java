/*
 * Read-only list adapter for recommended markets. It uses the same row binding, price and range
 * colouring, and sb index tracking as the optional list, but has no edit mode. getItem returns
 * null and getItemId returns 0, so callers must read beans from list directly. getCount treats a
 * null list as empty.
 */
package com.xm.trader.v3.adapter.market;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xm.trader.v3.R;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.util.MarketDataUtils;

import java.util.List;

/**
 * 推荐adapter
 *
 */
public class RecommendAdapter extends BaseAdapter {
	private Context context;

	public List<MarketBean> list;

	//列表总数据
	private StringBuilder sb = new StringBuilder();
	public StringBuilder getSb() {
		return sb;
	}

	public RecommendAdapter(List<MarketBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows, so getView is not called for it.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MarketBean bean = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			// Inflated with a null root, so the row is not attached to parent here.
			convertView = View.inflate(context, R.layout.market_lv_item, null);
			holder = new ViewHolder();
			holder.tvCode = (TextView) convertView.findViewById(R.id.tv_code);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_newest_price);
			holder.tvRange = (TextView) convertView.findViewById(R.id.tv_change_range);
			convertView.setTag(holder);
			// The holder remembers the index so a later recycle knows which entry of sb to
			// replace.
			holder.index = bean.getIndex() + "";

			// Same comma rule as the optional list: the first index alone, later ones prefixed
			// with ",".
			sb.append(sb.length() == 0 ? bean.getIndex() : ("," + bean.getIndex()));
		} else {
			holder = (ViewHolder) convertView.getTag();
			// The recycled row's previous index is replaced by the index it now shows.
			String cur = bean.getIndex() + "";
			// Unlike the optional list, the replacement runs on every recycle, even when the index
			// is unchanged.
			MarketDataUtils.replaceIndex(sb, holder.index, cur);
			holder.index = cur;
		}
		
		holder.tvName.setText(bean.getMpname());
		holder.tvCode.setText(bean.getMpcode());
		
		// 是否推送到数据
		if (!bean.isGetData()) {
			holder.tvPrice.setText("--");
			holder.tvPrice.setTextColor(0xff999999);
			holder.tvRange.setText("--");
			holder.tvRange.setBackgroundResource(R.drawable.shape_change_range_default);
		} else {
			// 当前价格不为0
			if (bean.getNewest_price() != 0) {
				holder.tvPrice.setText(MarketDataUtils.roundByScale(bean.getNewest_price(), bean.getPrecision())); // 最新价格
			} else {
				holder.tvPrice.setText("--");
			}
			String range = bean.getChange_range();
			// "0.0%" shows as "0.00%" in neutral colour. Text with "-" such as "-0.5%" takes
			// colour 0xff00d04b and the decrease background; anything else takes 0xffff5e60 and
			// the increase background.
			if (!range.equals("0.0%")) {
				holder.tvRange.setText(range); // 涨跌幅
				holder.tvPrice.setTextColor((!range.contains("-")) ? 0xffff5e60 : 0xff00d04b);
				holder.tvRange.setBackgroundResource((!range.contains("-")) ? R.drawable.shape_change_range_increase : R.drawable.shape_change_range_decrease);
			} else { // 等于0
				holder.tvRange.setText("0.00%");
				holder.tvPrice.setTextColor(0xff333333);
				holder.tvRange.setBackgroundResource(R.drawable.shape_change_range_normal);
			}
		}

		return convertView;
	}

	class ViewHolder {
		String index;
		TextView tvName;
		TextView tvCode;
		TextView tvPrice;
		TextView tvRange;
	}
}

/*
 * List adapter for the user's optional markets, with an edit mode and remove/insert used for
 * deleting and reordering rows. Rows are reused through ViewHolder. sb keeps the comma-separated
 * bean indices of bound rows: a newly inflated row appends its index, and a recycled row swaps its
 * old index for the new one through MarketDataUtils.replaceIndex. MarketAdapter reads the same
 * builder to decide what to subscribe to. remove, insert and changeEditState each change state and
 * then call notifyDataSetChanged so the list redraws.
 */
package com.xm.trader.v3.adapter.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xm.trader.v3.MainActivity;
import com.xm.trader.v3.R;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.util.MarketDataUtils;

import java.util.List;

public class OptionalAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Public and changed in place by remove and insert, so any holder of this reference sees the
	 * reorder.
	 */
	public List<MarketBean> list;	//自选
	private LayoutInflater inflater; //加载布局
	//是否编辑
	private boolean isEdit = false;

	//列表总数据
	private StringBuilder sb = new StringBuilder();
	//获取数据
	public StringBuilder getSb() {
		return sb;
	}

	//初始化自选
	public OptionalAdapter(List<MarketBean> list, Context context) {
		this.list = list;
		this.context = context;
		// 加载布局界面
		inflater = ((MainActivity)context).getLayoutInflater(); 
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MarketBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 创建/复用ListView的界面
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MarketBean bean = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.market_lv_opt_item, parent, false);
			holder = new ViewHolder();
			//获取加载的布局
			holder.tvCode = (TextView) convertView.findViewById(R.id.tv_code);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_newest_price);
			holder.tvRange = (TextView) convertView.findViewById(R.id.tv_change_range);
			holder.btnDel = (ImageView) convertView.findViewById(R.id.click_remove);
			holder.btnDrag = (ImageView) convertView.findViewById(R.id.drag_handle);
			convertView.setTag(holder);
			
			// The first entry gets no leading comma: indices 5 then 9 give "5,9".
			sb.append(sb.length() == 0 ? bean.getIndex() : ("," + bean.getIndex()));
			holder.index = bean.getIndex() + "";
		} else {
			holder = (ViewHolder) convertView.getTag();
			// The index the recycled row showed before is replaced in place by the index it shows now.
			String index = bean.getIndex() + "";
			// When a recycled row shows the same index again, the builder is left untouched.
			if (!index.equals(holder.index)) {
				MarketDataUtils.replaceIndex(sb, holder.index, index);
				holder.index = index;
			}
		}

		//是否是修改状态
		if(isEdit) {
			holder.btnDel.setVisibility(View.VISIBLE);
			holder.btnDrag.setVisibility(View.VISIBLE);
			holder.tvPrice.setVisibility(View.GONE);
			holder.tvRange.setVisibility(View.GONE);
		} else {
			holder.btnDel.setVisibility(View.GONE);
			holder.btnDrag.setVisibility(View.GONE);
			holder.tvPrice.setVisibility(View.VISIBLE);
			holder.tvRange.setVisibility(View.VISIBLE);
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
			// Only the exact text "0.0%" counts as unchanged and is shown as "0.00%". Any other
			// text containing "-" is drawn as a fall: "-1.2%" gets price colour 0xff00d04b and the
			// decrease background. All other text gets 0xffff5e60 and the increase background.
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
	
	/**
	 * 移除左滑item删除自选
	 */

	public void remove(MarketBean item) {
		// List.remove(Object) drops only the first element equal to item.
		list.remove(item);
		notifyDataSetChanged();
	}

	/**
	 * 拖动变换item顺序
	 */
	public void insert(MarketBean item, int to) {
		// to must lie between 0 and the list size, or List.add throws IndexOutOfBoundsException.
		list.add(to, item);
		notifyDataSetChanged();
	}

	public void changeEditState() {
		// Flips the mode and redraws every row, so all rows switch between price columns and
		// delete/drag handles together.
		isEdit = !isEdit;
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView btnDrag, btnDel;
		TextView tvName;
		TextView tvCode;
		TextView tvPrice;
		TextView tvRange;
		/**
		 * String form of the bean index this row last displayed; it is the key replaceIndex looks
		 * for in sb.
		 */
		String index;
	}
}

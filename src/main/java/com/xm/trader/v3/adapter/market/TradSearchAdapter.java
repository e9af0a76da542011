/*
 * Shows market search results in the commodity activity. Each row has an optional toggle backed by
 * OptionalDao and App.optionals, like the other commodity lists. Tapping a row hands the chosen
 * market name back to the launching screen: it puts "mpname" on the activity's own intent, sets
 * result code 0 and finishes the activity. getItem returns null, so selection goes through the row
 * click listener, not item lookup.
 */
package com.xm.trader.v3.adapter.market;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xm.trader.v3.R;
import com.xm.trader.v3.db.dao.OptionalDao;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.ui.activity.adddeal.CommodityActivity;
import com.xm.trader.v3.ui.widget.SwitchImageButton;
import com.xm.trader.v3.util.MyToast;

import java.util.List;

/**
 * 追加交易的搜索适配器
 */
public class TradSearchAdapter extends BaseAdapter {
	private Context context;
	//搜索列表
	private List<MarketBean> list;

	private LayoutInflater inflater;
	private OptionalDao dao;

	public TradSearchAdapter(Context context, List<MarketBean> list) {
		this.context = context;
		this.list = list;
		inflater = ((CommodityActivity)context).getLayoutInflater();
		dao = ((CommodityActivity)context).getDao();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 创建/复用ListView的界面
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MarketBean bean = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_search_lv, parent, false);
			holder = new ViewHolder();
			//获取加载的布局
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_mpName);
			holder.tvCode = (TextView) convertView.findViewById(R.id.tv_mpCode);
			holder.btnAdd = (SwitchImageButton) convertView.findViewById(R.id.btn_add);
			holder.searchItem = (LinearLayout) convertView.findViewById(R.id.search_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvName.setText(bean.getMpname());
		holder.tvCode.setText(String.format("(%s)", bean.getMpcode()));

		//是否添加自选
		holder.btnAdd.setOpt(dao.query(bean.getIndex() + ""));
		holder.btnAdd.setOnAddChangeListener(new SwitchImageButton.OnAddChangeListener() {
			@Override
			public void addChange(boolean isOpt) {
				MyToast.showToast(context, isOpt ? "添加自选" : "取消自选");
				//更改数据库
				if (!isOpt) {
					dao.delete(bean.getIndex() + "");
					// Scans the search list for the first element with the same index and passes
					// it to App.optionals.remove, then stops.
					for (MarketBean temp : list) {
						if (temp.getIndex() == bean.getIndex()) {
							App.optionals.remove(temp);
							break;
						}
					}

				} else {
					dao.insert(bean);
					App.optionals.add(bean);
				}
			}
		});
		// The click is bound to the row's search_item layout, not to the whole convertView.
		holder.searchItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// putExtra changes the activity's own launch intent and returns it. That intent is
				// then the result data passed to setResult with code 0 before finishing.
				Intent intent = ((CommodityActivity)context).getIntent().putExtra("mpname", bean.getMpname());
				((CommodityActivity) context).setResult(0, intent);
				((CommodityActivity) context).finish();
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvCode;
		LinearLayout searchItem;
		SwitchImageButton btnAdd;
	}
}

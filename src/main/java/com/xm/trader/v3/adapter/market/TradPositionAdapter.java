/*
 * Lists the user's held positions by name and product code in the commodity activity, each with a
 * toggle for optional state. The market bean for a row is found by name through
 * App.searchMarketBean. Its index keys the dao query that sets the toggle, and its index also
 * drives the insert or delete in both the dao and App.optionals. Unlike the optional adapter, no
 * listener is notified after a change.
 */
package com.xm.trader.v3.adapter.market;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xm.trader.v3.R;
import com.xm.trader.v3.db.dao.OptionalDao;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.model.tradbean.TradPositionInfo;
import com.xm.trader.v3.ui.activity.adddeal.CommodityActivity;
import com.xm.trader.v3.ui.widget.SwitchImageButton;
import com.xm.trader.v3.util.MyToast;

import java.util.List;

/**
 * 有持仓的适配器
 */
public class TradPositionAdapter extends BaseAdapter {
	private Context context;
	private List<TradPositionInfo> list;
	private LayoutInflater inflater;
	private OptionalDao dao;
	
	//初始化自选
	public TradPositionAdapter(List<TradPositionInfo> list, Context context) {
		this.list = list;
		this.context = context;
		inflater = ((CommodityActivity)context).getLayoutInflater();
		dao = ((CommodityActivity)context).getDao();
	}
	
	@Override
	public int getCount() {
		// A null list is shown as empty.
		return list == null ? 0 : list.size();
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
		TradPositionInfo info = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_search_lv, parent, false);
			holder = new ViewHolder();
			//获取加载的布局
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_mpName);
			holder.tvCode = (TextView) convertView.findViewById(R.id.tv_mpCode);
			holder.btnAdd = (SwitchImageButton) convertView.findViewById(R.id.btn_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
			
		holder.tvName.setText(info.mpname);
		holder.tvCode.setText(String.format("(%s)", info.productCode));
		
		//是否添加自选
		final MarketBean marketBean = App.searchMarketBean(info.mpname);
		boolean result = dao.query(marketBean.getIndex() + "");
		holder.btnAdd.setOpt(result);
		holder.btnAdd.setOnAddChangeListener(new SwitchImageButton.OnAddChangeListener() {
			@Override
			public void addChange(boolean isOpt) {
				MyToast.showToast(context, isOpt ? "添加自选" : "取消自选");
				//更改数据库
				if (!isOpt) { //取消自选
					dao.delete(marketBean.getIndex() + "");
					// Matching is on index value. The loop stops after the first removal so the
					// for-each never continues over a changed list.
					for (MarketBean temp : App.optionals) {
						if (temp.getIndex() == marketBean.getIndex()) {
							App.optionals.remove(temp);
							break;
						}
					}
				} else { //添加自选
					// Adding writes the bean to the dao and appends the same object to
					// App.optionals, keeping both in step.
					dao.insert(marketBean);
					App.optionals.add(marketBean);
				}
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		TextView tvName;
		TextView tvCode;
		SwitchImageButton btnAdd;
	}
}

/*
 * Lists the optional markets inside the commodity activity, each row with a toggle button.
 * Flipping the toggle updates both the OptionalDao table and the in-memory App.optionals, then
 * calls the optional OnCancelOptionalListener. The toggle's starting state comes from a dao query
 * by bean index. Rows read their bean from App.optionals by position, while getCount comes from
 * list.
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
import com.xm.trader.v3.ui.activity.adddeal.CommodityActivity;
import com.xm.trader.v3.ui.widget.SwitchImageButton;
import com.xm.trader.v3.util.MyToast;

import java.util.List;

/**
 * 追加交易的自选适配器
 */
public class TradOptionalAdapter extends BaseAdapter {
	private Context context;
	public List<MarketBean> list;	//自选
	private LayoutInflater inflater;
	private OptionalDao dao;
	
	//初始化自选
	public TradOptionalAdapter(List<MarketBean> list, Context context) {
		this.list = list;
		this.context = context;
		// The context must be a CommodityActivity; the dao comes from that activity.
		dao = ((CommodityActivity)context).getDao();
		inflater = ((CommodityActivity) context).getLayoutInflater();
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

	/**
	 * 创建/复用ListView的界面
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MarketBean bean = App.optionals.get(position);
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
			
		holder.tvName.setText(bean.getMpname());
		holder.tvCode.setText(String.format("(%s)", bean.getMpcode()));
		
		//是否添加自选
		boolean result = dao.query(bean.getIndex() + "");
		holder.btnAdd.setOpt(result);
		// A fresh listener is set on every bind, replacing the one a recycled row had, so each
		// callback acts on the bean now shown.
		holder.btnAdd.setOnAddChangeListener(new SwitchImageButton.OnAddChangeListener() {
			@Override
			public void addChange(boolean isOpt) {
				MyToast.showToast(context, isOpt ? "添加自选" : "取消自选");
				//更改数据库
				if (!isOpt) {
					dao.delete(bean.getIndex() + "");
					// Matches by index value, not by object. The loop breaks right after the
					// removal because continuing a for-each over a list just changed would throw
					// ConcurrentModificationException.
					for (MarketBean temp : App.optionals) {
						if (temp.getIndex() == bean.getIndex()) {
							App.optionals.remove(temp);
							break;
						}
					}
					
				} else {
					dao.insert(bean);
					App.optionals.add(bean);
				}

				// The listener is optional. Despite its name, it is called after both adding and
				// removing.
				if(listener != null) {
					listener.cancelOptional();
				}
			}
		});
		return convertView;
	}

	private OnCancelOptionalListener listener;

	public void setListener(OnCancelOptionalListener listener) {
		this.listener = listener;
	}

	public interface OnCancelOptionalListener {
		void cancelOptional();
	}
	
	class ViewHolder {
		TextView tvName;
		TextView tvCode;
		SwitchImageButton btnAdd;
	}
}

/*
 * Full-screen search popup: each edit of the search field refills mList from
 * App.searchMarketsByString and refreshes the adapter, showing a 'none' label when a non-blank
 * query finds nothing. Each row shows name, code and a SwitchImageButton whose state is read from
 * the OptionalDao; toggling it calls changeOptional, which updates the database and the shared
 * App.optionals list and then notifies the OnOptionalDataChangeListener. mList is shared by the
 * text watcher and the adapter, which must be notified after each change.
 */
package com.xm.trader.v3.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xm.trader.v3.R;
import com.xm.trader.v3.db.dao.OptionalDao;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.util.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情页的搜索弹窗: 按名称或代码搜索品种, 每行可加入/取消自选
 * (写数据库和App.optionals), 每次改动后通知 {@link OnOptionalDataChangeListener}
 */
public class SearchPopupWindow extends PopupWindow implements TextWatcher {

    private Activity context;
    private EditText etSearch;
    private TextView tvNone;
    private OptionalDao dao;
    /**
     * Backs the adapter; changed only in onTextChanged, which then calls notifyDataSetChanged.
     */
    private List<MarketBean> mList = new ArrayList<>();
    private SearchAdapter adapter;
    private OnOptionalDataChangeListener onOptionalDataChangeListener;

    public SearchPopupWindow(Activity context) {
        super(context);
        this.context = context;
        dao = new OptionalDao(context);

        View view = context.getLayoutInflater().inflate(R.layout.popup_search_market, null);
        etSearch = (EditText) view.findViewById(R.id.et_search_market);
        tvNone = (TextView) view.findViewById(R.id.tv_search_none);
        ListView lvSearch = (ListView) view.findViewById(R.id.lv_search_market);
        adapter = new SearchAdapter();
        lvSearch.setAdapter(adapter);
        etSearch.addTextChangedListener(this);
        view.findViewById(R.id.tv_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 可获取焦点才能输入
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setOnOptionalDataChangeListener(OnOptionalDataChangeListener onOptionalDataChangeListener) {
        this.onOptionalDataChangeListener = onOptionalDataChangeListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mList.clear();
        // Blank or whitespace-only input clears the results and hides the 'none' label, e.g. '  '
        // shows an empty list with no message; the search itself gets the untrimmed text.
        if (s.toString().trim().length() > 0) {
            mList.addAll(App.searchMarketsByString(s.toString()));
            tvNone.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            tvNone.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 加入或取消自选: 改数据库和App.optionals, 然后通知监听者
     */
    private void changeOptional(MarketBean bean, boolean isOpt) {
        // The toast is shown before the database call, whatever its result.
        MyToast.showToast(context, isOpt ? "添加自选" : "取消自选");
        if (isOpt) {
            // App.optionals grows only when insert reports a positive result, keeping memory in
            // step with a successful write.
            if (dao.insert(bean) > 0) {
                App.optionals.add(bean);
            }
        } else {
            // Both the database delete and the in-memory removal match on index, which the DAO
            // takes as a string.
            dao.delete(bean.getIndex() + "");
            for (MarketBean temp : App.optionals) {
                if (temp.getIndex() == bean.getIndex()) {
                    App.optionals.remove(temp);
                    // break right after remove stops the for-each before it steps over the changed
                    // list; only the first match is removed.
                    break;
                }
            }
            // 其后的排序号前移, 下次加入的排在最后
            for (int i = 0; i < App.optionals.size(); i++) {
                // Writes each remaining item's list position as its order id, e.g. removing the
                // second of three leaves the others numbered 0 and 1.
                dao.updateOrderId(App.optionals.get(i).getIndex() + "", i);
            }
        }
        // Notified on every add and remove, even when insert added nothing.
        if (onOptionalDataChangeListener != null) {
            onOptionalDataChangeListener.optionalDataChange();
        }
    }

    private class SearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MarketBean bean = mList.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_lv, parent, false);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_mpName);
                holder.tvCode = (TextView) convertView.findViewById(R.id.tv_mpCode);
                holder.btnAdd = (SwitchImageButton) convertView.findViewById(R.id.btn_add);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(bean.getMpname());
            holder.tvCode.setText(String.format("(%s)", bean.getMpcode()));
            // The switch state is read from the database on every bind, so a row reused for
            // another item shows that item's state.
            holder.btnAdd.setOpt(dao.query(bean.getIndex() + ""));
            // 每次绑定都换监听, 复用的行对应当前的品种
            holder.btnAdd.setOnAddChangeListener(new SwitchImageButton.OnAddChangeListener() {
                @Override
                public void addChange(boolean isOpt) {
                    changeOptional(bean, isOpt);
                }
            });
            return convertView;
        }
    }

    /**
     * Kept in the row's tag so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        TextView tvName;
        TextView tvCode;
        SwitchImageButton btnAdd;
    }

    public interface OnOptionalDataChangeListener {
        void optionalDataChange();
    }
}

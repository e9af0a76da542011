/*
 * Shows the user's saved watch list as a drag-sortable list and keeps the list, its empty hint and
 * the stored order in step. The caller hands in the list that the adapter shows. The same list is
 * read by position for row clicks and for rewriting order ids through OptionalDao after a drag or
 * a swipe-remove. Edit mode turns dragging on and row clicks off. The scroll state pauses or
 * resumes the price push from the shared PriceConnector, and the adapter's codes are resent when
 * scrolling stops.
 */
package com.xm.trader.v3.ui.fragment.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.xm.trader.v3.MainActivity;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.market.OptionalAdapter;
import com.xm.trader.v3.db.dao.OptionalDao;
import com.xm.trader.v3.global.Constant;
import com.xm.trader.v3.model.bean.MarketBean;
import com.xm.trader.v3.service.market.PriceConnector;
import com.xm.trader.v3.ui.activity.MarketDetailActivity;
import com.yrb.dragsort_library.DragSortListView;

import java.util.List;

/**
 * 自选列表
 */
public class OptionalPage implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * Must be a MainActivity, since row clicks cast it to start the detail screen for a result.
     */
    private Context context;
    public View view;
    private DragSortListView mListView;
    private List<MarketBean> list;
    private OptionalAdapter optionalAdapter;
    private TextView mTextView;
    private ViewPager viewPager;
    private PriceConnector priceConnector;
    /**
     * Starts false; notifyEditStateChange flips it, while setEdit only stores a value and leaves
     * dragging and clicks as they are.
     */
    private boolean isEdit = false;
    private OptionalDao dao;

    public OptionalPage(List<MarketBean> list, Context context, ViewPager vp) {
        this.context = context;
        this.list = list;
        viewPager = vp;
        initView();
        priceConnector = PriceConnector.getInstance();
        dao = new OptionalDao(context);
    }

    public List<MarketBean> getList() {
        return list;
    }

    //负责更新相关的时候调用
    public void notifyDataSetChanged() {
        optionalAdapter.notifyDataSetChanged();
        refreshByList();
    }

    // 监听, 当集合有变动时, 显示层也更新
    private void refreshByList() {
        // INVISIBLE rather than GONE keeps each view's space in the layout, so exactly one of the
        // hint and the list is seen at a time.
        if (list.size() == 0) {
            mTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.INVISIBLE);
        } else {
            mTextView.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    public OptionalAdapter getOptionalAdapter() {
        return optionalAdapter;
    }

    private void initView() {
        view = View.inflate(context, R.layout.market_optional, null);
        mTextView = (TextView) view.findViewById(R.id.tv_add);
        mListView = (DragSortListView) view.findViewById(R.id.lv_market_optional);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty hint sends the user to the pager's first page.
                viewPager.setCurrentItem(0);
            }
        });
        mListView.setOnItemClickListener(this);
        optionalAdapter = new OptionalAdapter(list, context);
        mListView.setAdapter(optionalAdapter);
        mListView.setOnScrollListener(this);
        // 设置监听
        mListView.setDropListener(onDrop);
        mListView.setRemoveListener(onRemove);
        // Run once here so that a list which starts out empty shows the hint at once.
        refreshByList();
    }

    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {

        @Override
        public void drop(int from, int to) {

            //获取src的数据,下定决心删除它
            MarketBean marketBean = optionalAdapter.getItem(from);
            //原地爆炸!!!
            optionalAdapter.remove(marketBean);
            //在to的位置重新插入
            optionalAdapter.insert(marketBean, to);

            // 当此交换:数据库修改顺序
            //一个一个更新排序顺序!!!
            int min = Math.min(from, to);
            // Only rows between the two ends change position; moving row 2 to row 5 rewrites ids
            // for rows 2, 3, 4 and 5, each saved with its new index.
            int max = Math.max(from, to);

            for (int i = min; i <= max; i++) {
                dao.updateOrderId(list.get(i).getIndex() + "", i);
            }
        }
    };

    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            //指定位置的条目
            MarketBean marketBean = optionalAdapter.getItem(which);
            optionalAdapter.remove(marketBean);

            //从数据库删除指定的条目
            dao.delete(marketBean.getIndex() + "");
            //一个一个更新排序顺序!!!
            int min = which;
            // Every row after the removed one shifts up by one, so ids are rewritten from which to
            // the current end of the list.
            int max = list.size();
            for (int i = min; i < max; i++) {
                // Each remaining row is saved with its position as its new order id.
                dao.updateOrderId(list.get(i).getIndex() + "", i);
            }
            // 检查集合信息
            if (list.size() == 0) refreshByList();
        }
    };

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public boolean isEdit() {
        return isEdit;
    }

    //通知编辑状态改变了
    public void notifyEditStateChange() {
        //先把状态反过来
        isEdit = !isEdit;
        //方便拖拽
        mListView.setDragEnabled(isEdit);
        // Detaching the click listener in edit mode keeps a tap during reordering from opening the
        // detail screen; leaving edit mode puts it back.
        mListView.setOnItemClickListener(isEdit ? null : this);
        //刷新!!!
        optionalAdapter.changeEditState();
    }

    private DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile() {
        // Past 0.8 the speed jumps to the row count times 1000, so 20 rows give 20000; below that
        // it grows slowly as ten times w, so w of 0.5 gives 5.
        @Override
        public float getSpeed(float w, long t) {

            //刚开始，尽量慢的移动
            return w > 0.8f ? optionalAdapter.getCount() / 0.001f : 10.0f * w;
        }
    };

    // 条目点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, MarketDetailActivity.class);
        Bundle bundle = new Bundle();
        // The bean is taken by position from the shared list, so positions must match the list
        // order; it travels as a Serializable extra under Constant.MARKER.
        bundle.putSerializable(Constant.MARKER, list.get(position));
        intent.putExtras(bundle);
        ((MainActivity) context).startActivityForResult(intent, 0);
    }

    //滚动状态改变: 停止时恢复推送, 滚动时暂停推送
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                // When scrolling stops, the adapter's getSb() value is formatted into
                // Constant.json and sent right after pushing is turned back on.
                String data = String.format(Constant.json, optionalAdapter.getSb());
                priceConnector.setPushData(true);
                priceConnector.sendJsonToServer(data);
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                // Touch scrolling and flinging both pause the push while the rows move.
                priceConnector.setPushData(false);
                break;
            case SCROLL_STATE_FLING:
                priceConnector.setPushData(false);
                break;
        }
    }

    /**
     * Left empty; only changes of scroll state drive the push here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}

/*
 * Renders one broadcast message: a header with a type-specific bracketed tag before the sender's
 * nickname, the time, an optional title, the content with a coloured 【精】 prefix for featured
 * items, and an optional picture. The message type string drives most choices: the tag text and
 * its length, whether a per-user fallback image is loaded, which header block is shown, and where
 * a tap leads. setData keeps the item in dataR so onClick acts on the row currently bound. Types 3
 * and 4 open an analyst page built from the sender's id and nickname; other types open the
 * broadcast detail with the whole item.
 */
package com.xm.trader.v3.ui.fragment.information.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.xm.trader.v3.R;
import com.xm.trader.v3.adapter.information.subinfoadapter.UtilInfo.UtilInfo;
import com.xm.trader.v3.model.bean.MobileBroadcastInfoBean;
import com.xm.trader.v3.model.bean.RankBean;
import com.xm.trader.v3.ui.activity.NewsBroadcastActivity;
import com.xm.trader.v3.ui.activity.documentary.AnalystsActivity;
import com.xm.trader.v3.util.Constants;

/**
 * A special {@link BaseViewHolder} for displaying an array of information.
 * 交易快讯
 */
public class TransactionBroadcasteViewHolder extends BaseViewHolder<MobileBroadcastInfoBean.DataBean>
        implements View.OnClickListener {

    /**
     * Item most recently bound; onClick reads its type, user id and nickname.
     */
    private MobileBroadcastInfoBean.DataBean dataR;
    private ImageView headPic;
    private TextView headName;
    private TextView headTime;
    private TextView bigTitle;
    private TextView detailInfo;
    private ImageView smallPic;
    private LinearLayout first;
    private TextView productTag;
    private Context mContext;

    public TransactionBroadcasteViewHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.news_lv_item_broadcast_02);
        mContext = context;
        headPic = $(R.id.headPic);
        headName = $(R.id.headName);
        headTime = $(R.id.headTime);
        bigTitle = $(R.id.bigTitle);
        detailInfo = $(R.id.detailInfo);
        productTag = $(R.id.product_tag);
        smallPic = $(R.id.smallPic);
        first = $(R.id.first);
        itemView.setOnClickListener(this);
    }

    @Override
    public void setData(MobileBroadcastInfoBean.DataBean data) {
        System.out.println(data);
        dataR=data;
        String showTime = data.getTime();
        final String title = data.getTitle();
        data.getAvater();
        String nickName = data.getNickname();
        String sendContent = data.getContent();
        final String digest = data.getIsdigest();
        String msgType_ = data.getMsgType();
        final String figurePath = data.getFigure();

        SpannableStringBuilder spanStr_ = new SpannableStringBuilder();
        // The count equals the length of the tag prepended below: 【广告】 for type "2" is 4
        // characters, 【交易闪光点】 for "7" is 7, and the other tags such as 【策略推荐】 are 6; it goes with
        // the orange colour to UtilInfo.SpannableStringBuilder.
        int s_LenSS_ = 0;
        int RGB_int_ = Color.rgb(255, 128, 0);
        if (msgType_.equals("2")) {
            s_LenSS_ = 4;
        } else if (msgType_.equals("7")) {
            s_LenSS_ = 7;
        } else {
            s_LenSS_ = 6;
        }

        // Types 1 and 2 replace the nickname with the tag alone; types 3 to 7 keep it after the
        // tag and a dash, e.g. "【高手推荐】-" then the nickname. Any other type keeps the bare
        // nickname.
        if (msgType_.equals("1")) {
            nickName = "【呼啸广播】";
        }
        if (msgType_.equals("2")) {
            nickName = "【广告】";
        }
        if (msgType_.equals("4")) {
            nickName = "【策略推荐】" + "-" + nickName;
        }
        if (msgType_.equals("3")) {
            nickName = "【高手推荐】" + "-" + nickName;
        }
        if (msgType_.equals("5")) {
            nickName = "【交易周报】" + "-" + nickName;
        }
        if (msgType_.equals("6")) {
            nickName = "【交易规划】" + "-" + nickName;
        }
        if (msgType_.equals("7")) {
            nickName = "【交易闪光点】" + "-" + nickName;
        }

        spanStr_ = UtilInfo.SpannableStringBuilder(RGB_int_, s_LenSS_, msgType_, nickName);

        headName.setText(spanStr_);
        headTime.setText(UtilInfo.StringDateFormat01(showTime));
        bigTitle.setText(title);

        // 精选内容加上带颜色的【精】前缀
        if (digest.equals("1")) {
            String str_TitleDetail_ = "【精】" + sendContent;
            SpannableStringBuilder spanStrContent_ = new SpannableStringBuilder(str_TitleDetail_);
            ForegroundColorSpan span_2 = new ForegroundColorSpan(Color.rgb(74, 165, 255));
            // Indices 0 to 3 cover exactly the three characters of 【精】, so only the prefix turns
            // blue.
            spanStrContent_.setSpan(span_2, 0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            detailInfo.setText(spanStrContent_);

        } else {
            detailInfo.setText(sendContent);
        }

        // A non-empty figure path wins; otherwise types 3 and 4 fall back to an image named after
        // the user id, and other types hide the picture. Each branch sets visibility itself
        // because a recycled row keeps whatever the previous item left.
        if (!"".equals(figurePath)) {
            Glide.with(mContext)
                    .load(figurePath)
                    .crossFade(200)
                    .override(130, 130)
                    .thumbnail(0.90f)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .skipMemoryCache(true)//跳过内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE)//不要在disk缓存中缓存to这张图片
                    .into(smallPic);
            smallPic.setVisibility(View.VISIBLE);
        } else {
            if (msgType_.equals("4") || msgType_.equals("3")) {
                String url = Constants.url("http://203.0.113.10:8097/exportimgs/" + data.getUserid() + ".png");
                Glide.with(mContext)
                        .load(url)
                        .crossFade(200)
                        .override(130, 130)
                        .thumbnail(0.90f)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .skipMemoryCache(true)//跳过内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.NONE)//不要在disk缓存中缓存to这张图片
                        .into(smallPic);
                smallPic.setVisibility(View.VISIBLE);
            } else {
                smallPic.setVisibility(View.GONE);
            }
        }
        // An empty title collapses the title view instead of leaving a blank line.
        if (!"".equals(title)) {
            bigTitle.setVisibility(View.VISIBLE);
        } else {
            bigTitle.setVisibility(View.GONE);
        }
        // Type 2 swaps the first header block for the product tag; other types show the block and
        // hide the tag.
        if (msgType_.equals("2")) {
            first.setVisibility(View.GONE);
            productTag.setVisibility(View.VISIBLE);
        } else {
            first.setVisibility(View.VISIBLE);
            productTag.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        String msgType = dataR.getMsgType();
        if (msgType.equals("3") || msgType.equals("4")) {
            RankBean.DataBean rankDataBean = new RankBean.DataBean();
            rankDataBean.setId(dataR.getUserid());
            rankDataBean.setNick_name(dataR.getNickname());
            rankDataBean.setUser_name(dataR.getNickname());
            // Type 3 maps to user type "2" and type 4 to "3"; the nickname fills both nick and
            // user name.
            rankDataBean.setUser_type(msgType.equals("3") ? "2" : "3");
            Intent intent = new Intent(mContext, AnalystsActivity.class);
            // Starting an activity from a context that is not an Activity requires a new task, and
            // mContext is only known as a Context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 在新的任务栈中启动activity
            intent.putExtra("RankDataBean",rankDataBean);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, NewsBroadcastActivity.class);
            intent.putExtra("MobileBroadcastInfoBean.DataBean",dataR);
            mContext.startActivity(intent);
        }
    }
}

/*
 * Shows a list of replies in a RecyclerView, giving each row the author's display name, the reply
 * text, a round avatar and a timestamp shortened to minutes. Rows come from an internal list that
 * only add, addAll, remove and removeAll change. Each of these calls notifyDataSetChanged, so the
 * whole list is rebound after any change. Binding masks names that look like mobile numbers and
 * reformats the reply date.
 */
package com.xm.trader.v3.adapter.documentary;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xm.trader.v3.R;
import com.xm.trader.v3.global.App;
import com.xm.trader.v3.model.bean.Reply;
import com.xm.trader.v3.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    /**
     * The list belongs to the adapter and is never reassigned, so getItemCount's null check always
     * takes the size branch.
     */
    private ArrayList<Reply.DataBean> dataList = new ArrayList<>();
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * This format reads the incoming text including seconds, and format above writes it back
     * without them, so "yyyy-MM-dd HH:mm:ss" input is shown as "yyyy-MM-dd HH:mm".
     */
    private SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_text, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobile(String mobiles) {
        // 第一位为1，第二位为3、5、7、8、4中的一个，后面是9位0～9的数字
        String telRegex = "^1(3|5|7|8|4)\\d{9}";
        Pattern pattern = Pattern.compile(telRegex);
        Matcher matcher = pattern.matcher(mobiles);
        // matches() needs the whole string to fit, so only exactly 11 digits pass: "13812345678"
        // is true, the 10-digit "1381234567" is false, and "12812345678" is false because 2 is not
        // an allowed second digit.
        return matcher.matches();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Reply.DataBean dataBean = dataList.get(position);

        String name = dataBean.getUserName();
        // Appending "" turns the ID into text so it can be compared with the literal "UID". When
        // they are equal, the row is labelled as the viewer's own comment instead of showing the
        // name.
        String userID = dataBean.getUserID() + "";
        if ("UID".equals(userID)) {
            holder.name.setText("[我的评论]");
        } else {
            if(isMobile(name)){
                // This branch is only reached for an 11-digit number, so substring(7,11) stays in
                // bounds; for example "13812345678" becomes "138****5678".
                holder.name.setText(name.substring(0,3)+"****"+name.substring(7,11));
            }else{
                holder.name.setText(name);
            }
        }
        holder.content.setText(dataBean.getContent());
        // The avatar is circle-cropped at 60x60 and shows a 0.3-size thumbnail first. The memory
        // cache is skipped, and only the transformed result is kept on disk.
        Glide.with(App.context)
                .load(dataBean.getAvatar())
                .placeholder(R.mipmap.ic_load_user_pic)
                .error(R.mipmap.ic_load_failed)
                .bitmapTransform(new CropCircleTransformation(Glide.get(App.context).getBitmapPool()))
                .crossFade(500)
                .skipMemoryCache(true)
                .override(60, 60)
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(holder.img);
        // The server separates date and time with 'T', and replacing it lets dataFormat read the
        // text.
        String date = dataBean.getCreateDate().replaceAll("T", " ");
        try {
            Date parse = dataFormat.parse(date);
            LogUtils.e(parse.toString());
            holder.time.setText(format.format(parse));
        } catch (ParseException e) {
            e.printStackTrace();
            // When the text doesn't fit the seconds pattern, the row shows it with only the 'T'
            // replaced.
            holder.time.setText(date);
        }
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Returns what List.addAll returns, so an empty input gives false and triggers no refresh.
     */
    public boolean addAll(List<Reply.DataBean> dataBeanList) {
        boolean b = false;
        if (b = dataList.addAll(dataBeanList)) {
            notifyDataSetChanged();
        }
        return b;
    }

    public boolean add(Reply.DataBean dataBean) {
        boolean b = false;
        if (b = dataList.add(dataBean)) {
            notifyDataSetChanged();
        }
        return b;
    }

    /**
     * Drops the first element equal to the argument; when nothing matches, the list is left as it
     * is and not refreshed.
     */
    public boolean remove(Reply.DataBean dataBean) {
        boolean b = false;
        if (b = dataList.remove(dataBean)) {
            notifyDataSetChanged();
        }
        return b;
    }

    /**
     * Clears and refreshes unconditionally and always reports true.
     */
    public boolean removeAll() {

        dataList.clear();
        notifyDataSetChanged();
        return true;
    }

    /**
     * Looks up the four row views once per inflated row, so binding doesn't search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        TextView name;
        TextView time;
        TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img_user_pic);
            name = (TextView) itemView.findViewById(R.id.tv_comment_name);
            time = (TextView) itemView.findViewById(R.id.home_page_pinlun_time);
            content = (TextView) itemView.findViewById(R.id.tv_comment_content);
        }
    }
}

/*
 * Horizontal row of star ImageViews whose first N stars show the full image and the rest the empty
 * one. The constructor reads size, margin, star count and both images from the MyRatingBar
 * styleable; onFinishInflate then builds the stars with a default level of 3, and setProgress
 * repaints them later.
 */
package com.xm.trader.v3.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xm.trader.v3.R;

public class MyRatingBar extends LinearLayout {

    /**
     * Star width and height in pixels; getDimension converts an attribute value to pixels, and 20
     * is kept when it is absent.
     */
    private int size = 20;
    private int mMargin = 5;
    private int mStarNum = 5;
    private int star_empty;
    private int star_full;
    /**
     * Full stars drawn at the first build only; setProgress does not change this field.
     */
    private int level = 3;

    public MyRatingBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRatingBar(context, attrs);
    }

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //初始化RatingBar自定义的内容
    private void initRatingBar(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MyRatingBar, 0, 0);
       // getIndexCount covers only attributes actually set, so unset ones keep their field
       // defaults.
       int count = typedArray.getIndexCount();

        for (int i = 0; i < count; i++) {

            int attr = typedArray.getIndex(i);

            // 属性在styleable数组中的下标：0大小、1间距、2数量、3空星图、4满星图
            switch (attr) {
                case 0:
                    size = (int) typedArray.getDimension(attr, size);
                    break;
                case 1:
                    mMargin = (int) typedArray.getDimension(attr, mMargin);
                    break;
                case 2:
                    mStarNum = typedArray.getInt(attr, mStarNum);
                    break;
                case 3:
                    star_empty = typedArray.getResourceId(attr, star_empty);
                    break;
                case 4:
                    star_full = typedArray.getResourceId(attr, star_full);
                    break;
            }
        }
        typedArray.recycle();

        // Both images are required; with no attributes, as from the Context-only constructor,
        // star_empty stays 0 and construction throws.
        if (star_empty == 0) {
            throw new IllegalArgumentException("you must be set image!");
        }
        if (star_full == 0) {
            throw new IllegalArgumentException("you must be set image!");
        }
    }

    /**
     * 完成view的加载，如果调用inflate去加载一个布局或者view，这个方法就是整个view加载完成的标志
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        //设置默认后星星
        setStars(mStarNum);
    }

    /**
     * 设置星星的数量
     */
    private void setStars(int number) {
        // A non-positive count only logs a stack trace; the loop below then adds no stars.
        if (number <= 0) {
            try {
                throw new Exception("设置的数据不能小于等于零");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Clears earlier stars before rebuilding. With the defaults, 5 stars of 20 px plus a 5 px
        // gap before every star but the first make a row 5*20 + 4*5 = 120 px wide.
        removeAllViews();
        for (int i = 0; i < number; i++) {
            ImageView imageView = new ImageView(getContext());
            LayoutParams layoutParams = new LayoutParams(size, size);
            if (i != 0) {
                layoutParams.leftMargin = mMargin;
            }
            imageView.setLayoutParams(layoutParams);
            addView(imageView);
            imageView.setImageResource(star_empty);
        }
        setLevel(level);
    }

    //将前level颗星设置为满星
    private void setLevel(int level) {
        // Bounded by child count, so 7 on a 5-star bar fills all 5 and 0 or less fills none; it
        // never empties a star.
        for (int i = 0; i < level && i < getChildCount(); i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setImageResource(star_full);
        }
    }

    //把所有星星重置为空星
    private void resetDefaultImage() {
        // setProgress calls this first because setLevel only sets full images; without it, going
        // from 4 stars to 2 would leave stars 3 and 4 full.
        int cNum = getChildCount();
        for (int i = 0; i < cNum; i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            imageView.setImageResource(star_empty);
        }
    }

    /**
     * 设置星星分数
     */
    public void setProgress(int stars) {
        //设置空白的
        resetDefaultImage();
        //再设置满星
        setLevel(stars);
    }
}

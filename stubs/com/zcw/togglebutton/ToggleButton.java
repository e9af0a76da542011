/*
 * Stand-in for ToggleButton (com.zcw.togglebutton), which no registry serves: only what the app calls.
 * An on/off switch drawn as a rounded track with a white knob: green with the knob right when on,
 * light grey with the knob left when off. A tap flips it, unless the app sets its own click listener
 * (as it does), which then decides the state with setToggleOn/setToggleOff.
 */
package com.zcw.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ToggleButton extends View {
    private static final int ON_COLOR = 0xff4ebb7a;
    private static final int OFF_COLOR = 0xffdadbda;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean on;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                on = !on;
                invalidate();
            }
        });
    }

    public void setToggleOn() {
        on = true;
        invalidate();
    }

    public void setToggleOff() {
        on = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认大小 50x30dp
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft(), top = getPaddingTop();
        float r = h / 2;
        rect.set(left, top, left + w, top + h);
        paint.setColor(on ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(rect, r, r, paint);
        float gap = h / 15;
        float cx = on ? left + w - r : left + r;
        paint.setColor(0xffffffff);
        canvas.drawCircle(cx, top + r, r - gap, paint);
    }
}

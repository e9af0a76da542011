/*
 * Animates a LinearLayout's height open or shut in 21 steps. A background thread posts one height
 * update per step to the view's message queue and sleeps 15 ms between posts. The last step
 * notifies the optional finish listener. setLayoutHeight must be called with a positive height
 * before expand does anything, because it sets both the target height and the step size. collapse
 * hides the view with GONE once its height reaches zero, and expand makes it visible at height
 * zero before growing it.
 */
package com.xm.trader.v3.util.tradutil;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

//点击动画效果
public class ExpandableLayout extends LinearLayout {
    private String TAG = ExpandableLayout.class.getSimpleName();//Log输出Tag
    private int layoutHeight = -1;//布局高度
    private int OPEN_LAYOUT_TINMES = 20;//假设需要20次才能打开整个布局
    private int SLEEP_TIME = 15;//Sleep 15毫秒
    private float layoutStep = 8;//每次变化的高度（缺省值，非准确值）
    private OnExpandFinishListener onExpand = null;//完成弹开动的接口监听
    private OnCollapseFinishListener onCollapse = null;//完成关闭动画的接口监听

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnExpandFinishListener(OnExpandFinishListener oeListener) {
        this.onExpand = oeListener;
    }

    public void setOnCollapseFinishListener(OnCollapseFinishListener ocListener) {
        this.onCollapse = ocListener;
    }

    public void setLayoutHeight(int height) {
        layoutHeight = height;
        // Example: height 300 gives a step of 15 px, so step i sets (int)(15 * i) px, ending at
        // 300.
        layoutStep = (1.0f * layoutHeight) / OPEN_LAYOUT_TINMES;// 每次仲缩的高度
    }

    //关闭该布局（动画形式）
    //用多线程方式
    public void collapse() {
        new Thread() {
            public void run() {
                // Runs 21 times (index 0 to 20), so the last update lands on exactly zero height;
                // the pacing makes the animation take at least about 300 ms.
                for (int i = 0; i < OPEN_LAYOUT_TINMES + 1; i++) {//假设需要20次才能打开整个布局
                    final int index = i;//线程通信，需要使用final定义，否则访问不到其值
                    // post queues the runnable on the view's UI thread, so layout changes don't
                    // happen on this worker thread; the Thread object is only used as a Runnable
                    // and is never started.
                    post(new Thread() {
                        @Override
                        public void run() {
                            // Each step replaces the layout params with new ones of MATCH_PARENT
                            // width, so any earlier width or margin settings are lost.
                            LayoutParams params = new LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    (int) ((OPEN_LAYOUT_TINMES - index) * layoutStep));//逐步关闭
                            setLayoutParams(params);
                            if (index == OPEN_LAYOUT_TINMES) {//表示已完成
                                setVisibility(GONE);//隐藏本布局

                                if (onCollapse != null) {
                                    onCollapse.onCollapseFinish();//回调
                                }
                            }
                        }
                    });
                    try {
                        // The sleep only spaces out the posts; if interrupted, the stack trace is
                        // printed and the loop goes on.
                        Thread.sleep(SLEEP_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }


    //展开该布局（动画形式）
    //用多线程方式
    public void expand() {
        // layoutHeight starts at -1, so expand does nothing until a positive height has been set.
        if (layoutHeight > 0) {//必须是已calculate的高度
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, 0);//一开始高度为0
            // Height is set to zero before VISIBLE, so the view appears from zero height rather
            // than at its previous size.
            setLayoutParams(params);
            setVisibility(VISIBLE);
            new Thread() {
                public void run() {
                    for (int i = 0; i < OPEN_LAYOUT_TINMES + 1; i++) {//假设需要20次才能打开整个布局
                        final int index = i;//线程通信，需要使用final定义，否则访问不到其值
                        post(new Thread() {
                            @Override
                            public void run() {
                                LayoutParams params = new LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        (int) (layoutStep * index));
                                setLayoutParams(params);
                                // Fires on the UI thread, right after the full-height params are
                                // applied.
                                if (index == OPEN_LAYOUT_TINMES) {//表示已完成，可进行“完成”引用的操作
                                    if (onExpand != null) {
                                        onExpand.onExpandFinish();//回调
                                    }
                                }
                            }
                        });
                        try {
                            Thread.sleep(SLEEP_TIME);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    //弹开动画完成接口
    public interface OnExpandFinishListener {
        /**
         * Called on the UI thread once the last expand step has been applied.
         */
        public void onExpandFinish();
    }

    //关闭动画完成接口
    public interface OnCollapseFinishListener
    {
        /**
         * Called on the UI thread after the view is set to GONE.
         */
        public void onCollapseFinish();
    }
}

/*
 * Stand-in for DragSortListView (com.yrb.dragsort_library), which no registry serves: only what the app
 * calls. A ListView whose rows can be reordered and removed:
 * - drag: pressing a row's drag handle, or a long press on a row whose drag handle is showing, picks the
 *   row up (drawn under the finger); letting go calls DropListener.drop(from, to), to being the row under
 *   the finger. Only while drag is enabled (setDragEnabled, on by default).
 * - remove: a tap on a row's click-remove view calls RemoveListener.remove(which).
 * The handle and remove views are found in each row by the app's ids named "drag_handle" and
 * "click_remove" (no XML attributes needed); hidden ones do nothing. Dragging near the top or bottom edge
 * scrolls the list.
 */
package com.yrb.dragsort_library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    public interface DragScrollProfile {
        float getSpeed(float w, long t);
    }

    private final int handleId;
    private final int removeId;
    private final GestureDetector longPress;
    private final Paint dragPaint = new Paint();
    private DropListener dropListener;
    private RemoveListener removeListener;
    private boolean dragEnabled = true;

    private int dragFrom = INVALID_POSITION;
    private int removeAt = INVALID_POSITION;
    private Bitmap dragImage;
    private float dragLeft;
    private float dragY;
    private float grabOffset;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleId = getResources().getIdentifier("drag_handle", "id", context.getPackageName());
        removeId = getResources().getIdentifier("click_remove", "id", context.getPackageName());
        dragPaint.setAlpha(0xb0);
        longPress = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                int pos = pointToPosition((int) e.getX(), (int) e.getY());
                if (dragEnabled && dragFrom == INVALID_POSITION && pos != INVALID_POSITION
                        && shownView(pos, handleId) != null) {
                    startDrag(pos, e.getY());
                    // 列表自己不再处理这次触摸
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    DragSortListView.super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
            }
        });
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (dragFrom != INVALID_POSITION) {
            dragY = ev.getY();
            if (action == MotionEvent.ACTION_MOVE) {
                int edge = getHeight() / 8;
                if (dragY < edge) {
                    scrollListBy(-edge / 4);
                } else if (dragY > getHeight() - edge) {
                    scrollListBy(edge / 4);
                }
            } else if (action == MotionEvent.ACTION_UP) {
                drop();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                endDrag();
            }
            invalidate();
            return true;
        }
        if (removeAt != INVALID_POSITION) {
            if (action == MotionEvent.ACTION_UP) {
                int which = removeAt;
                removeAt = INVALID_POSITION;
                if (hit(which, removeId, ev) && removeListener != null) {
                    removeListener.remove(which);
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                removeAt = INVALID_POSITION;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (pos != INVALID_POSITION) {
                if (hit(pos, removeId, ev)) {
                    removeAt = pos;
                    return true;
                }
                if (dragEnabled && hit(pos, handleId, ev)) {
                    startDrag(pos, ev.getY());
                    return true;
                }
            }
        }
        longPress.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** The view with this id in the row at pos, if it is showing. */
    private View shownView(int pos, int id) {
        View row = getChildAt(pos - getFirstVisiblePosition());
        if (id == 0 || row == null) {
            return null;
        }
        View v = row.findViewById(id);
        return v != null && v.isShown() ? v : null;
    }

    /** Whether the event lies on the showing view with this id in the row at pos. */
    private boolean hit(int pos, int id, MotionEvent ev) {
        View v = shownView(pos, id);
        if (v == null) {
            return false;
        }
        float left = 0, top = 0;
        for (View p = v; p != this; p = (View) p.getParent()) {
            left += p.getLeft();
            top += p.getTop();
        }
        return ev.getX() >= left && ev.getX() < left + v.getWidth()
                && ev.getY() >= top && ev.getY() < top + v.getHeight();
    }

    private void startDrag(int pos, float y) {
        View row = getChildAt(pos - getFirstVisiblePosition());
        dragFrom = pos;
        dragY = y;
        dragLeft = row.getLeft();
        grabOffset = y - row.getTop();
        dragImage = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()),
                Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(dragImage));
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
    }

    private void drop() {
        int from = dragFrom;
        // 手指下方的那一行 (行间空隙算上面一行)
        int to = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getTop() <= dragY) {
                to = getFirstVisiblePosition() + i;
            }
        }
        to = Math.min(to, getCount() - 1);
        endDrag();
        if (to != from && dropListener != null) {
            dropListener.drop(from, to);
        }
    }

    private void endDrag() {
        dragFrom = INVALID_POSITION;
        dragImage = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragImage != null) {
            canvas.drawBitmap(dragImage, dragLeft, dragY - grabOffset, dragPaint);
        }
    }
}

/*
 * Small working replacement for the FeatureCoverFlow carousel of a third-party cover-flow library,
 * which is not served. It lays the adapter's views out in one scrollable row, keeps the selected
 * one centred, and when a scroll comes to rest centres the nearest item and reports its position.
 * Only the members the time card screens call; no custom XML attributes.
 */
package it.moondroid.coverflow.components.ui.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class FeatureCoverFlow extends HorizontalScrollView {

    public interface OnScrollPositionListener {
        void onScrolledToPosition(int position);

        void onScrolling();
    }

    private final LinearLayout row;
    private OnScrollPositionListener listener;
    private int selected;

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (row.getChildCount() == 0) {
                return;
            }
            int nearest = 0;
            int centre = getScrollX() + getWidth() / 2;
            for (int i = 1; i < row.getChildCount(); i++) {
                if (Math.abs(middle(i) - centre) < Math.abs(middle(nearest) - centre)) {
                    nearest = i;
                }
            }
            selected = nearest;
            if (getScrollX() != offset(nearest)) {
                smoothScrollTo(offset(nearest), 0); // reported when this scroll comes to rest
            } else if (listener != null) {
                listener.onScrolledToPosition(nearest);
            }
        }
    };

    public FeatureCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
        setHorizontalScrollBarEnabled(false);
    }

    public void setAdapter(Adapter adapter) {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, this));
        }
    }

    public void setOnScrollPositionListener(OnScrollPositionListener listener) {
        this.listener = listener;
    }

    /** Centres the item at once. */
    public void setSelection(int position) {
        selected = position;
        requestLayout();
    }

    /** Centres the item at once; the adapter calls it while binding the selected item. */
    public void setSeletedItemPosition(int position) {
        setSelection(position);
    }

    /** Scrolls until the item is centred. */
    public void scrollToPosition(int position) {
        selected = position;
        if (position < row.getChildCount()) {
            smoothScrollTo(offset(position), 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // half a width of room at both ends, so the first and last items can be centred too
        int half = MeasureSpec.getSize(widthMeasureSpec) / 2;
        row.setPadding(half, 0, half, 0);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (selected < row.getChildCount()) {
            scrollTo(offset(selected), 0);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrolling();
        }
        removeCallbacks(settle);
        postDelayed(settle, 100);
    }

    private int middle(int i) {
        View child = row.getChildAt(i);
        return (child.getLeft() + child.getRight()) / 2;
    }

    private int offset(int i) {
        return middle(i) - getWidth() / 2;
    }
}

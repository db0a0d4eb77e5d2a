/*
 * Puts its own listener on the list to work out, on every scroll, which section row should float
 * at the top and how far the next section pushes it up. dispatchDraw then draws that copy over the
 * children. The caller's listener is kept apart and still gets every call. The pinned view comes
 * from the adapter but never joins the view hierarchy, so it is measured, laid out and drawn by
 * hand.
 */
package com.weltelix.kangzhidoctor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section rows stay pinned at the top while the rows of their section scroll under them; the next
 * section row pushes the pinned one up. The adapter tells which view types are sections.
 */
public class PinnedSectionListView extends ListView {

    /** An adapter whose rows of some view types are section headers. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * The caller's listener; the list itself always keeps scrollListener.
     */
    private OnScrollListener userScrollListener;
    private View pinnedView;
    /**
     * -1 while nothing is pinned.
     */
    private int pinnedPosition = -1;
    /**
     * Zero or negative: how far the next section row pushes the pinned view up.
     */
    private int pinnedOffset;

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (userScrollListener != null) {
                userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinned(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        super.setOnScrollListener(scrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(scrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Stores the caller's listener instead of replacing the internal one, which would stop the
        // pinning.
        userScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A new adapter drops the cached pinned view, which was built by the old adapter.
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    private boolean isSection(ListAdapter adapter, int position) {
        // An adapter without the interface has no sections, so nothing is pinned.
        return adapter instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinned(int first, int visible) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || visible == 0) {
            pinnedView = null;
            return;
        }
        int section = first;
        // Walks back from the first visible row to the nearest section row at or above it; rows
        // before the first section leave section at -1.
        while (section >= 0 && !isSection(adapter, section)) {
            section--;
        }
        // A section row that is itself at the very top needs no pinned copy.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            // A view is built only when the section changes. It is measured at the list's inner
            // width and its own natural height, then laid out at the origin, since it has no
            // parent.
            pinnedView = adapter.getView(section, section == pinnedPosition ? pinnedView : null, this);
            int width = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            pinnedView.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        pinnedOffset = 0;
        // Only the first section row below the top counts: with a pinned height of 60 and that
        // row's top at 40, the offset is -20, sliding the pinned view up by 20.
        for (int i = 1; i < visible; i++) {
            if (isSection(adapter, first + i)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < pinnedView.getHeight()) {
                    pinnedOffset = top - pinnedView.getHeight();
                }
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            // Drawn after the children so that it covers the rows, moved by the padding and the
            // push-up offset.
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }
}

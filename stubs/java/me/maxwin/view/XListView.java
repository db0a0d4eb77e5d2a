/*
 * Small working replacement for XListView (me.maxwin.view), which is not served: a ListView with a header row that
 * pulling down past it starts a refresh, and a footer row that a tap turns into "load more".
 * As in the original, the header is always row 0 of the list.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {
    /** Pull distance (px) past which a release at the top starts a refresh. */
    private static final int PULL_TO_REFRESH = 60;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final TextView header;
    private final TextView footer;
    private IXListViewListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loading;
    private boolean footerAdded;
    private float lastY = -1;
    private float pulled;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(View.GONE);
        addHeaderView(header, null, false);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setText("查看更多");
        footer.setVisibility(View.GONE);
        // Load more starts only from a tap on the footer here, while XListView also starts it when
        // the list is pulled up past its last row.
        footer.setOnClickListener(v -> startLoadMore());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!enable) {
            header.setVisibility(View.GONE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (!enable) {
            loading = false;
        }
    }

    public void stopRefresh() {
        refreshing = false;
        // The header disappears at once here, while XListView scrolls it back out of view with an
        // animation.
        header.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    /**
     * XListView puts this text in a separate time label under the pull status, but here it
     * replaces the header's only text, so the next pull overwrites it.
     */
    public void setRefreshTime(String time) {
        header.setText(time);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pulled = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY >= 0 && getFirstVisiblePosition() == 0) {
                    pulled += ev.getRawY() - lastY;
                    if (pullRefreshEnabled && !refreshing && pulled > 0) {
                        header.setVisibility(View.VISIBLE);
                        header.setText(pulled > PULL_TO_REFRESH ? "松开刷新数据" : "下拉刷新");
                    }
                }
                lastY = ev.getRawY();
                break;
            default:
                if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0 && pulled > PULL_TO_REFRESH) {
                    refreshing = true;
                    header.setText("正在加载...");
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    header.setVisibility(View.GONE);
                }
                lastY = -1;
                pulled = 0;
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        if (pullLoadEnabled && !loading) {
            loading = true;
            footer.setText("正在加载...");
            if (listener != null) {
                listener.onLoadMore();
            }
        }
    }
}

package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import in.srain.cube.views.loadmore.LoadMoreDefaultFooterView;

/**
 * Stand-in (see LoadMoreContainer): the served cube-sdk 1.0.44 list container, which does the scrolling, footer and
 * paging work, under the package and with the members the app calls.
 */
public class LoadMoreListViewContainer extends in.srain.cube.views.loadmore.LoadMoreListViewContainer
        implements LoadMoreContainer {
    private LoadMoreDefaultFooterView footer;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** cube-sdk 1.0.44 adds its default footer under the name useDefaultHeader. */
    public void useDefaultFooter() {
        footer = new LoadMoreDefaultFooterView(getContext());
        footer.setVisibility(GONE);
        setLoadMoreView(footer);
        setLoadMoreUIHandler(footer);
    }

    public void setLoadMoreHandler(final LoadMoreHandler handler) {
        super.setLoadMoreHandler(container -> handler.onLoadMore(this));
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        loadMoreFinish(false, true);
        if (footer != null) {
            footer.setVisibility(VISIBLE);
            TextView text = footer.findViewById(in.srain.cube.R.id.cube_views_load_more_default_footer_text_view);
            text.setText(errorMessage);
        }
    }
}

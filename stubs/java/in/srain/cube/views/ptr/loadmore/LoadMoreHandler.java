package in.srain.cube.views.ptr.loadmore;

/** Stand-in (see LoadMoreContainer): called when the list reaches its bottom and more rows may follow. */
public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}

package in.srain.cube.views.ptr.loadmore;

/**
 * Stand-in: the load-more container of the ultra-ptr "loadmore" package, which no served artifact holds. It is the
 * served cube-sdk 1.0.44 container interface plus the error call the app makes.
 */
public interface LoadMoreContainer extends in.srain.cube.views.loadmore.LoadMoreContainer {

    /** Ends a failed load: the footer shows the message and the next reach of the bottom tries again. */
    void loadMoreError(int errorCode, String errorMessage);
}

package unnamed;

/** Asked by a ListViewEx whether more rows exist, and told when the user pulls for them. */
public interface OnLoadMoreListener {
    void onLoadMore();

    boolean hasMore();
}

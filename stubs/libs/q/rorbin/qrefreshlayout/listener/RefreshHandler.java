package q.rorbin.qrefreshlayout.listener;

// Stands in for q.rorbin:QRefreshLayout's RefreshHandler: told when the layout starts a refresh or a
// load-more.

import q.rorbin.qrefreshlayout.QRefreshLayout;

public interface RefreshHandler {

    void onRefresh(QRefreshLayout refresh);

    void onLoadMore(QRefreshLayout refresh);
}

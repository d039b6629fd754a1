/* Stand-in for RefreshLayout (com.scwang.smartrefresh.layout.api), which no registry serves: the face of a
   refresh layout that its listeners are handed. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}

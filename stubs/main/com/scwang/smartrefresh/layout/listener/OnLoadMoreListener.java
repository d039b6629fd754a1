/* Stand-in for OnLoadMoreListener (com.scwang.smartrefresh.layout.listener), which no registry serves: called
   when loading more starts. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}

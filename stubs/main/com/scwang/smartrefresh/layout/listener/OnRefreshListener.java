/* Stand-in for OnRefreshListener (com.scwang.smartrefresh.layout.listener), which no registry serves: called
   when a refresh starts. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}

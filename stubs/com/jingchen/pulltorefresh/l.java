// Stand-in for the pull-to-refresh library: its listener; a is a pull down (refresh), b a pull up
// (load more).
package com.jingchen.pulltorefresh;

public interface l {
    void a(PullToRefreshLayout layout);

    void b(PullToRefreshLayout layout);
}

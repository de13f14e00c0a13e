// Stand-in for the pull-to-refresh library's layout: a drag down past a threshold asks its
// listener to refresh, a drag up to load more; a(int) and b(int) end them (0 = succeeded).
package com.jingchen.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class PullToRefreshLayout extends RelativeLayout {
    private static final float PULL_DISTANCE = 100f;
    private l listener;
    private float downY;
    private boolean refreshing, loading;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(l listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            float distance = event.getY() - downY;
            if (distance > PULL_DISTANCE && !refreshing) {
                refreshing = true;
                listener.a(this);
            } else if (distance < -PULL_DISTANCE && !loading) {
                loading = true;
                listener.b(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /** Ends a refresh. */
    public void a(int result) {
        refreshing = false;
    }

    /** Ends a load of more. */
    public void b(int result) {
        loading = false;
    }
}

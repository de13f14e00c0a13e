// Stand-in for the pull-to-refresh library's list.
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Only a plain ListView in this stub; nothing is added.
 */
public class PullableListView extends ListView {
    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

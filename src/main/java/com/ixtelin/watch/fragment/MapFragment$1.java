/*
 * Shows the text carried by a message with what 291 in the time view; messages with any other what
 * value change nothing.
 */
package com.ixtelin.watch.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.ixtelin.watch.R;

class MapFragment$1 extends Handler {
    final MapFragment fragment;

    MapFragment$1(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 291:
                String text = message.obj.toString();
                // The view is looked up again from rootView on each message instead of being
                // cached once.
                this.fragment.timeView = (TextView)this.fragment.rootView.findViewById(R.id.time_view);
                // The text "-27" is shown as an empty view rather than as its literal value.
                if(text.equals("-27")){
                	this.fragment.timeView.setText("");
                }else{
                	this.fragment.timeView.setText(message.obj.toString());
                }
            default:
        }
    }
}

/*
 * Reacts to real-time pop messages by looking at the newest entry under realTimeUpdatePopMessages.
 * In mode 1 it reports a Bluetooth disconnect on the progress view and logs a location. For a
 * voice message the record button is waiting for, it starts fetching the recording through
 * audioDownloader with MapFragment$18$1 as the callback. It returns false only when that list is
 * missing.
 */
package com.ixtelin.watch.fragment;

import com.a.a.b_2;
import com.ixtelin.watch.R;
import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.entity.MG_UserMsgM;

import java.util.List;

class MapFragment$18 implements BaseFragment.ActionCallBack {
    final MapFragment fragment;

    MapFragment$18(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onAction() {
        if(this.fragment.isHidden()) {
            return true;
        } else {
            List messages = (List)this.fragment.getPopMessageMap().get("realTimeUpdatePopMessages");
            if(messages != null) {
                // Only the last message in the list is examined; earlier entries are ignored.
                MG_UserMsgM latest = (MG_UserMsgM)messages.get(messages.size() - 1);
                if(this.fragment.mode == 1) {
                    if("[SHX520_0088_Bluetooth_disconnect]".equals(latest.getDesc())) {
                        this.fragment.progressView.finish(R.string.disconnect_ble, 0L, null, true);
                    }

                    if("[SHX520_004_Location]".equals(latest.getDesc())) {
                        this.fragment.logger.debug(this.fragment.logTag, "宝贝定位成功!");
                    } else if("[SHX520_434B_Voice]".equals(latest.getDesc())) {
                        this.fragment.logger.debug(this.fragment.logTag, "设备录音成功!");
                        // The record_button tag is true while a recording is awaited;
                        // MapFragment$18$1 sets it back to false in both of its outcomes.
                        if((Boolean)this.fragment.recordButton.getTag(R.id.record_button)) {
                            this.fragment.progressView.finish(R.string.receive_success, 0L, null, false);
                            if(this.fragment.audioDownloader == null) {
                                // The downloader is created on first use and then kept in the
                                // fragment.
                                this.fragment.audioDownloader = new b_2();
                            }

                            // The URL and the local path both come from the message context: a
                            // context X is fetched from RECORED_URL_BEFORE + X into RECORED_DIR +
                            // X + ".awr".
                            String recordUrl = ManbuConfig.RECORED_URL_BEFORE + latest.getContext();
                            this.fragment.recordPath = ManbuConfig.RECORED_DIR + latest.getContext() + ".awr";
                            this.fragment.audioDownloader.a(recordUrl, this.fragment.recordPath, true, true, new MapFragment$18$1(this));
                        }
                    }
                }

                return true;
            } else {
                return false;
            }
        }
    }
}

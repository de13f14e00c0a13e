package com.ixtelin.watch.fragment;

import com.a.a.c.b;
import com.a.a.d.a.d;
import com.a.a.d.h;
import com.ixtelin.watch.R;

import java.io.File;

/**
 * Download callback for a voice recording sent by the device.
 */
class MapFragment$18$1 extends d<File> {
    final MapFragment$18 this$1;

    MapFragment$18$1(MapFragment$18 callBack) {
        this.this$1 = callBack;
    }

    /**
     * On failure the partial file at recordPath is deleted, the record animation returns to its
     * first frame, and playback is disabled.
     */
    @Override
    public void a(b error, String message) {
        this.this$1.this$0.logger.error("onFailure()", error.getMessage());
        File recordFile = new File(this.this$1.this$0.recordPath);
        if(recordFile.exists()) {
            recordFile.delete();
        }

        this.this$1.this$0.progressView.finish(R.string.download_failed, 1000L, null, false);
        this.this$1.this$0.progressView.finish(R.string.button_record, 0L, null, true);
        this.this$1.this$0.recordAnimation.stop();
        this.this$1.this$0.recordAnimation.selectDrawable(0);
        this.this$1.this$0.uiHandler.removeCallbacksAndMessages(MapFragment.RECORD_TIMEOUT_TOKEN);
        this.this$1.this$0.recordButton.setTag(R.id.record_button, Boolean.valueOf(false));
        this.this$1.this$0.playEnabled = false;
    }

    /**
     * On success recordPath becomes the downloaded file's absolute path. Current playback stops
     * before the new file is passed to startPlaying.
     */
    @Override
    public void a(h<File> response) {
        this.this$1.this$0.playEnabled = true;
        File recordFile = response.a;
        this.this$1.this$0.recordPath = recordFile.getAbsolutePath();
        this.this$1.this$0.uiHandler.removeCallbacksAndMessages(MapFragment.RECORD_TIMEOUT_TOKEN);
        this.this$1.this$0.progressView.finish(R.string.receive_success, 1000L, null, false);
        this.this$1.this$0.progressView.finish(R.string.play_record_start, 1000L, null, false);
        this.this$1.this$0.recordAnimation.stop();
        this.this$1.this$0.recordAnimation.selectDrawable(0);
        this.this$1.this$0.recordButton.setTag(R.id.record_button, Boolean.valueOf(false));
        this.this$1.this$0.stopPlaying();
        this.this$1.this$0.startPlaying(this.this$1.this$0.recordPath);
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void a(long total, long current, boolean isUploading) {
    }
}

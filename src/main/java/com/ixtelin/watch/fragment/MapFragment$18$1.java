/*
 * Callback for the recording fetch started in MapFragment$18. The two-argument a logs the error,
 * deletes any file at recordPath, shows download_failed and then the record button text, and stops
 * the record animation. It also cancels pending RECORD_TIMEOUT_TOKEN messages. The one-argument a
 * plays the received file, and the progress overload does nothing.
 */
package com.ixtelin.watch.fragment;

import com.a.a.c.b;
import com.a.a.d.a.d;
import com.a.a.d.h;
import com.ixtelin.watch.R;

import java.io.File;

class MapFragment$18$1 extends d<File> {
    final MapFragment$18 callBack;

    MapFragment$18$1(MapFragment$18 callBack) {
        this.callBack = callBack;
    }

    @Override
    public void a(b error, String message) {
        this.callBack.fragment.logger.error("onFailure()", error.getMessage());
        File recordFile = new File(this.callBack.fragment.recordPath);
        // Removing the file means nothing from this attempt stays at recordPath.
        if(recordFile.exists()) {
            recordFile.delete();
        }

        this.callBack.fragment.progressView.finish(R.string.download_failed, 1000L, null, false);
        this.callBack.fragment.progressView.finish(R.string.button_record, 0L, null, true);
        this.callBack.fragment.recordAnimation.stop();
        // selectDrawable(0) puts the stopped record animation back on its first frame.
        this.callBack.fragment.recordAnimation.selectDrawable(0);
        this.callBack.fragment.uiHandler.removeCallbacksAndMessages(MapFragment.RECORD_TIMEOUT_TOKEN);
        // The record_button tag goes back to false, so MapFragment$18 stops treating a voice
        // message as one it is waiting for.
        this.callBack.fragment.recordButton.setTag(R.id.record_button, false);
        this.callBack.fragment.playEnabled = false;
    }

    /**
     * On success recordPath becomes the downloaded file's absolute path. Current playback stops
     * before the new file is passed to startPlaying.
     */
    @Override
    public void a(h<File> response) {
        this.callBack.fragment.playEnabled = true;
        File recordFile = response.a;
        this.callBack.fragment.recordPath = recordFile.getAbsolutePath();
        // Cancelling messages under RECORD_TIMEOUT_TOKEN keeps a timeout queued for this recording
        // from running after the file has arrived.
        this.callBack.fragment.uiHandler.removeCallbacksAndMessages(MapFragment.RECORD_TIMEOUT_TOKEN);
        this.callBack.fragment.progressView.finish(R.string.receive_success, 1000L, null, false);
        this.callBack.fragment.progressView.finish(R.string.play_record_start, 1000L, null, false);
        this.callBack.fragment.recordAnimation.stop();
        this.callBack.fragment.recordAnimation.selectDrawable(0);
        this.callBack.fragment.recordButton.setTag(R.id.record_button, false);
        this.callBack.fragment.stopPlaying();
        this.callBack.fragment.startPlaying(this.callBack.fragment.recordPath);
    }

    @Override
    public void a(long total, long current, boolean isUploading) {
    }
}

/*
 * Receives the download-complete broadcast and passes the finished download's id to the listener
 * set with setOnDownloadCompleted; with no listener the broadcast is ignored.
 */
package com.dorridor.control;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadCompleteReceiver extends BroadcastReceiver{

    Context context;

    public DownloadCompleteReceiver(Context context) {
        this.context = context;
    }

    OnDownloadCompleted onDownloadCompleted;

    public void setOnDownloadCompleted(OnDownloadCompleted onDownloadCompleted) {
        this.onDownloadCompleted = onDownloadCompleted;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to -1 when the intent lacks the id extra, so the listener has to treat -1 as
        // no id.
        long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        if (onDownloadCompleted != null) {
            onDownloadCompleted.onDownloadCompleted(completeDownloadId);
        }
    }

    public interface OnDownloadCompleted {
        void onDownloadCompleted(long downId);
    }
}

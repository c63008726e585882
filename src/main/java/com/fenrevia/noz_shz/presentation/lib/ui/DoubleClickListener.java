/*
 * Separates single clicks from double clicks on a view using a 400 ms window measured with
 * SystemClock.elapsedRealtime. A first click stores its time, sets a waiting flag and posts a
 * delayed runnable on a Handler. A second click inside the window clears the flag, cancels that
 * runnable, and moves the play service's playlist back to its previous item and plays it. If no
 * second click comes, the runnable plays the playlist's current item. Both paths reach the service
 * through the subclass as AudioPlayerDoubleClickListener.
 */
package com.fenrevia.noz_shz.presentation.lib.ui;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;

import app.audioplayer.AudioPlayerDoubleClickListener;
import app.audioplayer.PlaylistManager;

import com.fenrevia.noz_shz.data.app.model.audio.playlist.PlaylistItem;
import com.fenrevia.noz_shz.services.NexxPlayService;

/**
 * Distinguishes single from double clicks: a double click plays the previous playlist item,
 * a single click plays the current item.
 */
abstract public class DoubleClickListener implements View.OnClickListener {

    public SingleClickRunnable singleClickRunnable;
    public Handler handler;
    /**
     * Set by a first click and cleared by a double click; the runnable plays only while it is
     * still set.
     */
    public boolean waitingForSecondClick;
    public long lastClickTime = 0L;

    public DoubleClickListener() {
        // The no-argument Handler uses the looper of the constructing thread, so the listener has
        // to be created on a looper thread such as the UI thread.
        handler = new Handler();
        singleClickRunnable = new SingleClickRunnable();
    }

    @Override
    public final void onClick(View v) {

        final long SYSTEM_DOUBLE_TAP_TIMEOUT = 400L;
        if (SystemClock.elapsedRealtime() - lastClickTime < SYSTEM_DOUBLE_TAP_TIMEOUT) {
            waitingForSecondClick = false;
            handler.removeCallbacks(singleClickRunnable);

            PlaylistItem item;
            PlaylistManager pl;
            NexxPlayService serv;
            AudioPlayerDoubleClickListener f;
            // Requires the subclass to be AudioPlayerDoubleClickListener, otherwise
            // the cast throws ClassCastException.
            f = (AudioPlayerDoubleClickListener) DoubleClickListener.this;
            serv = f.fragment.presenter.getPlayService();
            pl = serv.playlist;
            // Stays -1 when there is no current item; indexOf also gives -1 when the current item
            // is not in the list.
            int idx = -1;
            if (pl.currentItem != null) {
                idx = pl.playlist.indexOf(pl.currentItem);
            }
            item = serv.playlist.previousItem();

            if (item != null && item.articleMetaData != null) {
                // For example, a current item at index 3 gets the previous item inserted at index
                // 3, just ahead of it, while an index of 0 or -1 puts it at the front.
                if (idx <= 0) {
                    serv.playlist.insertItem(0, item);
                } else {
                    serv.playlist.insertItem(idx, item);
                }

                serv.playlist.removeRecent(item.articleMetaData.articleId);
                serv.playItem(item);
            }

        }
        else {
            waitingForSecondClick = true;
            handler.postDelayed(singleClickRunnable, SYSTEM_DOUBLE_TAP_TIMEOUT);
            // The time is stored only on this path, so the window is measured from the first click
            // and a double click leaves it unchanged.
            lastClickTime = SystemClock.elapsedRealtime();
        }
    }


    private final class SingleClickRunnable implements Runnable {

        @Override
        public final void run() {

            if (waitingForSecondClick) {
                PlaylistItem item;
                PlaylistManager pl;
                NexxPlayService serv;
                AudioPlayerDoubleClickListener f;
                f = (AudioPlayerDoubleClickListener) DoubleClickListener.this;
                serv = f.fragment.presenter.getPlayService();
                pl = serv.playlist;
                item = pl.currentItem;

                if (item != null)
                    serv.playRemoteItem(item);
            }
        }
    }
}

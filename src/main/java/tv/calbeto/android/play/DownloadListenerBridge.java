/*
 * Lets one NexxPLAY serve as both download-listener provider and data-mode listener: get builds a
 * SingleDownloadListener through a NexxPLAY static factory, and update passes the mode to
 * setDataMode.
 */
package tv.calbeto.android.play;

import tv.calbeto.android.play.enums.DataMode;
import tv.calbeto.android.play.offline.SingleDownloadListener;

public final class DownloadListenerBridge implements NexxPLAY.MediaDownloadListenerProvider, DataModeUpdateListener {
    public DownloadListenerBridge(NexxPLAY pthNexxPLAY_1)
    { nexxPlay = pthNexxPLAY_1; }

    @Override
    public final SingleDownloadListener get(String p1, String p2)
    { return NexxPLAY.newDownloadListener(this.nexxPlay, p1, p2); }

    @Override
    public final void update(DataMode p1)
    { this.nexxPlay.setDataMode(p1); }
    public final NexxPLAY nexxPlay;
}

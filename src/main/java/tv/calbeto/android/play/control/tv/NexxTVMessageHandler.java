/*
 * Runs a repeating progress refresh for a NexxTVView on the handler's thread: message 100 asks the
 * view to update its progress and reschedules itself while the player is playing and the bar is
 * not being dragged. The view is held weakly, so a queued message does not keep it alive.
 */
package tv.calbeto.android.play.control.tv;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class NexxTVMessageHandler extends Handler {

    private final WeakReference<NexxTVView> mView;

    public NexxTVMessageHandler(NexxTVView player) {
        mView = new WeakReference<>(player);
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            int pos;
            final NexxTVView nexxTVView = mView.get();
            // Returning here without resending ends the repeating loop.
            if (nexxTVView == null || nexxTVView.getMediaPlayerControl() == null) {
                return;
            }

            switch (msg.what) {
                // progress update, repeated every second while playing
                case 100:
                    pos = nexxTVView.setProgress();
                    if (!nexxTVView.isDragging() && nexxTVView.getMediaPlayerControl().isPlaying()) {
                        msg = obtainMessage(100);
                        // Aligns the next tick to the next whole second: at pos 12345 ms the delay
                        // is 1000 - 345 = 655 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

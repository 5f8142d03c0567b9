// Stand-in for io.bidmachine.nativead.view.NativeVideoView, BidMachine's native video view: its state flags and player; the redraws do nothing.
package io.bidmachine.nativead.view;

import android.media.MediaPlayer;

public class NativeVideoView {
    public boolean isActive;
    public boolean isMuted;
    public MediaPlayer mediaPlayer;

    public boolean canToggleVolume() {
        return true;
    }

    public void updateUi() {
    }

    public void refreshControls() {
    }
}

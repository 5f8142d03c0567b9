/*
 * Forwards MediaPlayer info events to one of two static handlers chosen by type. The handler gets
 * the owner, holder and player captured at construction, together with the player, what and extra
 * of the event.
 */
package app.callbacks;

import android.media.MediaPlayer;

import p.haeg.adnetwork.bm;
import p.haeg.w.bm$a;
import p.haeg.adnetwork.ep;
import p.haeg.adnetwork.hp;
import p.haeg.adnetwork.li;

public final class MediaInfoListener implements MediaPlayer.OnInfoListener {
    public final int type;

    public final ep owner;

    public final hp holder;

    public final MediaPlayer mediaPlayer;

    public MediaInfoListener(ep playerAdapter, hp playerCallback, MediaPlayer mediaPlayer, int type) {
        this.type = type;
        this.owner = playerAdapter;
        this.holder = playerCallback;
        this.mediaPlayer = mediaPlayer;
    }

    @Override // android.media.MediaPlayer.OnInfoListener
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // The handler's boolean becomes the result of onInfo; any type other than 0 casts the
        // owner to li.
        switch (this.type) {
            case 0:
                return bm$a.a((bm) this.owner, this.holder, this.mediaPlayer, mediaPlayer, what, extra);
            default:
                return li.a((li) this.owner, this.holder, this.mediaPlayer, mediaPlayer, what, extra);
        }
    }
}

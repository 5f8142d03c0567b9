/*
 * Media adapter subclass that carries an image URI alongside the value passed to its constructor.
 */
package facebook.share;

import android.net.Uri;

import media.player.base.MediaBaseAdapter;

public final class ShareUriRequest extends MediaBaseAdapter {

    public Uri imageUri;

    public ShareUriRequest(int value) {
        super(value);
    }
}

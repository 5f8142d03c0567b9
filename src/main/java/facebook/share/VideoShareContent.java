/*
 * Share content that adds a title and a video to the inherited base fields.
 */
package facebook.share;

import com.facebook.share.model.ShareVideo;

public final class VideoShareContent extends ShareContentBase {

    public String title;

    public ShareVideo video;
}

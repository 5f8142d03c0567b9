/*
 * Public fields common to every share content subtype: content URI, people ids, place, page, ref
 * and hashtag.
 */
package facebook.share;

import android.net.Uri;

import com.facebook.share.model.ShareHashtag;

import java.util.List;

public abstract class ShareContentBase {

    public Uri contentUri;

    public List peopleIds;

    public String placeId;

    public String pageId;

    public String ref;

    public ShareHashtag shareHashtag;
}

/*
 * Share content holding a list of photos that addPhotos fills, skipping null input and null
 * entries.
 */
package facebook.share;

import com.facebook.share.model.SharePhoto;

import java.util.ArrayList;
import java.util.List;

public final class PhotoShareContent extends ShareContentBase {

    public final ArrayList photos = new ArrayList<>();

    // Adds a copy of each non-null photo.
    public final void addPhotos(List photos) {
        if (photos == null) {
            return;
        }

        for (SharePhoto photo : (List<SharePhoto>) photos) {
            if (photo != null) {
                // Each photo is rebuilt through a builder that reads its fields, so the list holds
                // new instances rather than the caller's objects.
                SharePhoto.Builder builder = new SharePhoto.Builder();
                builder.readFrom(photo);
                this.photos.add(builder.build());
            }
        }
    }
}

/*
 * Builds a Messenger generic template, one element with a title, image and URL button tied to a
 * page id, and opens the Messenger share dialog with it. Share calls CanShow itself before showing
 * the dialog.
 */
package fgl.fbmessengershare;

import android.app.Activity;
import android.net.Uri;

import com.facebook.share.model.ShareMessengerGenericTemplateContent;
import com.facebook.share.model.ShareMessengerGenericTemplateElement;
import com.facebook.share.model.ShareMessengerURLActionButton;
import com.facebook.share.widget.MessageDialog;

public class FBMessengerShare {
  public void Share(Activity _activity, String _pageId, String _imageUrl, String _elementTitle, String _buttonTitle, String _buttonUrl) {
    ShareMessengerURLActionButton button = new ShareMessengerURLActionButton.Builder()
      .setTitle(_buttonTitle)
      .setUrl(Uri.parse(_buttonUrl))
      .build();

    ShareMessengerGenericTemplateElement genericElement = new ShareMessengerGenericTemplateElement.Builder()
      .setTitle(_elementTitle)
      .setImageUrl(Uri.parse(_imageUrl))
      .setButton(button)
      .build();

    ShareMessengerGenericTemplateContent content = new ShareMessengerGenericTemplateContent.Builder()
      .setPageId(_pageId)
      .setGenericTemplateElement(genericElement)
      .build();

    // When the dialog cannot show generic templates, the built content is dropped and Share
    // returns with no signal to the caller.
    if (CanShow())
      MessageDialog.show(_activity, content);
  }

  /**
   * Callers can use this to check support before calling Share.
   */
  public boolean CanShow() {
    return MessageDialog.canShow(ShareMessengerGenericTemplateContent.class);
  }
}

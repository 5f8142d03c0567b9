// Stand-in for com.vungle.ads.internal.embeddedbrowser.EmbeddedBrowserActivity, the Vungle SDK's in-app browser screen: holds why it was dismissed.
package com.vungle.ads.internal.embeddedbrowser;

import android.app.Activity;

public class EmbeddedBrowserActivity extends Activity {
    public String dismissReason;
}

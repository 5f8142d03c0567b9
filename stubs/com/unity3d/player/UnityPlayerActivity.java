// Stand-in for the Unity engine's player activity, the game's launcher activity: it makes itself
// UnityPlayer.currentActivity, as the engine does; no engine runs behind it.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.lib.chottu_link.QuaroNoPlugin;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        setContentView(new FrameLayout(this));
    }

    // A link that opens the running game goes on to the deep-link plug-in, as the game's own
    // activity forwards it.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        QuaroNoPlugin.onNewIntent(intent);
    }
}

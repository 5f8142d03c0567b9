package start;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.EdgeToEdgeHelper;

import java.util.Arrays;

/** The example: the game's C# scripts and the Unity engine, calling the plug-ins' static methods. */
public class GameScripts {
    private static final String TAG = "GameScripts";

    public static void run(Activity activity) throws Exception {
        EdgeToEdgeHelper.enableEdgeToEdge(activity);
        Log.i(TAG, "edge-to-edge enabled: " + EdgeToEdgeHelper.isEdgeToEdgeEnabled(activity));
        Log.i(TAG, "system insets: " + Arrays.toString(EdgeToEdgeHelper.getSystemInsets(activity)));
    }
}

package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class EdgeToEdgeHelperTest {

    static Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(UnityPlayerActivity.class, launcher).setup().get();
    }

    static boolean decorFits(Window window) throws Exception {
        Field field = window.getClass().getDeclaredField("mDecorFitsSystemWindows");
        field.setAccessible(true);
        return field.getBoolean(window);
    }

    @Test
    public void enableThenDisableChangesWindowAsTheEngineAsks() throws Exception {
        Activity activity = launch();
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        EdgeToEdgeHelper.enableEdgeToEdge(activity);

        int flags = window.getAttributes().flags;
        assertFalse(decorFits(window));
        assertTrue((flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        assertTrue(EdgeToEdgeHelper.getWindowDrawsSystemBarBackgrounds(activity));

        EdgeToEdgeHelper.disableEdgeToEdge(activity);

        assertTrue(decorFits(window));
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
    }
}

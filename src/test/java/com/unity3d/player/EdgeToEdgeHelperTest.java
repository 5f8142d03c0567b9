/*
 * Calls EdgeToEdgeHelper's static methods on a Robolectric UnityPlayerActivity and compares them
 * with what the window and its insets hold. It covers enabling and disabling edge-to-edge, the
 * screen queries under two screen configurations, and the defaults returned for a null activity.
 * FBMessengerShareTest also uses launch.
 */
package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class EdgeToEdgeHelperTest {

    /**
     * Public so other tests can start the app's launcher activity the same way; setup runs the
     * activity to resumed, and get returns it.
     */
    public static Activity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(UnityPlayerActivity.class, launcher).setup().get();
    }

    static boolean decorFits(Window window) throws Exception {
        // getDeclaredField looks only at the window's own runtime class, so it throws
        // NoSuchFieldException if the field is declared anywhere else.
        Field field = window.getClass().getDeclaredField("mDecorFitsSystemWindows");
        field.setAccessible(true);
        return field.getBoolean(window);
    }

    @Test
    public void enableThenDisableChangesWindowAsTheEngineAsks() throws Exception {
        Activity activity = launch();
        Window window = activity.getWindow();
        // Set first, so the check below can show that enableEdgeToEdge clears it.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        EdgeToEdgeHelper.enableEdgeToEdge(activity);

        int flags = window.getAttributes().flags;
        assertFalse(decorFits(window));
        assertTrue((flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
        assertTrue(EdgeToEdgeHelper.getWindowDrawsSystemBarBackgrounds(activity));
        // Masking with both light-bar bits ignores other appearance bits and requires both of
        // these to be set.
        int light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS;
        assertEquals(light, window.getInsetsController().getSystemBarsAppearance() & light);
        assertTrue(EdgeToEdgeHelper.isEdgeToEdgeSupported());
        assertTrue(EdgeToEdgeHelper.isEdgeToEdgeEnabled(activity));

        // The classic insets are for API 31 and below only: on this API the window stays edge-to-edge.
        EdgeToEdgeHelper.applyClassicWindowInsetsIfNeeded(activity);
        assertFalse(decorFits(window));
        assertEquals(0, window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        EdgeToEdgeHelper.disableEdgeToEdge(activity);

        assertTrue(decorFits(window));
        assertFalse(EdgeToEdgeHelper.isEdgeToEdgeEnabled(activity));
        // Disabling sets decor-fits again but leaves the status bar colour transparent.
        assertEquals(Color.TRANSPARENT, window.getStatusBarColor());
    }

    static void assertQueriesFollowWindow(Activity activity, int width, int height) {
        // Each query reports the whole window, and the four-value ones start at 0, 0.
        assertArrayEquals(new int[]{0, 0, width, height}, EdgeToEdgeHelper.getWindowBounds(activity));
        assertArrayEquals(new int[]{0, 0, width, height}, EdgeToEdgeHelper.getRenderingResolution(activity));
        assertArrayEquals(new int[]{width, height}, EdgeToEdgeHelper.getWindowInsetsFrameDimensions(activity));
        assertArrayEquals(new int[]{width, height}, EdgeToEdgeHelper.getInsetsStateDisplayFrameDimensions(activity));
        assertArrayEquals(new int[]{width, height}, EdgeToEdgeHelper.getPanelResolution(activity));
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    public void screenQueriesReturnWhatTheWindowAndDisplayHold() {
        Activity activity = launch();
        assertQueriesFollowWindow(activity, 320, 480);

        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        android.graphics.Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
        // getSystemInsets orders its values top, bottom, left, right, unlike the left, top, right,
        // bottom order of Android's Insets.
        assertArrayEquals(new int[]{bars.top, bars.bottom, bars.left, bars.right},
                EdgeToEdgeHelper.getSystemInsets(activity));
        android.graphics.Insets cutout = insets.getInsets(WindowInsets.Type.displayCutout());
        assertArrayEquals(new int[]{cutout.top, cutout.bottom, cutout.left, cutout.right},
                EdgeToEdgeHelper.getDisplayCutoutInsets(activity));
        assertEquals(insets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()).top,
                EdgeToEdgeHelper.getTopInsetIgnoringVisibility(activity));
        assertFalse(EdgeToEdgeHelper.isUsingGestureNavigation(activity));
        // The gesture padding is the navigation bars' bottom inset minus the system gestures'
        // bottom inset.
        assertEquals(insets.getInsets(WindowInsets.Type.navigationBars()).bottom
                - insets.getInsets(WindowInsets.Type.systemGestures()).bottom,
                EdgeToEdgeHelper.getGestureNavigationPadding(activity));
        assertNotNull(EdgeToEdgeHelper.getDisplayShapeInfo(activity));

        assertFalse(EdgeToEdgeHelper.isStatusBarAutoHiding(activity));
        // Showing transient bars on swipe is the behaviour that isStatusBarAutoHiding reports as
        // true.
        activity.getWindow().getInsetsController()
                .setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        assertTrue(EdgeToEdgeHelper.isStatusBarAutoHiding(activity));
        // getFitsSystemWindows follows the decor view's flag.
        decor.setFitsSystemWindows(true);
        assertTrue(EdgeToEdgeHelper.getFitsSystemWindows(activity));

        // xhdpi is two pixels per dp, so 400 by 700 dp gives 800 by 1400 pixels; a new launch is
        // needed to pick up the new qualifiers.
        RuntimeEnvironment.setQualifiers("w400dp-h700dp-xhdpi");
        assertQueriesFollowWindow(launch(), 800, 1400);
    }

    @Test
    public void nullActivityGetsTheCodesDefaults() {
        // With null, each setter returns without throwing, and each query returns a fixed default:
        // zeros, null, -1, true or false.
        EdgeToEdgeHelper.enableEdgeToEdge(null);
        EdgeToEdgeHelper.disableEdgeToEdge(null);
        EdgeToEdgeHelper.applyClassicWindowInsetsIfNeeded(null);
        assertArrayEquals(new int[]{0, 0, 0, 0}, EdgeToEdgeHelper.getSystemInsets(null));
        assertArrayEquals(new int[]{0, 0, 0, 0}, EdgeToEdgeHelper.getWindowBounds(null));
        assertArrayEquals(new int[]{0, 0}, EdgeToEdgeHelper.getPanelResolution(null));
        assertNull(EdgeToEdgeHelper.getDisplayShapeDimensions(null));
        assertEquals(-1, EdgeToEdgeHelper.getTopInsetIgnoringVisibility(null));
        assertTrue(EdgeToEdgeHelper.getFitsSystemWindows(null));
        assertFalse(EdgeToEdgeHelper.isEdgeToEdgeEnabled(null));
    }
}

package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.DisplayShape;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Helper class for edge-to-edge display functionality.
 * 
 * This class provides methods to check support for and enable or disable
 * edge-to-edge display, and to query insets and display dimensions.
 */
public class EdgeToEdgeHelper {
    private static final String TAG = "EdgeToEdge";
    private static final int CLASSIC_SYSTEM_BAR_COLOR = Color.argb(160, 0, 0, 0);
    
    /**
     * Check if edge-to-edge is supported on this device/Android version.
     * Edge-to-edge is supported on API 30+ (Android 11+).
     * 
     * @return true if edge-to-edge is supported, false otherwise
     */
    public static boolean isEdgeToEdgeSupported() {
        // R is API 30.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
    
    /**
     * On API 31 and below, make the window fit system windows and use
     * translucent status and navigation bars.
     * 
     * @param activity The activity to configure
     */
    public static void applyClassicWindowInsetsIfNeeded(Activity activity) {
        if (activity == null || !shouldApplyClassicWindowInsets()) {
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        // Exceptions are swallowed, so a failure part way through leaves the flags that were
        // already added in place.
        try {
            WindowCompat.setDecorFitsSystemWindows(window, true);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } catch (Exception ignored) {
        }
    }

    /**
     * Only decor fitting is restored here. The flags that enableEdgeToEdge cleared and the
     * transparent bar colors are left as they are.
     */
    public static void disableEdgeToEdge(Activity activity) {
        if (activity == null) {
            Log.e(TAG, "Activity is null, cannot disable edge-to-edge");
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            return;
        }

        try {
            WindowCompat.setDecorFitsSystemWindows(window, true);
        } catch (Exception ignored) {
        }
    }

    public static void enableEdgeToEdge(Activity activity) {
        if (activity == null) {
            Log.e(TAG, "Activity is null, cannot enable edge-to-edge");
            return;
        }

        Window window = activity.getWindow();
        if (window == null) {
            Log.e(TAG, "Window is null, cannot enable edge-to-edge");
            return;
        }

        // A single try covers every step, so an exception in any call leaves the window only
        // partly configured and is not reported.
        try {
            // Content has to stop fitting system windows before the bars are made transparent;
            // otherwise the transparent bars would only show the window background. The
            // translucent flags are cleared because setStatusBarColor and setNavigationBarColor
            // need FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent flags cleared.
            WindowCompat.setDecorFitsSystemWindows(window, false);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);

            // VANILLA_ICE_CREAM is API 35. This block has its own catch so that a failure here
            // does not skip the remaining steps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                try {
                    android.view.WindowInsetsController windowInsetsController = window.getInsetsController();
                    if (windowInsetsController != null) {
                        windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                        windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
                    }
                } catch (Exception e) {
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                android.view.WindowInsetsController windowInsetsController = window.getInsetsController();
                if (windowInsetsController != null) {
                    windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                }
            }
            final View decorView = window.getDecorView();
            final WindowInsetsControllerCompat windowInsetsControllerCompat = new WindowInsetsControllerCompat(window, decorView);
            windowInsetsControllerCompat.setAppearanceLightStatusBars(true);
            windowInsetsControllerCompat.setAppearanceLightNavigationBars(true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Get the system insets (status bar, navigation bar, etc.) for the given activity.
     * 
     * @param activity The activity to get insets for
     * @return Array of integers: [top, bottom, left, right] insets in pixels
     *         Returns [0, 0, 0, 0] if not supported or on error
     */
    public static int[] getSystemInsets(Activity activity) {
        if (activity == null) {
            return new int[]{0, 0, 0, 0};
        }
        
        try {
            Window window = activity.getWindow();
            if (window == null) {
                return new int[]{0, 0, 0, 0};
            }
            
            View decorView = window.getDecorView();
            if (decorView == null) {
                return new int[]{0, 0, 0, 0};
            }
            
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets == null) {
                return new int[]{0, 0, 0, 0};
            }
            
            int top = 0;
            int bottom = 0;
            int left = 0;
            int right = 0;
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Insets systemBars = windowInsets.getInsets(WindowInsets.Type.systemBars());
                top = systemBars.top;
                bottom = systemBars.bottom;
                left = systemBars.left;
                right = systemBars.right;
                
                // Each side takes the larger of the combined system bar inset and the individual
                // status or navigation bar inset. A failure here keeps the systemBars values
                // already assigned.
                try {
                    Insets statusBars = windowInsets.getInsets(WindowInsets.Type.statusBars());
                    Insets navigationBars = windowInsets.getInsets(WindowInsets.Type.navigationBars());
                    
                    top = Math.max(top, statusBars.top);
                    bottom = Math.max(bottom, navigationBars.bottom);
                    left = Math.max(left, Math.max(statusBars.left, navigationBars.left));
                    right = Math.max(right, Math.max(statusBars.right, navigationBars.right));
                    // With no bottom bar inset, the bottom system gesture inset is used instead.
                    // For example, navigationBars.bottom 0 and systemGestures.bottom 63 give a
                    // bottom of 63.
                    if (bottom == 0) {
                        Insets gestureBars = windowInsets.getInsets(WindowInsets.Type.systemGestures());
                        if (gestureBars.bottom > 0) {
                            bottom = gestureBars.bottom;
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                top = windowInsets.getSystemWindowInsetTop();
                bottom = windowInsets.getSystemWindowInsetBottom();
                left = windowInsets.getSystemWindowInsetLeft();
                right = windowInsets.getSystemWindowInsetRight();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    windowInsets.getInsets(WindowInsets.Type.displayCutout());
                } catch (Exception ignored) {
                }
            }
            
            return new int[]{top, bottom, left, right};
        } catch (Exception e) {
            return new int[]{0, 0, 0, 0};
        }
    }
    
    /**
     * Get whether the device is configured for gesture navigation.
     * Detected by the presence of left or right system gesture insets.
     * 
     * @param activity The activity to check navigation mode for
     * @return true if gesture navigation is enabled, false for button navigation
     */
    public static boolean isUsingGestureNavigation(Activity activity) {
        if (activity == null) {
            return false;
        }
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        
        try {
            Window window = activity.getWindow();
            if (window == null) {
                return false;
            }
            
            View decorView = window.getDecorView();
            if (decorView == null) {
                return false;
            }
            
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets == null) {
                return false;
            }
            
            Insets systemGestureInsets;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                systemGestureInsets = windowInsets.getInsets(WindowInsets.Type.systemGestures());
            } else {
                systemGestureInsets = windowInsets.getSystemGestureInsets();
            }
            
            return systemGestureInsets.left > 0 || systemGestureInsets.right > 0;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Get the render size for the panel (full physical display resolution).
     * 
     * @param activity The activity to get resolution for
     * @return Array of integers: [width, height] in pixels
     *         Returns [0, 0] if not supported or on error
     */
    public static int[] getPanelResolution(Activity activity) {
        if (activity == null) {
            return new int[]{0, 0};
        }
        
        try {
            Display display = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                display = activity.getDisplay();
            }
            
            if (display == null) {
                Window window = activity.getWindow();
                if (window == null || window.getWindowManager() == null) {
                    return new int[]{0, 0};
                }
                
                display = window.getWindowManager().getDefaultDisplay();
            }
            
            if (display == null) {
                return new int[]{0, 0};
            }
            
            int width = 0;
            int height = 0;
            
            Display.Mode mode = display.getMode();
            if (mode != null) {
                width = mode.getPhysicalWidth();
                height = mode.getPhysicalHeight();
                if (width > 0 && height > 0) {
                    return new int[]{width, height};
                }
            }
            
            Point size = new Point();
            display.getRealSize(size);
            width = size.x;
            height = size.y;
            
            if (width > 0 && height > 0) {
                return new int[]{width, height};
            }
            
            return new int[]{0, 0};
        } catch (Exception e) {
            return new int[]{0, 0};
        }
    }
    
    /**
     * Get the render resolution for content rendering.
     * Uses the window bounds, falling back to the panel resolution at the origin.
     * 
     * @param activity The activity to get resolution for
     * @return Array of integers: [x, y, width, height] in pixels
     *         Returns [0, 0, 0, 0] if not supported or on error
     */
    public static int[] getRenderingResolution(Activity activity) {
        if (activity == null) {
            return new int[]{0, 0, 0, 0};
        }
        
        try {
            int[] windowBounds = getWindowBounds(activity);
            if (windowBounds != null && windowBounds.length >= 4) {
                int windowWidth = windowBounds[2];
                int windowHeight = windowBounds[3];
                if (windowWidth > 0 && windowHeight > 0) {
                    return new int[]{windowBounds[0], windowBounds[1], windowWidth, windowHeight};
                }
            }
            
            int[] panelResolution = getPanelResolution(activity);
            if (panelResolution != null && panelResolution.length >= 2) {
                int width = panelResolution[0];
                int height = panelResolution[1];
                if (width > 0 && height > 0) {
                    return new int[]{0, 0, width, height};
                }
            }
            
            return new int[]{0, 0, 0, 0};
        } catch (Exception e) {
            return new int[]{0, 0, 0, 0};
        }
    }
    
    /**
     * Get the display width and height reported by the display shape.
     * 
     * @param activity The activity to get display shape for
     * @return Array of integers: [width, height] in pixels
     *         Returns null if not supported or on error
     */
    public static int[] getDisplayShapeDimensions(Activity activity) {
        // Null is passed through unchanged, so callers must check for it rather than for zeros.
        int[] shapeInfo = getDisplayShapeInfo(activity);
        if (shapeInfo == null || shapeInfo.length < 2) {
            return null;
        }
        return new int[]{shapeInfo[0], shapeInfo[1]};
    }
    
    /**
     * Display shape information read via reflection.
     * Note: Only available on Android API 34+ (Android 14+).
     * 
     * @param activity The activity to get display shape information for
     * @return Array of integers: [width, height, offsetX, offsetY] in pixels
     *         Returns null if not supported or on error
     */
    public static int[] getDisplayShapeInfo(Activity activity) {
        if (activity == null) {
            return null;
        }
        
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return null;
        }
        
        try {
            Window window = activity.getWindow();
            if (window == null) {
                return null;
            }
            
            View decorView = window.getDecorView();
            if (decorView == null) {
                return null;
            }
            
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets == null) {
                return null;
            }
            
            DisplayShape displayShape = null;
            
            // The public getDisplayShape() is tried first. The private mDisplayShape field is read
            // only when that call fails or returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                try {
                    Class<?> windowInsetsClass = windowInsets.getClass();
                    Method getDisplayShapeMethod = windowInsetsClass.getMethod("getDisplayShape");
                    displayShape = (DisplayShape) getDisplayShapeMethod.invoke(windowInsets);
                } catch (Exception e) {
                    displayShape = null;
                }
            }
            
            if (displayShape == null) {
                Class<?> windowInsetsClass = windowInsets.getClass();
                Field mDisplayShapeField = windowInsetsClass.getDeclaredField("mDisplayShape");
                mDisplayShapeField.setAccessible(true);
                displayShape = (DisplayShape) mDisplayShapeField.get(windowInsets);
            }
            
            if (displayShape == null) {
                return null;
            }
            
            Class<?> displayShapeClass = displayShape.getClass();
            
            // The layout is [width, height, offsetX, offsetY]. getDisplayShapeDimensions and
            // getDisplayShapeInsets index into this order, so it must not change.
            int[] result = new int[4];
            
            Field mDisplayWidthField = displayShapeClass.getDeclaredField("mDisplayWidth");
            mDisplayWidthField.setAccessible(true);
            result[0] = mDisplayWidthField.getInt(displayShape);
            
            Field mDisplayHeightField = displayShapeClass.getDeclaredField("mDisplayHeight");
            mDisplayHeightField.setAccessible(true);
            result[1] = mDisplayHeightField.getInt(displayShape);
            
            Field mOffsetXField = displayShapeClass.getDeclaredField("mOffsetX");
            mOffsetXField.setAccessible(true);
            int offsetX = mOffsetXField.getInt(displayShape);
            result[2] = offsetX;
            
            Field mOffsetYField = displayShapeClass.getDeclaredField("mOffsetY");
            mOffsetYField.setAccessible(true);
            int offsetY = mOffsetYField.getInt(displayShape);
            result[3] = offsetY;
            
            return result;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Get the insets for the display shape in pixels, as the absolute values
     * of the display shape offsets.
     * 
     * @param activity The activity to get display shape for
     * @return Array of integers: [left_inset, top_inset] in pixels
     *         Returns null if not supported or on error
     */
    public static int[] getDisplayShapeInsets(Activity activity) {
        int[] shapeInfo = getDisplayShapeInfo(activity);
        if (shapeInfo == null || shapeInfo.length < 4) {
            return null;
        }
        // Offsets are reported as magnitudes. For example, offsets (-20, 0) give insets [20, 0].
        return new int[]{Math.abs(shapeInfo[2]), Math.abs(shapeInfo[3])};
    }
    
    /**
     * Get the insets for display cutout (notch/punch-hole) in pixels.
     * Returns [top, bottom, left, right] cutout insets.
     * 
     * @param activity The activity to get display cutout for
     * @return Array of integers: [top, bottom, left, right] cutout insets in pixels
     *         Returns [0, 0, 0, 0] if not supported or on error
     */
    public static int[] getDisplayCutoutInsets(Activity activity) {
        if (activity == null) {
            return new int[]{0, 0, 0, 0};
        }
        
        try {
            Window window = activity.getWindow();
            if (window == null) {
                return new int[]{0, 0, 0, 0};
            }
            
            View decorView = window.getDecorView();
            if (decorView == null) {
                return new int[]{0, 0, 0, 0};
            }
            
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets == null) {
                return new int[]{0, 0, 0, 0};
            }
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Insets cutoutInsets = windowInsets.getInsets(WindowInsets.Type.displayCutout());
                return new int[]{cutoutInsets.top, cutoutInsets.bottom, cutoutInsets.left, cutoutInsets.right};
            }
            
            return new int[]{0, 0, 0, 0};
        } catch (Exception e) {
            return new int[]{0, 0, 0, 0};
        }
    }
    
    /**
     * Get the frame dimensions from WindowInsets.
     * The mFrameWidth and mFrameHeight fields represent the dimensions of the frame
     * that the WindowInsets are currently configured for.
     * 
     * @param activity The activity to get WindowInsets frame dimensions for
     * @return Array containing [width, height] in pixels, or null if unavailable
     *         Returns null if not supported or on error
     */
    public static int[] getWindowInsetsFrameDimensions(Activity activity) {
        if (activity == null) {
            return null;
        }
        
        try {
            Window window = activity.getWindow();
            if (window == null) {
                return null;
            }
            
            View decorView = window.getDecorView();
            if (decorView == null) {
                return null;
            }
            
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets == null) {
                return null;
            }
            
            Class<?> windowInsetsClass = windowInsets.getClass();
            
            int[] dimensions = new int[2];
            
            Field mFrameWidthField = windowInsetsClass.getDeclaredField("mFrameWidth");
            mFrameWidthField.setAccessible(true);
            dimensions[0] = mFrameWidthField.getInt(windowInsets);
            
            Field mFrameHeightField = windowInsetsClass.getDeclaredField("mFrameHeight");
            mFrameHeightField.setAccessible(true);
            dimensions[1] = mFrameHeightField.getInt(windowInsets);
            
            return dimensions;
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Checks if edge-to-edge is enabled.
     * On API 35+ this means the window's decor does not fit system windows;
     * otherwise the window must draw system bar backgrounds.
     * 
     * @param activity The activity to check
     * @return true if edge-to-edge is enabled, false otherwise
     */
    public static boolean isEdgeToEdgeEnabled(Activity activity) {
        if (activity == null) { 
            return false;
        }
        
        try {
            Window window = activity.getWindow();
            if (window == null) {
                return false;
            }
            
            View decorView = window.getDecorView();
            if (decorView == null) {
                return false;
            }

            WindowInsets windowInsets = decorView.getRootWindowInsets();
            int systemStableTop = 0;
            int systemStableBottom = 0;
            int systemStableLeft = 0;
            int systemStableRight = 0;
            
            if (windowInsets != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Insets systemBars = windowInsets.getInsets(WindowInsets.Type.systemBars());
                    systemStableTop = systemBars.top;
                    systemStableBottom = systemBars.bottom;
                    systemStableLeft = systemBars.left;
                    systemStableRight = systemBars.right;
                } else {
                    systemStableTop = windowInsets.getSystemWindowInsetTop();
                    systemStableBottom = windowInsets.getSystemWindowInsetBottom();
                    systemStableLeft = windowInsets.getSystemWindowInsetLeft();
                    systemStableRight = windowInsets.getSystemWindowInsetRight();
                }
            }
            
            boolean fitsSystemWindowsActual = true;
            boolean fitsSystemWindowsMethodAvailable = false;
            
            try {
                // From API 35 the window reports the fitting that setDecorFitsSystemWindows set; the
                // decor view's own fitsSystemWindows flag does not follow it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    fitsSystemWindowsActual = window.decorFitsSystemWindows();
                    fitsSystemWindowsMethodAvailable = true;
                }
            } catch (Exception e) {
            }
            boolean drawsSystemBarBackgrounds = (window.getAttributes().flags & 
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0;
            
            boolean isEnabled = true;
            if (fitsSystemWindowsMethodAvailable) {
                // For API 35+, the decor should not fit system windows
                isEnabled = !fitsSystemWindowsActual;
            } else {
                // Below API 35, DRAWS_SYSTEM_BAR_BACKGROUNDS should be set
                isEnabled = drawsSystemBarBackgrounds;
            }
            
            return isEnabled;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Get the fitsSystemWindows flag value for the given activity.
     * If the decor view cannot be queried, the value is derived from
     * whether the window draws system bar backgrounds.
     * 
     * @param activity The activity to check
     * @return true if the window fits system windows, false if it draws behind system bars
     *         Returns true if not supported or on error (default to safe behavior)
     */
    public static boolean getFitsSystemWindows(Activity activity) {
        if (activity == null) {
            Log.e(TAG, "Activity is null in getFitsSystemWindows");
            return true; // Default to safe behavior
        }
        
        try {
            Window window = activity.getWindow();
            if (window == null) {
                return true; // Default to safe behavior
            }
            
            View decorView = window.getDecorView();
            if (decorView == null) {
                return true; // Default to safe behavior
            }
            
            try {
                return decorView.getFitsSystemWindows();
            } catch (Exception e) {
                int flags = window.getAttributes().flags;
                boolean drawsSystemBarBackgrounds = (flags & 
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0;
                return !drawsSystemBarBackgrounds;
            }
        } catch (Exception e) {
            return true; // Default to safe behavior
        }
    }
    
    /**
     * Check if the window draws system bar backgrounds.
     * This indicates whether the window can draw behind the status bar and navigation bar.
     * 
     * @param activity The activity to check
     * @return true if the window draws system bar backgrounds, false otherwise
     */
    public static boolean getWindowDrawsSystemBarBackgrounds(Activity activity) {
        if (activity == null) {
            return false;
        }
        
        try {
            Window window = activity.getWindow();
            if (window == null) {
                return false;
            }
            
            return (window.getAttributes().flags & 
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Get the window bounds for the given activity.
     * This method returns the window's position and size.
     * 
     * @param activity The activity to get window bounds for
     * @return Array of integers: [x, y, width, height] in pixels
     *         Returns [0, 0, 0, 0] if not supported or on error
     */
    public static int[] getWindowBounds(Activity activity) {
        if (activity == null) {
            Log.e(TAG, "Activity is null in getWindowBounds");
            return new int[]{0, 0, 0, 0};
        }
        
        try {
            Window window = activity.getWindow();
            if (window == null) {
                return new int[]{0, 0, 0, 0};
            }
            
            View decorView = window.getDecorView();
            if (decorView == null) {
                return new int[]{0, 0, 0, 0};
            }
            
            int[] location = new int[2];
            decorView.getLocationOnScreen(location);
            
            int x = location[0];
            int y = location[1];
            int width = decorView.getWidth();
            int height = decorView.getHeight();
            return new int[]{x, y, width, height};
        } catch (Exception e) {
            return new int[]{0, 0, 0, 0};
        }
    }

    /**
     * -1 means the value is unavailable, which includes every version below API 30. This keeps it
     * distinct from a real top inset of 0. Visibility is ignored, so hidden bars still report
     * their size.
     */
    public static int getTopInsetIgnoringVisibility(Activity activity) {
        if (activity == null) {
            return -1;
        }

        try {
            Window window = activity.getWindow();
            if (window == null) {
                return -1;
            }

            View decorView = window.getDecorView();
            if (decorView == null) {
                return -1;
            }

            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets == null) {
                return -1;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Insets topInsets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
                return topInsets.top;
            }
        } catch (Exception e) {
        }

        return -1;
    }

    /**
     * The result is the bottom navigation bar inset minus the bottom gesture inset, and it can be
     * negative. For example, 48 and 60 give -12. Below API 30, or on any failure, the result is 0.
     */
    public static int getGestureNavigationPadding(Activity activity) {
        if (activity == null) {
            return 0;
        }

        try {
            Window window = activity.getWindow();
            if (window == null) {
                return 0;
            }

            View decorView = window.getDecorView();
            if (decorView == null) {
                return 0;
            }

            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets == null) {
                return 0;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Insets navigationInsets = windowInsets.getInsets(WindowInsets.Type.navigationBars());
                Insets systemGestureInsets = windowInsets.getInsets(WindowInsets.Type.systemGestures());
                
                int padding = navigationInsets.bottom - systemGestureInsets.bottom;
                return padding;
            }
        } catch (Exception e) {
        }

        return 0;
    }
    
    /**
     * Get the display frame dimensions from the InsetsState.
     * The InsetsState is looked up from the WindowInsets and, failing that,
     * from the ViewRootImpl; its mDisplayFrame field holds the display frame rectangle.
     * 
     * @param activity The activity to get InsetsState for
     * @return Array of integers: [frameWidth, frameHeight] in pixels
     *         Returns [0, 0] if not supported or on error
     */
    public static int[] getInsetsStateDisplayFrameDimensions(Activity activity) {
        if (activity == null) {
            return new int[]{0, 0};
        }
        
        try {
            Window window = activity.getWindow();
            if (window == null) {
                return new int[]{0, 0};
            }

            View decorView = window.getDecorView();
            if (decorView == null) {
                return new int[]{0, 0};
            }
            
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets == null) {
                return new int[]{0, 0};
            }

            // The InsetsState is looked for in WindowInsets first and in the ViewRootImpl second.
            // Only the outer catch logs; failures inside the helpers stay silent and just return
            // null.
            Object insetsState = findInsetsStateFromWindowInsets(windowInsets);
            
            if (insetsState == null) {
                insetsState = findInsetsStateFromViewRootImpl(getViewRootImpl(decorView));
            }

            if (insetsState == null) {
                return new int[]{0, 0};
            }

            return extractDisplayFrameDimensions(insetsState);
        } catch (Exception e) {
            Log.e(TAG, "Error getting InsetsState display frame dimensions: " + e.getMessage(), e);
            return new int[]{0, 0};
        }
    }
    
    /**
     * Check whether the system bars are configured to hide and reappear transiently.
     * 
     * @param activity The activity to check
     * @return true if the system bars behavior indicates auto-hiding, false otherwise
     */
    public static boolean isStatusBarAutoHiding(Activity activity) {
        if (activity == null) {
            Log.e(TAG, "EdgeToEdge: isStatusBarAutoHiding: Activity is null");
            return false;
        }
        
        try {
            Window window = activity.getWindow();
            if (window == null) {
                return false;
            }
            
            View decorView = window.getDecorView();
            if (decorView == null) {
                return false;
            }
            
            // For API 30+ (Android 11+), use WindowInsetsControllerCompat
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
                    int behavior = controller.getSystemBarsBehavior();
                    
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        return behavior == WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE;
                    } else {
                        return behavior == WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_SWIPE
                                || behavior == WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE;
                    }
                } catch (Exception e) {
                    // This path is reached only when the compat controller throws. If the platform
                    // controller is null or also throws, control falls through to the flag check
                    // below.
                    try {
                        WindowInsetsController windowInsetsController = window.getInsetsController();
                        if (windowInsetsController != null) {
                            int behavior = windowInsetsController.getSystemBarsBehavior();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                                return behavior == WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE;
                            } else {
                                // API 30-34: either swipe behavior
                                return behavior == WindowInsetsController.BEHAVIOR_SHOW_BARS_BY_SWIPE
                                        || behavior == WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE;
                            }
                        }
                    } catch (Exception ex) {
                        // Not fatal; outer flag-based fallback remains.
                    }
                }
            }
            
            // Fallback:
            int visibility = decorView.getSystemUiVisibility();
            // This check is reached below API 30, or when neither controller could be read.
            return (visibility & (View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)) != 0;
            
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * Get the ViewRootImpl of the given view via reflection.
     * 
     * @param decorView The view to get the ViewRootImpl for
     * @return The ViewRootImpl object, or null if unavailable
     */
    private static Object getViewRootImpl(View decorView) {
        if (decorView == null) {
            return null;
        }
        
        try {
            // getViewRootImpl is a hidden method, so it is invoked reflectively
            try {
                Method getViewRootImplMethod = View.class.getMethod("getViewRootImpl");
                return getViewRootImplMethod.invoke(decorView);
            } catch (Exception e) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The input is checked again here because this method can receive whatever the lookups
     * returned. The width and height come from the Rect, so Rect(0, 0, 1080, 2400) gives [1080,
     * 2400].
     */
    private static int[] extractDisplayFrameDimensions(Object insetsState) {
        if (!isInsetsStateObject(insetsState)) {
            return new int[]{0, 0};
        }

        try {
            // Get mDisplayFrame field from InsetsState
            Class<?> insetsStateClass = insetsState.getClass();
            Field mDisplayFrameField = insetsStateClass.getDeclaredField("mDisplayFrame");
            mDisplayFrameField.setAccessible(true);
            
            Rect rect = (Rect) mDisplayFrameField.get(insetsState);
            if (rect == null) {
                return new int[]{0, 0};
            }
              
            return new int[]{rect.width(), rect.height()};
        } catch (Exception e) {
            return new int[]{0, 0};
        }
    }
    
    /**
     * The lookups run in a fixed order: the mState field, then a getInsetsState() method, then any
     * field typed as an InsetsState. Each result is checked by class name before it is accepted,
     * and null means all three failed.
     */
    private static Object findInsetsStateFromWindowInsets(WindowInsets windowInsets) {
        if (windowInsets == null) {
            return null;
        }
        
        Object insetsState = tryReadField(windowInsets, "mState", "WindowInsets");
        if (isInsetsStateObject(insetsState)) {
            return insetsState;
        }
        
        insetsState = tryInvokeNoArgMethod(windowInsets, "getInsetsState", "WindowInsets");
        if (isInsetsStateObject(insetsState)) {
            return insetsState;
        }
        
        insetsState = findInsetsStateByFieldType(windowInsets, "WindowInsets");
        if (isInsetsStateObject(insetsState)) {
            return insetsState;
        }
        
        return null;
    }
    
    /**
     * A field typed as InsetsState on ViewRootImpl is tried first. After that comes the mState
     * field of its mInsetsController, then any InsetsState-typed field on that controller.
     */
    private static Object findInsetsStateFromViewRootImpl(Object viewRootImpl) {
        if (viewRootImpl == null) {
            return null;
        }
        
        Object insetsState = findInsetsStateByFieldType(viewRootImpl, "ViewRootImpl");
        if (isInsetsStateObject(insetsState)) {
            return insetsState;
        }
        
        Object insetsController = tryReadField(viewRootImpl, "mInsetsController", "ViewRootImpl");
        if (insetsController != null) {
            Object controllerState = tryReadField(insetsController, "mState", "InsetsController");
            if (isInsetsStateObject(controllerState)) {
                return controllerState;
            }
            
            Object immediate = findInsetsStateByFieldType(insetsController, "InsetsController");
            if (isInsetsStateObject(immediate)) {
                return immediate;
            }
        }
        
        return null;
    }
    
    /**
     * Only the fields declared by the runtime class are scanned, not inherited ones. The first
     * field whose type name contains "InsetsState" and whose value passes isInsetsStateObject
     * wins. A field that cannot be read is skipped, and the scan goes on to the next one.
     */
    private static Object findInsetsStateByFieldType(Object target, String sourceTag) {
        if (target == null) {
            return null;
        }
        
        try {
            Class<?> targetClass = target.getClass();
            for (Field field : targetClass.getDeclaredFields()) {
                try {
                    String fieldTypeName = field.getType().getName();
                    if (fieldTypeName.contains("InsetsState")) {
                        field.setAccessible(true);
                        Object candidate = field.get(target);
                        if (isInsetsStateObject(candidate)) {
                            return candidate;
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
        
        return null;
    }
    
    /**
     * getDeclaredField looks only at the runtime class, so a field declared in a superclass is not
     * found. Any reflection failure yields null rather than an exception.
     */
    private static Object tryReadField(Object target, String fieldName, String source) {
        if (target == null) {
            return null;
        }
        
        try {
            Class<?> targetClass = target.getClass();
            Field field = targetClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * getDeclaredMethod also looks only at the runtime class and finds no inherited methods. Any
     * failure in lookup or invocation yields null.
     */
    private static Object tryInvokeNoArgMethod(Object target, String methodName, String source) {
        if (target == null) {
            return null;
        }
        
        try {
            Class<?> targetClass = target.getClass();
            Method method = targetClass.getDeclaredMethod(methodName);
            method.setAccessible(true);
            return method.invoke(target);
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * This is a substring match on the runtime class name, so any class whose name contains
     * "InsetsState" passes. Callers still cast or read fields on the result, and those steps fail
     * into their own fallbacks.
     */
    private static boolean isInsetsStateObject(Object obj) {
        if (obj == null) {
            return false;
        }
        
        String className = obj.getClass().getName();
        return className.contains("InsetsState");
    }

    private static boolean shouldApplyClassicWindowInsets() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.S;
    }
}

/*
 * Static wrapper that hands a convex Path to Outline.setConvexPath, kept as its own call by
 * @DoNotInline.
 */
package app.outline;

import android.graphics.Outline;
import android.graphics.Path;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;

public abstract class OutlineConvexPathHelper {
    @DoNotInline
    public static void setConvexPath(@NonNull Outline outline, @NonNull Path path) {
        outline.setConvexPath(path);
    }
}

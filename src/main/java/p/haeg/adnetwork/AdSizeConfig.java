/*
 * Holds an ad's width and height as ints. The size is either given directly or looked up per ad
 * format from the registry's size provider, and the two provider values are swapped according to
 * screen orientation. The format-based overloads start from the provider size and then override
 * each side only with a positive caller value.
 */
package p.haeg.adnetwork;

import android.content.res.Configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.MibeFen;
import com.mibefen.sdk.engine.adformat.AdFormat;

public class AdSizeConfig {
    public int width;
    public int height;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public AdSizeConfig(@Nullable Integer width, @Nullable Integer height) {
        // A null width or height becomes 0.
        this.width = width != null ? width : 0;
        this.height = height != null ? height : 0;
    }

    public AdSizeConfig(@NonNull AdFormat format) {
        // Without a context the orientation cannot be read, so the size stays 0x0. The overloads
        // below can still override it with positive values.
        if (MibeFen.getContext() == null) {
            width = 0;
            height = 0;
            return;
        }
        int orientation = MibeFen.getContext().getResources().getConfiguration().orientation;
        // ORIENTATION_UNDEFINED is 0, PORTRAIT is 1 and LANDSCAPE is 2. Undefined and portrait
        // therefore take this branch, with width from getSizeB and height from getSizeA; landscape
        // swaps the two.
        if (orientation < Configuration.ORIENTATION_LANDSCAPE) {
            width = AdConfigRegistry.getInstance().getSizeProvider().getSizeB(format);
            height = AdConfigRegistry.getInstance().getSizeProvider().getSizeA(format);
        } else {
            width = AdConfigRegistry.getInstance().getSizeProvider().getSizeA(format);
            height = AdConfigRegistry.getInstance().getSizeProvider().getSizeB(format);
        }

    }


    public AdSizeConfig(@NonNull AdFormat format, @Nullable Integer width, @Nullable Integer height) {
        this(format);
        // Only positive values override the provider size. For example, a width of 0 or -1 keeps
        // the provider width.
        if (width != null && width > 0) {
            this.width = width;
        }
        if (height != null && height > 0) {
            this.height = height;
        }
    }

    public AdSizeConfig(@NonNull AdFormat format, @Nullable Object width, @Nullable Object height) {
        this(format);
        // Both values must be Integer, or neither side is overridden. For example, width Integer
        // 320 with height Long 50 keeps both provider values.
        if (width instanceof Integer && height instanceof Integer) {
            try {
                int widthInt = (int) width;
                int heightInt = (int) height;
                if (widthInt > 0) {
                    this.width = widthInt;
                }
                if (heightInt > 0) {
                    this.height = heightInt;
                }
            } catch (ClassCastException e) {
                ErrorLogger.log(e);
            }
        }
    }
}

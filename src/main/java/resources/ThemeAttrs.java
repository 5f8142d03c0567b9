package resources;

import android.content.Context;
import android.util.TypedValue;

/** Looks up the value of a theme attribute in a context's theme. */
public final class ThemeAttrs {
    private ThemeAttrs() {}

    /** The attribute's value, references followed, or null when the theme does not set it. */
    public static TypedValue resolve(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }

    /** Like resolve, but a theme that does not set the attribute is an error of the component named. */
    public static TypedValue resolveOrThrow(Context context, int attr, String component) {
        TypedValue value = resolve(context, attr);
        if (value == null) {
            throw new IllegalArgumentException(component + " needs the theme attribute "
                    + context.getResources().getResourceName(attr) + " to be set");
        }
        return value;
    }
}

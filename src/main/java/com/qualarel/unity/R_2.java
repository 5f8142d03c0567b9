/*
 * Integer resource identifiers grouped by kind into nested classes for ids, layouts and one style.
 * Each nested class has a private constructor, so only its static fields are used. The fields are
 * not final and can be reassigned at run time.
 */
package com.qualarel.unity;

public final class R_2 {
    private R_2() {}

    public static final class id {
        public static int native_share_app_icon = 2131362797;
        public static int native_share_app_name = 2131362798;
        public static int native_share_grid_view_holder = 2131362799;

        private id() {}
    }

    public static final class layout {
        public static int native_share_custom_dialog_holder = 2131558804;
        public static int native_share_grid_element = 2131558805;
        public static int native_share_grid_view = 2131558806;

        private layout() {}
    }

    public static final class style {
        public static int Theme_NativeShareTransparent = 2132017841;

        private style() {}
    }
}

package com.gallefen.asset;

public final class R {

    private R() {
    }

    /**
     * Color
     */
    public static final class color {

        public static final int colorAccent = 0x7f040026;

        public static final int colorPrimary = 0x7f040027;

        public static final int colorPrimaryDark = 0x7f040028;

        private color() {
        }
    }

    /**
     * Drawable
     */
    public static final class drawable {

        public static final int app_icon = 0x7f060054;

        private drawable() {
        }
    }

    /**
     * String
     */
    public static final class string {

        public static final int app_name = 0x7f0a0027;

        private string() {
        }
    }

    /**
     * Style
     */
    public static final class style {

        public static final int AppTheme = 0x7f0b0005;

        public static final int Splash = 0x7f0b00be;

        private style() {
        }
    }
}

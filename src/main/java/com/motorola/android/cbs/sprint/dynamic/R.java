package com.motorola.android.cbs.sprint.dynamic;

public final class R {
    public static final class attr {
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int title_activity_dynamic_app=0x7f040001;
        public static final int vibrate_patterns_categ_title=0x7f040002;
        public static final int vibrate_patterns_title=0x7f040003;
        public static final int vibrate_patterns_summary=0x7f040004;
    }
    public static final class array {
        public static final int config_DashVibe=0x7f030002;
        public static final int config_DotVibe=0x7f030001;
        public static final int config_FastVibe=0x7f030003;
        public static final int config_LongVibe=0x7f030004;
        public static final int preferences_vibrate_patterns_summaries=0x7f030000;
    }
    public static final class xml {
        public static final int cbsconfig=0x7f020000;
        public static final int vibrate=0x7f020001;
    }
    public static final class style {
        public static final int AppTheme=0x7f050000;
    }
}

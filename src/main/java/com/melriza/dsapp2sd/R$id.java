package com.melriza.dsapp2sd;

/**
 * View IDs used by the two download notification layouts. Values must match the compiled
 * resources, so never edit them by hand.
 */
public final class R$id {
        public static final int umeng_analytics_app = 2131296290;
        public static final int umeng_analytics_appIcon = 2131296291;
        public static final int umeng_analytics_description = 2131296295;
        public static final int umeng_analytics_notification = 2131296293;
        public static final int umeng_analytics_progress_bar = 2131296296;
        public static final int umeng_analytics_progress_text = 2131296292;
        public static final int umeng_analytics_title = 2131296294;
        public static final int umeng_common_app = 2131296297;
        public static final int umeng_common_appIcon = 2131296298;
        public static final int umeng_common_description = 2131296302;
        public static final int umeng_common_notification = 2131296300;
        public static final int umeng_common_progress_bar = 2131296303;
        public static final int umeng_common_progress_text = 2131296299;
        public static final int umeng_common_title = 2131296301;
    }

package com.melriza.dsapp2sd;

/**
 * IDs of the two download notification layouts, matching the compiled resources.
 */
public final class R$layout {
        public static final int umeng_analytics_download_notification = 2130903046;
        public static final int umeng_common_download_notification = 2130903047;
    }

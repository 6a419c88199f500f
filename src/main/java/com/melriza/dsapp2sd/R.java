package com.melriza.dsapp2sd;

public final class R {

    /**
     * Empty; it holds no attribute resource IDs.
     */
    public static final class attr {
    }

    /**
     * Empty; it holds no drawable resource IDs.
     */
    public static final class drawable {
    }

    /**
     * View IDs used by the two download notification layouts. Values must match the compiled
     * resources, so never edit them by hand.
     */
    public static final class id {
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

    /**
     * Empty; it holds no integer resource IDs.
     */
    public static final class integer {
    }

    /**
     * IDs of the two download notification layouts, matching the compiled resources.
     */
    public static final class layout {
        public static final int umeng_analytics_download_notification = 2130903046;
        public static final int umeng_common_download_notification = 2130903047;
    }

    /**
     * Empty; it holds no raw resource IDs.
     */
    public static final class raw {
    }

    /**
     * String IDs for update prompts and network notices. The values must match the compiled resources.
     */
    public static final class string {
        public static final int UMAppUpdate = 2131165437;
        public static final int UMBreak_Network = 2131165431;
        public static final int UMDialog_InstallAPK = 2131165440;
        public static final int UMGprsCondition = 2131165434;
        public static final int UMNewVersion = 2131165433;
        public static final int UMNotNow = 2131165438;
        public static final int UMToast_IsUpdating = 2131165439;
        public static final int UMUpdateNow = 2131165435;
        public static final int UMUpdateTitle = 2131165432;
        public static final int UMUpdateWithMarketNow = 2131165436;
    }

    /**
     * Empty; it holds no style resource IDs.
     */
    public static final class style {
    }

    public static final class styleable {
        /**
         * Attribute IDs in the order that makes up one styleable set.
         */
        public static final int[] attrIds = { 2130771968, 2130771969 };
    }

    /**
     * Empty; it holds no XML resource IDs.
     */
    public static final class xml {
    }
}

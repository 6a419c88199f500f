package com.melriza.dsapp2sd;

/**
 * String IDs for update prompts and network notices. The values must match the compiled resources.
 */
public final class R$string {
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

package com.valralio.extern.licensing;

public final class R {
    private R() {}

    public static final class string {
        public static final int alc_msg_complete_onestore_login = 2131689560;

        private string() {}
    }

    public static final class style {
        public static final int Theme_AppCompat_ALCProxyActivity_Translucent = 2131755266;

        private style() {}
    }
}

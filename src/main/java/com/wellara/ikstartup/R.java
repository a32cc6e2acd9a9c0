package com.wellara.ikstartup;

public final class R {

    public final static class string {

        public static final int android_startup = 2131820593;

        public static final int android_startup_params_provider = 2131820594;

        public static final int app_name = 2131820596;

        private string() {
        }
    }
}

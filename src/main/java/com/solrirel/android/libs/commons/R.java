package com.solrirel.android.libs.commons;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131886137;
        public static final int message_progress = 2131886523;

        private string() {
        }
    }
}

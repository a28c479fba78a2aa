package com.ss.android.applog;

public final class R {
    public static final class string {
        public static final int app_name = 2131165185;
        public static final int hours_ago = 2131165216;
        public static final int just_now = 2131165217;
        public static final int minutes_ago = 2131165218;
    }
}

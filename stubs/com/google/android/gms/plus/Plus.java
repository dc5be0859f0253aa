/*
 * Stand-in for the Google+ API of Play services: no Play services run here. It only names the
 * API, its scope and the options that the sign-in client is built with.
 */
package com.google.android.gms.plus;

public final class Plus {
    public static final String API = "plus";
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";

    public static final class PlusOptions {

        public static final class Builder {
            public Builder addActivityTypes(String... types) {
                return this;
            }

            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }
}

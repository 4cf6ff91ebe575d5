// Stand-in for the Google Mobile Ads SDK, which is not served (see README): only the members the app
// calls, answering later on the main looper as the real SDK does.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

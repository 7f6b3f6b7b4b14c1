// Stand-in for Facebook Audience Network's com.facebook.ads.AdError.
package com.facebook.ads;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;
    public static final AdError NO_FILL = new AdError(NO_FILL_ERROR_CODE);

    /**
     * This stub keeps only a code; the SDK's AdError also carries an error message.
     */
    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

// Stand-in for Google Mobile Ads' AdRequest and its builder.
package com.google.android.gms.ads;

public final class AdRequest {

    /** The code a load fails with when there is no ad to serve, which is always so here. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

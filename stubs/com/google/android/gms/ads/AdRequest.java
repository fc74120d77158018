// Stand-in for the Google Mobile Ads request: the ad service is not rebuilt here (see README).
package com.google.android.gms.ads;

/**
 * A plain request. Nothing is fetched with it.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        /**
         * Ignored here, unlike the real builder, which keeps it.
         */
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

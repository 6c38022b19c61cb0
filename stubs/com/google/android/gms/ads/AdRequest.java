/*
 * Stand-in for the Mobile Ads SDK's ad request: an empty request, which the stand-in AdView
 * never sends anywhere.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

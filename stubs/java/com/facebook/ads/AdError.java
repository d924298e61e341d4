// Stand-in for Facebook Audience Network's AdError: the reason handed to onError.
package com.facebook.ads;

public class AdError {
    /** The only answer the stand-in gives: no ad to fill the request. */
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}

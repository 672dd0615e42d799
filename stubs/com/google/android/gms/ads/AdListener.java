/*
 * Stand-in for the AdMob SDK (see AdView): hears an ad load and close.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}

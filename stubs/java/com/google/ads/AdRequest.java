// Stand-in for the ad SDK's ad request: an empty request that AdView.loadAd ignores.
package com.google.ads;

/**
 * Has none of the real request's keyword or test-device settings.
 */
public class AdRequest {
}

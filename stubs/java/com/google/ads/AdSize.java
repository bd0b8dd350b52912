// Stand-in for the ad SDK's banner sizes: only the one size the screens ask for.
package com.google.ads;

public class AdSize {

	/**
	 * Carries no width or height, unlike the real size.
	 */
	public static final AdSize BANNER = new AdSize();
}

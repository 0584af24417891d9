/*
 * Stand-in for the ad service's interstitial ad. Ads are an outside service that is not rebuilt
 * here: no ad is ever loaded, so isLoaded() is always false and show() shows nothing.
 */
package unnamed;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}

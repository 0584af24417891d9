/*
 * Stand-in for the ad service's banner loader. Ads are an outside service that is not rebuilt
 * here: no ad is ever loaded and the layout stays as it is.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public final class AdsLoader {

	public static void loadAds(Activity activity, ViewGroup layout) {
	}
}

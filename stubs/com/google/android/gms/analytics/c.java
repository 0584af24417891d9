/*
 * Stand-in for the analytics service's entry point (obfuscated name c). Analytics is an outside
 * service that is not rebuilt here: a tracker only writes its hits to the log.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class c {

	public static c a(Context context) {
		return new c();
	}

	/**
	 * Returns a tracker for the given tracking id.
	 */
	public g a(String trackingId) {
		return new g(trackingId);
	}
}

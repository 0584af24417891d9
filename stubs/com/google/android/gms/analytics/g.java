/*
 * Stand-in for the analytics service's tracker (obfuscated name g): sending a hit writes it to
 * the log and nothing else.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class g {

	private final String trackingId;

	g(String trackingId) {
		this.trackingId = trackingId;
	}

	public void b() {
	}

	public void c() {
	}

	public void d() {
	}

	/**
	 * Sends one hit built by d.a.
	 */
	public void a(Map<String, String> hit) {
		Log.i("Analytics", trackingId + " " + hit);
	}
}

/*
 * Stand-in for the analytics service's hit builders (obfuscated name d): d.a builds an event hit
 * from its category, action and label.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class d {

	public static final class a {

		private final Map<String, String> hit = new LinkedHashMap<String, String>();

		public a a(String category) {
			hit.put("category", category);
			return this;
		}

		public a b(String action) {
			hit.put("action", action);
			return this;
		}

		public a c(String label) {
			hit.put("label", label);
			return this;
		}

		public Map<String, String> a() {
			return hit;
		}
	}
}

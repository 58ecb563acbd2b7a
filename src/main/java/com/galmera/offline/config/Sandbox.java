/*
 * Reports the real-info flag passed to init only while used is true; if used is false,
 * getSupportFillRealInfo returns false whatever init received.
 */
package com.galmera.offline.config;

public class Sandbox {
	public static boolean used = false;

	private static boolean fillRealInfo = false;

	public static void init(boolean realInfo) {
		fillRealInfo = realInfo;
	}

	public static boolean getSupportFillRealInfo() {
		return !used ? false : fillRealInfo;
	}
}

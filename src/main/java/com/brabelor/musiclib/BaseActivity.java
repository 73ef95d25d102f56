package com.brabelor.musiclib;

/**
 * The streaming quality options; the saved choice is one of these names.
 */
public class BaseActivity {
	public static String[] StreamingQualityOptionsItems = { "2G/EDGE", "3G/Wi-Fi", "HIGH" };
}

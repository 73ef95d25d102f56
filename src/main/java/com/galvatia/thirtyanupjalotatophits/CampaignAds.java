/*
 * Shows a web page, whose URL comes from the launching Intent, with a progress dialog until the
 * page finishes loading. Links open inside the same WebView. Reaching a thank-you page, or tapping
 * the close image, logs an analytics event and leaves through onBackPressed. getQueryParams is a
 * standalone query-string parser.
 */
package com.galvatia.thirtyanupjalotatophits;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.brabelor.rateus.AnalyticsHelper;
import com.brabelor.musiclib.v2.BaseAct;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class CampaignAds extends Activity{

	private WebView webView;
	private ImageView closeButton;
	ProgressDialog progressDialog;

	/**
	 * Takes the text after the first '?', or the whole string when there is none (indexOf gives
	 * -1, plus one is 0). It splits that text on '&' and each pair on its first '='. For
	 * "p?x=1&y=b%20c" it returns x→"1" and y→"b c". The map keeps first-seen key order, and a
	 * repeated key keeps its last value.
	 */
	public static Map<String, String> getQueryParams(URL url, String s)
			throws UnsupportedEncodingException {
		Map<String, String> params = new LinkedHashMap<String, String>();
		String query = s.substring(s.indexOf("?") + 1);
		String[] pairs = query.split("&");
		for (String pair : pairs) {
			int idx = pair.indexOf("=");
			params.put(
					URLDecoder.decode(pair.substring(0, idx), "UTF-8"),
					URLDecoder.decode(pair.substring(idx + 1), "UTF-8"));
		}
		return params;
	}
	private void loadWebPage(String url) {
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onLoadResource(WebView view, String url) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				try {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}

			// Returning true in both branches stops the WebView from navigating on its own. Other
			// URLs are loaded explicitly, which keeps navigation inside this screen.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The thank-you page marks a completed vote and closes the screen
				if (containsIgnoreCase(url, "ThankYou.aspx")) {
					// finish inside onBackPressed does not end this method, so the event below is
					// still tracked.
					onBackPressed();
					AnalyticsHelper.getInstance(CampaignAds.this).TrackEvent("Sony Max Campaign Vote completed",
							"Sony Max Campaign Vote completed", "Sony Max Campaign Vote completed", null);
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(false);
		webView.setScrollbarFadingEnabled(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		webView.loadUrl(url);
	}
	/**
	 * Null inputs count as empty strings, so a null search string matches anything. For example,
	 * ("a/THANKYOU.aspx", "thankyou.aspx") gives true.
	 */
	public boolean containsIgnoreCase(String str, String searchStr) {
		if (str == null) {
			str = "";
		}
		if (searchStr == null) {
			searchStr = "";
		}
		return (str.toLowerCase()).contains(searchStr.toLowerCase());
	}

	/**
	 * Overrides without calling super. The back key, the close image and the thank-you page all
	 * end here, so each sends the local broadcast and sets BaseAct.bShowAds before finishing.
	 */
	@Override
	public void onBackPressed() {
		LocalBroadcastManager.getInstance(CampaignAds.this).sendBroadcast(new Intent("activity-2-initialized"));
		BaseAct.bShowAds = true;
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_web_view);
		Bundle bundle = getIntent().getExtras();
		// This extra holds the page URL itself, under the key as spelled.
		final String campaignUrl = bundle.getString("CampagionID");
		webView = (WebView) findViewById(R.id.webView1);
		closeButton = (ImageView) findViewById(R.id.ivcosedbtn);
		loadWebPage(campaignUrl);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsHelper.getInstance(CampaignAds.this).TrackEvent("Sony Max Campaign Interstitials Ad Closed",
						"Sony Max Campaign Interstitials Ad Closed Button click", "Sony Max Campaign Interstitials Ad Closed Button click", null);
				onBackPressed();
			}
		});
		// Created after loading has started. The page-finished callback runs on the main thread
		// only after onCreate returns, so the dialog exists by then.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(CampaignAds.this);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}
	}
}

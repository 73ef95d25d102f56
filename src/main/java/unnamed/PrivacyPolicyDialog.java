package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;

/**
 * Shows the privacy policy page (privacyPolicyUrl, from the version document) with an Accept
 * button that tells the listener. It can't be dismissed otherwise.
 */
public class PrivacyPolicyDialog {
	public static String privacyPolicyUrl = "";
	final Context context;
	final Activity activity;
	final PrivacyPolicyListener listener;
	AlertDialog dialog;

	public PrivacyPolicyDialog(Context context, Activity activity, PrivacyPolicyListener listener) {
		this.context = context;
		this.activity = activity;
		this.listener = listener;
	}

	public void show(String url) {
		WebView webView = new WebView(context);
		webView.loadUrl(url);
		dialog = new AlertDialog.Builder(activity)
				.setTitle("Privacy Policy")
				.setView(webView)
				.setCancelable(false)
				.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.onPrivacyAccepted();
					}
				})
				.create();
		dialog.show();
	}

	public void accept() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}

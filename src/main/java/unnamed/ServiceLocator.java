package unnamed;

import android.content.Context;

import com.android.volley.toolbox.Volley;

/**
 * Hands out the one request queue of the running application.
 */
public class ServiceLocator {
	private static RequestQueueWrapper requestQueue;
	private static Context queueContext;

	public static synchronized RequestQueueWrapper getRequestQueue(Context context) {
		Context appContext = context.getApplicationContext();
		if (requestQueue == null || queueContext != appContext) {
			requestQueue = new RequestQueueWrapper(Volley.newRequestQueue(appContext));
			queueContext = appContext;
		}
		return requestQueue;
	}
}

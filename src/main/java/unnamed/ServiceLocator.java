/*
 * Returns a single Volley request queue, built on the application context and shared by all
 * callers.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Hands out the one request queue of the running application.
 */
public class ServiceLocator {
	private static RequestQueue requestQueue;
	private static Context queueContext;

	public static synchronized RequestQueue getRequestQueue(Context context) {
		Context appContext = context.getApplicationContext();
		// Also builds a new queue when the application context differs from the one the current
		// queue was built with.
		if (requestQueue == null || queueContext != appContext) {
			requestQueue = Volley.newRequestQueue(appContext);
			queueContext = appContext;
		}
		return requestQueue;
	}
}

package unnamed;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * The app's request queue: requests run on Volley's threads and answer on the main thread.
 */
public class RequestQueueWrapper {
	final RequestQueue queue;

	RequestQueueWrapper(RequestQueue queue) {
		this.queue = queue;
	}

	public <T> Request<T> add(Request<T> request) {
		return queue.add(request);
	}
}

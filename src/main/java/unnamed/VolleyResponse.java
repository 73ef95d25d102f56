package unnamed;

import com.android.volley.Response;

/**
 * The callbacks of a ServerStringRequest: the answer, or the error that came instead.
 */
public class VolleyResponse {
	public interface Listener<T> extends Response.Listener<T> {
	}

	public interface ErrorListener extends Response.ErrorListener {
	}
}

package unnamed;

import com.android.volley.toolbox.StringRequest;

/**
 * A request whose answer is read as text; method 0 is GET.
 */
public class ServerStringRequest extends StringRequest {
	public ServerStringRequest(int method, String url, VolleyResponse.Listener<String> listener,
			VolleyResponse.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}
}

package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One ad placement of the version document: whether it is on ("true" or "false"), its unit id or
 * page address, and its threshold in seconds (0 means the default).
 */
public class AdConfigItem {
	@SerializedName("Enabled")
	String enabled;
	@SerializedName("Id")
	String id;
	@SerializedName("Threshold")
	int threshold;

	public String isEnabled() {
		return enabled == null ? "false" : enabled;
	}

	public String getId() {
		return id;
	}

	public int getThreshold() {
		return threshold;
	}
}

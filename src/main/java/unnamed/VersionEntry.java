package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the version document's "Version" list: the number of the newest song list.
 */
public class VersionEntry {
	@SerializedName("VersionNumber")
	public float versionNumber;
}

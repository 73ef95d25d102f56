package unnamed;

import com.galvatia.thirtyanupjalotatophits.AudioModelClass;
import com.galvatia.thirtyanupjalotatophits.MoreAppsModelClass;
import com.galvatia.thirtyanupjalotatophits.template.AndroidVersionCls;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A document of the song server, parsed with Gson. The version document holds the version list,
 * the update flags, the ad configuration and the privacy policy link; the song document holds the
 * songs, the more-apps items and the non-stop radio address. A part a document lacks is null, and
 * a missing list is empty.
 */
public class AdsConfig {
	@SerializedName("Version")
	List<VersionEntry> versionEntries;
	@SerializedName("UpdateAllowed")
	boolean updateAllowed;
	@SerializedName("android")
	AndroidVersionCls androidVersion;
	@SerializedName("Banner")
	AdConfigItem bannerConfig;
	@SerializedName("Interstitial")
	AdConfigItem interstitialConfig;
	@SerializedName("Native")
	AdConfigItem nativeConfig;
	@SerializedName("Campaign")
	AdConfigItem campaignConfig;
	@SerializedName("LinkUrl")
	String linkUrl;
	@SerializedName("NonStopRadio")
	String nonStopRadio;
	@SerializedName("Songs")
	ArrayList<AudioModelClass> audioModels;
	@SerializedName("MoreApps")
	ArrayList<MoreAppsModelClass> moreAppsModels;

	public List<VersionEntry> getVersionEntries() {
		return versionEntries == null ? new ArrayList<VersionEntry>() : versionEntries;
	}

	public AndroidVersionCls getAndroidVersion() {
		return androidVersion;
	}

	public AdConfigItem getBannerConfig() {
		return bannerConfig;
	}

	public AdConfigItem getInterstitialConfig() {
		return interstitialConfig;
	}

	public AdConfigItem getNativeConfig() {
		return nativeConfig;
	}

	public AdConfigItem getCampaignConfig() {
		return campaignConfig;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getNonStopRadio() {
		return nonStopRadio;
	}

	public ArrayList<AudioModelClass> getAudioModels() {
		return audioModels == null ? new ArrayList<AudioModelClass>() : audioModels;
	}

	public ArrayList<MoreAppsModelClass> getMoreAppsModels() {
		return moreAppsModels == null ? new ArrayList<MoreAppsModelClass>() : moreAppsModels;
	}
}

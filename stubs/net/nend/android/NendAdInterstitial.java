/*
 * Stand-in for the nend ad SDK's interstitial API, which no package registry serves. It shows no
 * ad: it only remembers whether loadAd was called and logs what it was asked to show.
 */
package net.nend.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class NendAdInterstitial {

	public enum NendAdInterstitialShowResult {
		AD_SHOWING, AD_LOAD_INCOMPLETE, AD_REQUEST_INCOMPLETE, AD_DOWNLOAD_INCOMPLETE,
		AD_FREQUENCY_NOT_REACHABLE, AD_SHOWN
	}

	private static boolean loaded;

	public static void loadAd(Context context, String apiKey, int spotId) {
		Log.i("NendAdInterstitial", "loadAd " + spotId);
		loaded = true;
	}

	public static NendAdInterstitialShowResult showAd(Activity activity) {
		Log.i("NendAdInterstitial", "showAd");
		// Any earlier loadAd call gives AD_SHOWING at once, whereas the real SDK reports an
		// incomplete load until its asynchronous load finishes.
		return loaded ? NendAdInterstitialShowResult.AD_SHOWING
				: NendAdInterstitialShowResult.AD_LOAD_INCOMPLETE;
	}

	public static void showFinishAd(Activity activity) {
		Log.i("NendAdInterstitial", "showFinishAd");
	}
}

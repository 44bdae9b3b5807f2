package jp.co.voyagegroup.android.fluct.jar;

import android.content.Context;

/**
 * Stand-in for the fluct interstitial ad SDK, which cannot be had here. It holds only the members
 * that the app calls. There is no ad network: showIntersitialAd shows nothing and hands the
 * callback {@link #RESULT_NOT_SHOWN}.
 */
public class FluctInterstitial {

	/** Result code passed to the callback: no ad was shown. */
	public static final int RESULT_NOT_SHOWN = -1;

	/** Receives the outcome of each request to show an interstitial. */
	public interface FluctInterstitialCallback {
		void onReceiveAdInfo(int result);
	}

	private FluctInterstitialCallback callback;

	public FluctInterstitial(Context context, String mediaId) {
	}

	public void setFluctInterstitialCallback(FluctInterstitialCallback callback) {
		this.callback = callback;
	}

	/** Spelt as the app calls it. */
	public void showIntersitialAd() {
		if (callback != null) {
			callback.onReceiveAdInfo(RESULT_NOT_SHOWN);
		}
	}
}

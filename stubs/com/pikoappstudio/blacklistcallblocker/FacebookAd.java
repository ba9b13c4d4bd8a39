package com.pikoappstudio.blacklistcallblocker;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ad network's interstitial ad: no ad service is reached and no ad is shown.
 */
public class FacebookAd {

    public FacebookAd(Context context) {
    }

    public void getInterstitialAd() {
        Log.d("FacebookAd", "interstitial ad: none shown by the stand-in");
    }
}

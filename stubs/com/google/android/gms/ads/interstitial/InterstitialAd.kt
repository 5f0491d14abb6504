// Stand-in for the Google Mobile Ads SDK, which no registry here serves: offline, no ad network.
// A load hands a stand-in ad straight to the callback; show logs one line (tag "Ads") and reports
// shown and dismissed to the ad's callback.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback

class InterstitialAd private constructor(private val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        Log.i("Ads", "Interstitial shown: $adUnitId")
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    companion object {
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            loadCallback.onAdLoaded(InterstitialAd(adUnitId))
        }
    }
}

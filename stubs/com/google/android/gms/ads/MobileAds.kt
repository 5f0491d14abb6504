// Stand-in for the Google Mobile Ads SDK, which no registry here serves: offline, no ad network.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    fun initialize(context: Context) {
    }
}

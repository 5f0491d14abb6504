/*
 * Starts the AdMob SDK at app launch, then exposes one shared Prefs through the companion object.
 */
package body.surface.bodysurfacebsa.utils

import android.app.Application

import com.google.android.gms.ads.MobileAds

class BodyApplication :Application() {
    companion object {
        lateinit var prefs: Prefs
    }
    override fun onCreate() {
        super.onCreate()
        // Inicializar el SDK de AdMob
        MobileAds.initialize(this)

        // Reading prefs before this assignment throws, because it is lateinit.
        prefs = Prefs(applicationContext)

    }

}

// Stand-in for the Google Mobile Ads SDK's initialization types (play-services-ads, not served here);
// see ../MobileAds.kt.
package com.google.android.gms.ads.initialization

class InitializationStatus internal constructor()

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus)
}

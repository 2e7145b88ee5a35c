// Stand-in for the AppLovin SDK's interstitial view (com.applovin:applovin-sdk, not served here); see
// ../sdk/AppLovinSdk.kt. Since no load ever yields an AppLovinAd, the dialog never has one to show.
package com.applovin.adview

import android.content.Context
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinSdk

interface AppLovinInterstitialAdDialog {
    fun showAndRender(ad: AppLovinAd)
}

object AppLovinInterstitialAd {
    @JvmStatic
    fun create(sdk: AppLovinSdk, context: Context): AppLovinInterstitialAdDialog = object : AppLovinInterstitialAdDialog {
        override fun showAndRender(ad: AppLovinAd) {}
    }
}

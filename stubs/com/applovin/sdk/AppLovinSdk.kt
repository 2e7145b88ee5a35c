// Stand-in for the AppLovin SDK (com.applovin:applovin-sdk, not served here), in the older form the
// Loan_Add and Payment screens call: AppLovinSdk, its ad service, AppLovinAd and the load listener.
// No ad network is reached: every load fails with "no fill".
package com.applovin.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper

class AppLovinSdk private constructor() {
    val adService = AppLovinAdService()

    companion object {
        private val instance = AppLovinSdk()

        @JvmStatic
        fun getInstance(context: Context) = instance
    }
}

class AppLovinAdService internal constructor() {
    fun loadNextAdForZoneId(zoneId: String, listener: AppLovinAdLoadListener) {
        // 204 is AppLovin's "no fill" code.
        Handler(Looper.getMainLooper()).post { listener.failedToReceiveAd(204) }
    }
}

interface AppLovinAd

interface AppLovinAdLoadListener {
    fun adReceived(ad: AppLovinAd)
    fun failedToReceiveAd(errorCode: Int)
}

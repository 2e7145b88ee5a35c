// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no registry
// here serves: MobileAds, AdRequest, AdError, LoadAdError and FullScreenContentCallback, with only the
// members the app calls. No ad network is reached: every ad load fails with "no fill", so the app's
// own no-ad paths run.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        Handler(Looper.getMainLooper()).post { listener.onInitializationComplete(InitializationStatus()) }
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdError(val code: Int, val message: String) {
    override fun toString() = "${javaClass.simpleName}(code=$code, message=$message)"
}

class LoadAdError(code: Int, message: String) : AdError(code, message)

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
}

/** Answers a load as an empty ad network does: later, on the main thread, with "no fill" (code 3). */
internal fun answerNoFill(onFailedToLoad: (LoadAdError) -> Unit) {
    Handler(Looper.getMainLooper()).post { onFailedToLoad(LoadAdError(3, "No fill.")) }
}

package com.elratix.manajerkredit.core.util

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Loads one app-open ad at start and shows it before the main content. The caller reveals the main
 * content only from showAd's callback, so showAd calls back in every case: after the ad is dismissed
 * or fails to show, when no ad is loaded, and for pro users. A show asked for while the load is still
 * running waits for it, at most MAX_WAIT_MS.
 */
class AppOpenAdManager(private val context: Context) {

    companion object {
        private const val TAG = "AppOpenAdManager"
        private const val MAX_WAIT_MS = 5_000L
    }

    private var appOpenAd: AppOpenAd? = null
    private var isLoading = false
    private var waiting: Pair<Activity, () -> Unit>? = null
    private val handler = Handler(Looper.getMainLooper())
    private val stopWaiting = Runnable {
        val onAdDismissed = waiting?.second
        waiting = null
        onAdDismissed?.invoke()
    }

    fun loadAd() {
        if (ProUserHelper.isProUser() || isLoading || appOpenAd != null) return
        isLoading = true
        AppOpenAd.load(context, AdConfig.APP_OPEN, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                isLoading = false
                showWaiting()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                isLoading = false
                Log.w(TAG, "App open ad failed to load: ${loadAdError.message}")
                showWaiting()
            }
        })
    }

    fun showAd(activity: Activity, onAdDismissed: () -> Unit) {
        if (ProUserHelper.isProUser()) {
            onAdDismissed()
            return
        }
        val ad = appOpenAd
        if (ad == null) {
            if (isLoading && waiting == null) {
                waiting = activity to onAdDismissed
                handler.postDelayed(stopWaiting, MAX_WAIT_MS)
            } else {
                onAdDismissed()
            }
            return
        }
        appOpenAd = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                onAdDismissed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.w(TAG, "App open ad failed to show: ${adError.message}")
                onAdDismissed()
            }
        }
        ad.show(activity)
    }

    private fun showWaiting() {
        val (activity, onAdDismissed) = waiting ?: return
        waiting = null
        handler.removeCallbacks(stopWaiting)
        showAd(activity, onAdDismissed)
    }
}

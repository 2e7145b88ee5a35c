/*
 * Gates AdMob interstitial ads behind a show limit, a cooldown and pro-user status. Building the
 * manager starts a fetch from a remote JSON endpoint whose values can replace those limits. loadAd
 * keeps at most one loaded ad in interstitialAd. showAd takes that ad, records the time and count,
 * and calls loadAd again after dismissal or a failed show so the next ad is preloaded. Every early
 * exit in showAd still runs onDismissed, so callers can continue their flow from that callback
 * alone.
 */
package com.elratix.manajerkredit.core.util

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class InterstitialAdManager(private val context: Context) {

    companion object {
        private const val TAG = "InterstitialAdManager"
        private const val API_URL = "https://ads-config.example/api/admob/timer"
        private const val DEFAULT_COOLDOWN_MS = 30_000L  // 30 seconds fallback
        private const val DEFAULT_RELOAD_DELAY_MS = 1_000L // 1 second fallback
    }

    /**
     * Holds the loaded ad until showAd takes it.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Blocks overlapping load requests and is reset by both load callbacks.
     */
    private var isLoading = false
    /**
     * Starts at 0, so now - lastShowTime is the full epoch time and the first show is never
     * throttled.
     */
    private var lastShowTime = 0L
    /**
     * Counts ads handed to show during this instance's life and is never reset, so maxInterstitial
     * caps shows per manager.
     */
    private var showCount = 0

    // Configurable values from remote API
    var cooldownMs = DEFAULT_COOLDOWN_MS
        private set
    var reloadDelayMs = DEFAULT_RELOAD_DELAY_MS
        private set
    var maxInterstitial = 100
        private set

    private val adUnitId: String = AdConfig.INTERSTITIAL

    /**
     * SupervisorJob keeps a failed child from cancelling the scope, and the IO dispatcher runs the
     * blocking HTTP call.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    init {
        // The fetch runs asynchronously, so showAd calls made before it finishes use the default
        // limits.
        fetchRemoteConfig()
    }

    private fun fetchRemoteConfig() {
        scope.launch {
            try {
                val url = URL(API_URL)
                val conn = url.openConnection() as HttpURLConnection
                conn.connectTimeout = 5000
                conn.readTimeout = 5000
                conn.setRequestProperty("Accept", "application/json")

                if (conn.responseCode == 200) {
                    val body = conn.inputStream.bufferedReader().use { it.readText() }
                    val json = JSONObject(body)

                    // Remote values are in seconds
                    val newCooldown = json.optLong("cooldownTime", 30) * 1000L
                    // For example, cooldownTime 45 gives 45_000 ms, and missing keys fall back to
                    // the same values as the defaults.
                    val newReload = json.optLong("reloadDelay", 1) * 1000L
                    val newMax = json.optInt("maxInterstitial", 100)

                    // Update on main thread
                    withContext(Dispatchers.Main) {
                        // Switching to Main puts these writes on the same thread as the UI calls
                        // that read the limits.
                        cooldownMs = newCooldown
                        reloadDelayMs = newReload
                        maxInterstitial = newMax
                    }

                    Log.d(TAG, "Remote config loaded: cooldown=${cooldownMs / 1000}s, reload=${reloadDelayMs / 1000}s, maxInterstitial=${maxInterstitial}")
                } else {
                    Log.w(TAG, "API returned ${conn.responseCode}, using defaults")
                }
                conn.disconnect()
            } catch (e: Exception) {
                // Any failure, including a 5 s timeout or malformed JSON, leaves the current
                // values unchanged.
                Log.w(TAG, "Failed to fetch remote config: ${e.message}, using defaults")
            }
        }
    }

    fun loadAd() {
        // Pro users never load an ad, so for them interstitialAd stays null and showAd always ends
        // in the not-ready branch.
        if (ProUserHelper.isProUser()) return
        if (isLoading) return
        isLoading = true
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(context, adUnitId, adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
                isLoading = false
                Log.d(TAG, "Interstitial ad loaded")
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                isLoading = false
                Log.w(TAG, "Interstitial ad failed to load: ${loadAdError.message}")
            }
        })
    }

    /**
     * Returns true only when an ad was handed to show. On false, onDismissed has already run
     * synchronously. On true, it runs later from the full-screen callback.
     */
    fun showAd(activity: Activity, onDismissed: () -> Unit): Boolean {
        val now = System.currentTimeMillis()

        // Limit max interstitial
        if (showCount >= maxInterstitial) {
            Log.d(TAG, "Max interstitial reached (${maxInterstitial}), skipping")
            onDismissed()
            return false
        }

        // Throttle: skip if too soon since last show
        if (now - lastShowTime < cooldownMs) {
            // For example, with a 30_000 ms cooldown and the last show 12_000 ms ago, the call is
            // skipped and the log reports 18 s remaining.
            Log.d(TAG, "Interstitial throttled (${(cooldownMs - (now - lastShowTime)) / 1000}s remaining)")
            onDismissed()
            return false
        }

        val ad = interstitialAd
        if (ad == null) {
            Log.d(TAG, "Interstitial ad not ready, skipping")
            onDismissed()
            // Requests an ad so that a later call may find one ready.
            loadAd()
            return false
        }

        // The ad is cleared and the time and count are recorded before show, so a show that fails
        // still counts against the cooldown and the limit.
        interstitialAd = null
        lastShowTime = now
        showCount++

        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                Log.d(TAG, "Interstitial ad dismissed (show #${showCount})")
                onDismissed()
                loadAd()  // preload next ad
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.w(TAG, "Interstitial ad failed to show: ${adError.message}")
                // A failed show ends the same way as a dismissal: the caller resumes and a new ad
                // is requested.
                onDismissed()
                loadAd()
            }

            override fun onAdShowedFullScreenContent() {
                Log.d(TAG, "Interstitial ad showed (show #${showCount})")
            }
        }

        ad.show(activity)
        return true
    }
}

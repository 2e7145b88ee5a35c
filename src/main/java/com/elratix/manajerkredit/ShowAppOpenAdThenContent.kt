/*
 * Runs as the LaunchedEffect block of the root content. It asks MainActivity's appOpenAdManager to
 * show the app open ad, and in the ad's completion callback it flips the two shared Compose states
 * so the ad step ends and the main content appears.
 */
package com.elratix.manajerkredit

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Menampilkan App Open Ad, lalu lewat callback iklan menyembunyikan state iklan dan menampilkan konten utama.
 */
internal class ShowAppOpenAdThenContent(
    private val context: Context,
    private val mainActivity: MainActivity,
    private val showAppOpenAd: MutableState<Boolean>,
    private val showMainContent: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If the context is not a ComponentActivity, nothing runs and both states keep their
        // starting values, so the main content stays hidden.
        val activity = context as? ComponentActivity ?: return
        mainActivity.appOpenAdManager.showAd(activity) {
            showAppOpenAd.value = false
            showMainContent.value = true
        }
    }
}

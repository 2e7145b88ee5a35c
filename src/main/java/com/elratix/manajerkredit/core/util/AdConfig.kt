package com.elratix.manajerkredit.core.util

/** AdMob ad unit ids (Google's public test units). */
object AdConfig {
    const val INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712"
    const val APP_OPEN = "ca-app-pub-3940256099942544/9257395921"
}

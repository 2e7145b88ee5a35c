package com.elratix.manajerkredit.core.util

import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.elratix.manajerkredit.core.billing.BillingHelper

object ProUserHelper {

    private const val TAG = "ProUserHelper"

    // Emails that are always treated as pro users
    private val PRO_EMAILS = setOf(
        "pro-user-one@mail.example",
        "pro-user-two@mail.example"
    )

    /**
     * Returns true if the user's email is whitelisted OR the user has an active subscription.
     */
    fun isProUser(): Boolean {
        // Check Firebase email whitelist first
        val user = FirebaseAuth.getInstance().currentUser
        // Emails are lowercased so the match ignores case; the set entries must be lowercase too.
        val email = user?.email?.lowercase()
        if (email != null && PRO_EMAILS.contains(email)) {
            Log.d(TAG, "isProUser: true (whitelist email=$email)")
            return true
        }
        // Check Google Play subscription status
        val hasSubscription = BillingHelper.isPurchased().value
        if (hasSubscription) {
            Log.d(TAG, "isProUser: true (subscription active)")
            return true
        }
        Log.d(TAG, "isProUser: false (email=$email, subscription=false)")
        return false
    }

    fun shouldShowAds(): Boolean = !isProUser()
}

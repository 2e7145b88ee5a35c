/*
 * Tracks whether the user holds the remove_ads subscription through Google Play Billing and
 * exposes it as a StateFlow. init connects one shared BillingClient and, once connected, queries
 * subscriptions. purchase looks up the product's details and launches the store's flow. Results
 * come back either from that query or from onPurchasesUpdated, and both go through publish, which
 * acknowledges new purchases and sets the flag. purchase needs a ready client from init, otherwise
 * it reports that the service is unavailable.
 */
package com.elratix.manajerkredit.core.billing

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The "remove ads" subscription through Google Play Billing. isPurchased() stays false until the store
 * reports an active purchase of it; when the store is unreachable the user stays unpaid.
 */
object BillingHelper : PurchasesUpdatedListener {

    private const val TAG = "BillingHelper"
    const val REMOVE_ADS_PRODUCT_ID = "remove_ads"

    /**
     * Starts false and is written only by publish, so it stays false until a successful query or
     * purchase update reports the product.
     */
    private val purchased = MutableStateFlow(false)
    /**
     * The one client shared by init, purchase and onPurchasesUpdated; init replaces it whenever it
     * is not ready.
     */
    private var client: BillingClient? = null

    fun isPurchased(): StateFlow<Boolean> = purchased.asStateFlow()

    /** Connects to the store (again, if the last connection is gone) and reads the user's purchases. */
    fun init(activity: Activity) {
        // A ready client is reused and only its purchases are read again. A client that is not
        // ready is closed before a new one takes its place, so old connections are not left open.
        client?.let {
            if (it.isReady) {
                queryPurchases(it)
                return
            }
            it.endConnection()
        }
        // Built from the application context, so the client does not keep a reference to the
        // activity that called init.
        val newClient = BillingClient.newBuilder(activity.applicationContext)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        client = newClient
        newClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryPurchases(newClient)
                } else {
                    Log.w(TAG, "Billing setup failed (${result.responseCode}): ${result.debugMessage}")
                }
            }

            // A disconnect is only logged. The client is rebuilt on the next init call, because
            // isReady then reads false.
            override fun onBillingServiceDisconnected() {
                Log.w(TAG, "Billing service disconnected")
            }
        })
    }

    /** Opens the store's purchase screen for the subscription; [onError] hears why it could not. */
    fun purchase(activity: Activity, onError: (String) -> Unit = {}) {
        // Read once into a local, so the callback below keeps using this client even if init
        // replaces the field in the meantime.
        val c = client
        if (c == null || !c.isReady) {
            onError("Billing service unavailable")
            return
        }
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(REMOVE_ADS_PRODUCT_ID)
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        c.queryProductDetailsAsync(params) { result, details ->
            val productDetails = details.firstOrNull()
            // Only the first offer of the first returned product is used. A failed query, no
            // details or no offer all end in onError.
            val offerToken = productDetails?.subscriptionOfferDetails?.firstOrNull()?.offerToken
            if (result.responseCode != BillingClient.BillingResponseCode.OK || offerToken == null) {
                // The details callback may run off the main thread, so both onError and
                // launchBillingFlow are posted to the UI thread. An empty debug message falls back
                // to a fixed text.
                activity.runOnUiThread { onError(result.debugMessage.ifEmpty { "Product not available" }) }
                return@queryProductDetailsAsync
            }
            val flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offerToken)
                            .build()
                    )
                )
                .build()
            activity.runOnUiThread { c.launchBillingFlow(activity, flowParams) }
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // Cancelled or failed updates and a null list leave the flag as it was. Because publish
        // sets the flag from this list alone, a successful update that lacks the subscription sets
        // it to false.
        if (result.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            client?.let { publish(it, purchases) }
        }
    }

    private fun queryPurchases(c: BillingClient) {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        // Non-OK results are ignored, so a failed query keeps the last published value.
        c.queryPurchasesAsync(params) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) publish(c, purchases)
        }
    }

    /** Publishes whether the subscription is bought; a new purchase is acknowledged so Play keeps it. */
    private fun publish(c: BillingClient, purchases: List<Purchase>) {
        // Only purchases that contain remove_ads and are in the PURCHASED state count, so a
        // pending purchase leaves the flag false.
        val active = purchases.filter {
            REMOVE_ADS_PRODUCT_ID in it.products && it.purchaseState == Purchase.PurchaseState.PURCHASED
        }
        active.filter { !it.isAcknowledged }.forEach { purchase ->
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            // Acknowledgement runs asynchronously and its result is only logged; the flag below is
            // set without waiting for it.
            c.acknowledgePurchase(params) { r -> Log.d(TAG, "Acknowledge: ${r.responseCode}") }
        }
        purchased.value = active.isNotEmpty()
    }
}

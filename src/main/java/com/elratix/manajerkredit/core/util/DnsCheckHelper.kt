/*
 * Reports whether the device resolves names through one of a fixed set of filtering DNS resolvers.
 * isAdGuardDnsDetected first checks the Private DNS setting, then falls back to the active
 * network's DNS server addresses, and either match ends the search. Both checks log what they read
 * and turn any exception into false. As a result, the answer is false whenever the settings or
 * link properties cannot be read.
 */
package com.elratix.manajerkredit.core.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.os.Build
import android.provider.Settings
import android.util.Log

/**
 * Helper to detect whether the device uses an ad-blocking DNS (such as AdGuard),
 * either through the Private DNS hostname or the active network's DNS server IPs.
 */
object DnsCheckHelper {

    private const val TAG = "DnsCheckHelper"

    /**
     * These resolver addresses are compared as text against each DNS server's host address, not
     * parsed as IP values.
     */
    private val adGuardDnsIps = setOf(
        "94.140.14.14", "94.140.15.15",
        "94.140.14.15", "94.140.15.16",
        "94.140.14.17", "94.140.15.17",
        "2a10:50c0::ad1:ff", "2a10:50c0::ad2:ff",
        "2a10:50c0::ad1:1", "2a10:50c0::ad2:1"
    )

    private val adGuardHostnames = setOf(
        "dns.adguard.com",
        "dns.adguard-dns.com",
        "adguard.dns",
        "dns-family.adguard.com",
        "dns-unfiltered.adguard.com"
    )

    /**
     * These hostnames are checked exactly like the first hostname set, and a match in either set
     * counts.
     */
    private val adBlockingHostnames = setOf(
        "p2.freedns.controld.com",
        "security-filter-dns.cleanbrowsing.org",
        "family-filter-dns.cleanbrowsing.org"
    )

    fun isAdGuardDnsDetected(context: Context): Boolean {
        // Try Private DNS hostname first
        if (checkPrivateDnsHostname(context)) {
            Log.d(TAG, "AdGuard DNS detected via Private DNS hostname")
            return true
        }
        // Fallback to checking the network's DNS server IPs
        if (checkDnsServerIps(context)) {
            Log.d(TAG, "AdGuard DNS detected via IP check")
            return true
        }
        return false
    }

    private fun checkPrivateDnsHostname(context: Context): Boolean {
        // The Private DNS settings read here only exist on Android 9 (P) and later, so older
        // devices always get false from this check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false
        return try {
            val mode = Settings.Global.getString(context.contentResolver, "private_dns_mode")
            Log.d(TAG, "Private DNS mode: $mode")
            // Only the "hostname" mode names a specific resolver to compare; any other mode or a
            // missing value falls through to false.
            if (mode == "hostname") {
                val hostname = Settings.Global.getString(context.contentResolver, "private_dns_specifier")
                Log.d(TAG, "Private DNS hostname: $hostname")
                if (!hostname.isNullOrEmpty()) {
                    // Matching is exact apart from letter case, so subdomains or other hostnames
                    // not listed do not match.
                    val isBlocked = adGuardHostnames.any { it.equals(hostname, ignoreCase = true) } ||
                           adBlockingHostnames.any { it.equals(hostname, ignoreCase = true) }
                    Log.d(TAG, "Private DNS is ad-blocking: $isBlocked")
                    return isBlocked
                }
            }
            false
        } catch (e: Exception) {
            Log.e(TAG, "Error checking Private DNS: ${e.message}")
            false
        }
    }

    private fun checkDnsServerIps(context: Context): Boolean {
        return try {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With no active network or no link properties there is nothing to inspect, and the
            // check reports false.
            val activeNetwork = connectivityManager.activeNetwork ?: return false
            val linkProperties: LinkProperties = connectivityManager.getLinkProperties(activeNetwork) ?: return false
            val dnsServers = linkProperties.dnsServers
            Log.d(TAG, "DNS servers: ${dnsServers.map { it.hostAddress }}")
            // The substring test works in both directions, so an address with extra text around a
            // listed one still matches, and so does a fragment that a listed address contains.
            dnsServers.any { ip ->
                ip.hostAddress?.let { address ->
                    adGuardDnsIps.any { adIp -> address.contains(adIp) || adIp.contains(address) }
                } ?: false
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error checking DNS IPs: ${e.message}")
            false
        }
    }
}

/*
 * Defines the app's navigation destinations as a sealed set of singletons, each pairing a route
 * string with a label resource and icons. bottomNavItems selects and orders the subset shown in
 * the bottom bar; Settings and Account are declared but not part of it.
 */
package com.elratix.manajerkredit.ui.navigation

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ViewList
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.ui.graphics.vector.ImageVector
import com.elratix.manajerkredit.R

sealed class Route(
    val route: String,
    @StringRes val labelResId: Int,
    val icon: ImageVector,
    val selectedIcon: ImageVector? = null
) {
    /**
     * Every object passes the same vector for icon and selectedIcon, so selected and unselected
     * items look alike; the null default goes unused.
     */
    data object Dashboard : Route("dashboard", R.string.nav_dashboard, Icons.Filled.Dashboard, Icons.Filled.Dashboard)
    data object DebtList : Route("debt_list", R.string.nav_debt_list, Icons.AutoMirrored.Filled.ViewList, Icons.AutoMirrored.Filled.ViewList)
    data object Laporan : Route("laporan", R.string.nav_laporan, Icons.Filled.TrendingUp, Icons.Filled.TrendingUp)
    data object PayoffStrategy : Route("strategi", R.string.nav_strategy, Icons.Filled.Lightbulb, Icons.Filled.Lightbulb)
    data object Calendar : Route("calendar", R.string.nav_calendar, Icons.Filled.CalendarMonth, Icons.Filled.CalendarMonth)
    data object Settings : Route("settings", R.string.nav_settings, Icons.Filled.Settings, Icons.Filled.Settings)
    data object Account : Route("account", R.string.nav_account, Icons.Filled.Person, Icons.Filled.Person)

    companion object {
        /**
         * List order is the left-to-right order of the bar; Settings and Account are left out.
         */
        val bottomNavItems = listOf(Dashboard, DebtList, Laporan, PayoffStrategy, Calendar)
    }
}

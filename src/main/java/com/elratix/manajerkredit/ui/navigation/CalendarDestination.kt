/*
 * Shows the calendar screen as a navigation destination. Its settings and account callbacks push
 * fixed routes onto the held controller, with no ad gate or sheet state involved.
 */
package com.elratix.manajerkredit.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elratix.manajerkredit.ui.calendar.CalendarScreen

internal class CalendarDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        CalendarScreen(
            onSettingsClick = {
                navController.navigate(Route.Settings.route)
            },
            onAccountClick = {
                navController.navigate(Route.Account.route)
            }
        )
    }
}

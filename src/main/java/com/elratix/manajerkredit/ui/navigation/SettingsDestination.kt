/*
 * Builds the settings screen for a navigation destination, turning its callbacks into navigation,
 * a share chooser, the currency sheet flag or launches of the caller's backup and restore
 * launchers. The currency sheet state is shared: a click sets it true here and its value is fed
 * back as currencySheetOpen, so the state's owner must set it false to close the sheet.
 */
package com.elratix.manajerkredit.ui.navigation

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elratix.manajerkredit.ui.settings.SettingsScreen

internal class SettingsDestination(
    private val onThemeChanged: () -> Unit,
    private val navController: NavHostController,
    private val showCurrencySheet: MutableState<Boolean>,
    private val backupLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val restoreLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
  ) {
    val ctx = LocalContext.current
    // Backup passes a suggested file name to its launcher, while restore passes the two accepted
    // MIME types to its own launcher.
    SettingsScreen(
      onNavigateBack = { navController.popBackStack() },
      onShareApp = {
        val sendIntent =
          Intent()
            .apply {
              // These raw strings are the platform's send action and text extra, so any app
              // accepting plain text can receive the share.
              action = "android.intent.action.SEND"
              putExtra("android.intent.extra.TEXT", "Loan Manager\nhttps://play.google.com/store/apps/details?id=com.elratix.manajerkredit")
              type = "text/plain"
            }
        ctx.startActivity(Intent.createChooser(sendIntent, "Share Loan Manager"))
      },
      onCurrencyClick = remember { { showCurrencySheet.value = true } },
      onBackupDatabase = { backupLauncher.launch("ManajerKredit_backup.db") },
      onRestoreDatabase = { restoreLauncher.launch(arrayOf("application/octet-stream", "application/zip")) },
      onAccount = { navController.navigate(Route.Account.route) },
      onThemeChanged = remember(onThemeChanged) { { onThemeChanged() } },
      currencySheetOpen = showCurrencySheet.value,
    )
  }
}

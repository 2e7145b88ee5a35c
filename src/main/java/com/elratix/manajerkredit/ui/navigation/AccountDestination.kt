/*
 * Renders the account screen for a navigation destination and wires its callbacks to back
 * navigation, a Google sign-in launch and the theme-change callback. The launcher comes from
 * outside, so the sign-in result is handled wherever it was registered, not here.
 */
package com.elratix.manajerkredit.ui.navigation

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.auth.GoogleSignInHelper
import com.elratix.manajerkredit.ui.account.AccountScreen

internal class AccountDestination(
    private val onThemeChanged: () -> Unit,
    private val navController: NavHostController,
    private val googleSignInLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
  @Composable
  operator fun invoke(
    scope: AnimatedContentScope,
    entry: NavBackStackEntry,
  ) {
    // The context is read during composition so the sign-in click can later resolve the web client
    // id resource and build the intent.
    val ctx = LocalContext.current
    // The theme lambda is remembered per onThemeChanged instance, so the screen gets the same
    // wrapper across recompositions until that callback changes.
    AccountScreen(
      onNavigateBack = { navController.popBackStack() },
      onSignInGoogle = {
        val webClientId = ctx.getString(R.string.default_web_client_id)
        val intent = GoogleSignInHelper.getSignInIntent(ctx, webClientId)
        googleSignInLauncher.launch(intent)
      },
      onThemeChanged = remember(onThemeChanged) { { onThemeChanged() } },
    )
  }
}

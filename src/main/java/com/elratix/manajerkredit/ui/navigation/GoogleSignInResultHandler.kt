/*
 * Implements a suspending function type, so a caller can run an instance directly as a coroutine
 * body once the sign-in activity returns its data.
 */
package com.elratix.manajerkredit.ui.navigation

import android.content.Intent
import androidx.compose.runtime.MutableState
import com.elratix.manajerkredit.core.auth.GoogleSignInHelper
import kotlinx.coroutines.CoroutineScope

// Completes Firebase sign-in with the Google result and reports the outcome via the snackbar.
internal class GoogleSignInResultHandler(
    private val data: Intent?,
    private val onThemeChanged: () -> Unit,
    private val snackbarMessage: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val result = GoogleSignInHelper.firebaseAuthWithGoogle(data)
    // Success also fires onThemeChanged; on failure the template prints "null" if the exception
    // has no message.
    if (result.isSuccess) {
      onThemeChanged()
      snackbarMessage.value = "Signed in successfully!"
    } else {
      snackbarMessage.value = "Sign-in failed: ${result.exceptionOrNull()?.message}"
    }
  }
}

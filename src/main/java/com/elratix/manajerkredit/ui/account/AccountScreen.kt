/*
 * Shows the Google account screen. Signed out, it shows a sign-in prompt; signed in, it shows a
 * profile card, cloud backup and restore buttons, a progress row and sign-out. All state comes
 * from the view model's uiState, and button taps call straight into the view model. A message the
 * view model sets is shown once as a snackbar and then cleared. Each resume asks for a fresh user
 * state, and a restore dialog shows while showRestoreDialog is set. The caller supplies the back
 * navigation, the sign-in launch and a hook that reloads the theme.
 */
package com.elratix.manajerkredit.ui.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.design.ButtonVariant
import com.elratix.manajerkredit.core.design.SnrButton
import com.elratix.manajerkredit.core.design.SnrCard
import com.elratix.manajerkredit.core.design.SnrDialog
import com.elratix.manajerkredit.core.theme.Dimensions

@Composable
fun AccountScreen(
    onNavigateBack: () -> Unit,
    onSignInGoogle: () -> Unit,
    onThemeChanged: () -> Unit,
    viewModel: AccountViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen on each new uiState value, so every field read below
    // comes from the latest snapshot.
    val uiState by viewModel.uiState.collectAsState()
    // remember keeps one SnackbarHostState across recompositions, so a snackbar that is showing is
    // not lost when the state changes.
    val snackbarHostState = remember { SnackbarHostState() }

    // Back on this screen (for example after the sign-in activity) the user state is read again.
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // The effect is keyed on the lifecycle: if the owner's lifecycle changes, the old observer is
    // removed and a new one is added.
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.refreshUserState()
        }
        lifecycle.addObserver(observer)
        // The returned result removes the observer when the effect leaves composition, so no
        // observer outlives the screen.
        LifecycleObserverRemoval(lifecycle, observer)
    }

    // The effect restarts only when the message text changes, and an empty message is skipped.
    // onThemeChanged runs for every message, backup results included, not only for restores.
    LaunchedEffect(uiState.message) {
        if (uiState.message.isNotEmpty()) {
            // A finished restore may have brought another theme or colour: the app reads them again.
            onThemeChanged()
            // showSnackbar suspends until the snackbar goes away, so the message is cleared only
            // after it has been seen. If clearing changes the message, it restarts this keyed
            // effect, which is why clearing comes last.
            snackbarHostState.showSnackbar(uiState.message)
            viewModel.clearSyncMessage()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.account_title)) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(Dimensions.md),
            verticalArrangement = Arrangement.spacedBy(Dimensions.md)
        ) {
            // In the signed-out branch only the prompt and the sign-in button are composed.
            // return@Column ends the Column content here, so none of the account controls below
            // appear.
            if (!uiState.isSignedIn) {
                Text(stringResource(R.string.account_not_signed_in), style = MaterialTheme.typography.titleMedium)
                Text(stringResource(R.string.account_sign_in_message), color = MaterialTheme.colorScheme.onSurfaceVariant)
                SnrButton(text = stringResource(R.string.settings_sign_in), onClick = onSignInGoogle, fullWidth = true)
                Text(stringResource(R.string.settings_sign_in_subtitle), style = MaterialTheme.typography.bodySmall)
                return@Column
            }

            Text(stringResource(R.string.account_profile), style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)
            SnrCard(modifier = Modifier.fillMaxWidth()) {
                Row(
                    Modifier.padding(Dimensions.md),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(Dimensions.md)
                ) {
                    // No image loader is in the app, so the photo stands as the name's first letter.
                    Box(
                        Modifier.size(48.dp).clip(CircleShape).background(MaterialTheme.colorScheme.primaryContainer),
                        contentAlignment = Alignment.Center
                    ) {
                        // The initial falls back to the email when the name is empty. take(1) of
                        // an empty string stays empty, so with neither value set the circle is
                        // blank. For example, a name starting with "r" shows "R".
                        Text(uiState.userName.ifEmpty { uiState.userEmail }.take(1).uppercase(), style = MaterialTheme.typography.titleLarge)
                    }
                    Column {
                        Text(uiState.userName, style = MaterialTheme.typography.titleMedium)
                        Text(uiState.userEmail, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }

            Text(stringResource(R.string.account_cloud), style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)
            // Both sync buttons are disabled while isLoading is true, so a second backup or
            // restore cannot start until the current one ends. Sign-out has no enabled flag and
            // stays tappable.
            SnrButton(
                text = stringResource(R.string.settings_cloud_backup),
                onClick = viewModel::backupToFirestore,
                enabled = !uiState.isLoading,
                fullWidth = true
            )
            SnrButton(
                text = stringResource(R.string.settings_cloud_restore),
                onClick = viewModel::restoreFromFirestore,
                variant = ButtonVariant.Outlined,
                enabled = !uiState.isLoading,
                fullWidth = true
            )
            // The progress row appears only during a sync. It sits under the two disabled buttons,
            // so the user can see why they are greyed out.
            if (uiState.isLoading) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(Dimensions.sm)) {
                    CircularProgressIndicator(Modifier.size(20.dp))
                    Text(stringResource(R.string.settings_cloud_syncing))
                }
            }
            SnrButton(
                text = stringResource(R.string.settings_sign_out),
                onClick = viewModel::signOut,
                variant = ButtonVariant.Text,
                fullWidth = true
            )
        }
    }

    // Confirm starts a restore and then hides the dialog; cancel only hides it. The flag lives in
    // the view model, so the dialog keeps showing across recompositions until one of those calls
    // runs.
    if (uiState.showRestoreDialog) {
        SnrDialog(
            title = stringResource(R.string.account_restore_detected),
            text = stringResource(R.string.account_restore_message),
            confirmText = stringResource(R.string.settings_cloud_restore),
            onConfirm = {
                viewModel.restoreFromFirestore()
                viewModel.dismissRestoreDialog()
            },
            dismissText = stringResource(R.string.action_cancel),
            onDismiss = viewModel::dismissRestoreDialog
        )
    }
}

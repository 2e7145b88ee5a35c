/*
 * Draws the top bar of a screen as one row, laid out left to right. A column with the title and
 * optional user name takes all spare width, followed by the caller's action slot, a settings
 * button and an account button. It only renders the values and callbacks it is given; the caller
 * decides what the settings and account clicks do and supplies the name and photo URL.
 */
package com.elratix.manajerkredit.core.design

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.theme.Dimensions

/**
 * Screen header below the status bar: title and user name, the screen's [actions], a settings
 * button and the account avatar. The project has no image loader, so the avatar is an icon,
 * tinted with the primary colour when the user has a photo (is signed in).
 */
@Composable
fun AppHeader(
    title: String,
    userName: String,
    userPhotoUrl: String?,
    onSettingsClick: () -> Unit,
    onAccountClick: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {}
) {
    // statusBarsPadding keeps the row clear of the status bar when the screen draws behind it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(start = Dimensions.md, end = Dimensions.xs, top = Dimensions.sm, bottom = Dimensions.sm),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column only the width left after the buttons are measured, so
        // a long title wraps instead of pushing the buttons off screen.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            // An empty name drops the second line, so the title sits alone.
            if (userName.isNotEmpty()) {
                Text(
                    text = userName,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
        // The caller's actions sit between the title and the fixed settings and account buttons,
        // in the order the slot emits them.
        actions()
        IconButton(onClick = onSettingsClick) {
            Icon(Icons.Filled.Settings, contentDescription = stringResource(R.string.nav_settings))
        }
        IconButton(onClick = onAccountClick) {
            // Only nullness is checked, so an empty but non-null URL still gives the primary tint.
            Icon(
                Icons.Filled.AccountCircle,
                contentDescription = stringResource(R.string.nav_account),
                tint = if (userPhotoUrl != null) MaterialTheme.colorScheme.primary
                else MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }
}

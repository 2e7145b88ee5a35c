package com.elratix.manajerkredit

import android.content.Context
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.elratix.manajerkredit.core.util.DnsCheckHelper
import com.elratix.manajerkredit.ui.navigation.AppNavGraph

/**
 * Root content of MainActivity: an ad-blocking private DNS gets a notice whose only way out is to exit;
 * otherwise the App Open Ad step runs first and the nav graph shows once its callback comes.
 * Bumping themeKey makes MainActivity read the theme mode and colour again.
 */
@Composable
internal fun MainActivityContent(context: Context, mainActivity: MainActivity, themeKey: MutableIntState) {
    if (remember { DnsCheckHelper.isAdGuardDnsDetected(context) }) {
        AlertDialog(
            onDismissRequest = {},
            title = { Text(stringResource(R.string.dns_adguard_title)) },
            text = { Text(stringResource(R.string.dns_adguard_message)) },
            confirmButton = {
                TextButton(onClick = { mainActivity.finish() }) { Text(stringResource(R.string.dns_adguard_exit)) }
            }
        )
        return
    }
    val showAppOpenAd = remember { mutableStateOf(true) }
    val showMainContent = remember { mutableStateOf(false) }
    LaunchedEffect(Unit, block = ShowAppOpenAdThenContent(context, mainActivity, showAppOpenAd, showMainContent))
    if (showMainContent.value) {
        AppNavGraph(onThemeChanged = { themeKey.intValue++ })
    }
}

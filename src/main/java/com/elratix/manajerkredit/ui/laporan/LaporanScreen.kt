/*
 * Builds the report tab. A header shows the signed-in user's name and photo, then either a spinner
 * while loading or a lazy list. The list holds two rows of summary tiles and the two category
 * chart cards. The view model's state is collected once: the tiles read the delegated value, while
 * the State object itself goes to the chart items so they read debtsByCategory when they compose
 * and draw. Both charts get the same colour list, so each category has one colour in the donut and
 * the bars.
 */
package com.elratix.manajerkredit.ui.laporan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.auth.GoogleSignInHelper
import com.elratix.manajerkredit.core.design.AppHeader
import com.elratix.manajerkredit.core.design.SnrCard
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.core.theme.ThemeColors
import com.elratix.manajerkredit.core.util.CurrencyFormatter

/**
 * Report tab: summary tiles (remaining debt, total paid, active and paid-off counts), then the
 * category donut with its legend and the category bar chart.
 */
@Composable
fun LaporanScreen(
    viewModel: LaporanViewModel = hiltViewModel(),
    onSettingsClick: () -> Unit = {},
    onAccountClick: () -> Unit = {}
) {
    // The State object is kept, not only its value, so the chart items can read it themselves.
    val uiStateDelegate = viewModel.uiState.collectAsState()
    val uiState by uiStateDelegate
    val context = LocalContext.current
    // Both charts index into this list modulo its size, so any number of categories gets a colour.
    val chartColors = ThemeColors

    Column(modifier = Modifier.fillMaxSize()) {
        // A null user name from the helper becomes an empty string.
        AppHeader(
            title = stringResource(R.string.laporan_title),
            userName = GoogleSignInHelper.getUserName() ?: "",
            userPhotoUrl = GoogleSignInHelper.getUserPhotoUrl(),
            onSettingsClick = onSettingsClick,
            onAccountClick = onAccountClick
        )

        // While loading, the spinner takes the place of the whole list, not just its contents.
        if (uiState.isLoading) {
            // weight(1f) lets the box fill the space below the header, which centres the spinner
            // there.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else {
            LazyColumn(
                contentPadding = PaddingValues(Dimensions.md),
                verticalArrangement = Arrangement.spacedBy(Dimensions.sm)
            ) {
                item {
                    Row(horizontalArrangement = Arrangement.spacedBy(Dimensions.sm)) {
                        // Each tile has weight(1f), so the two tiles share the row width equally
                        // whatever their text.
                        SummaryTile(stringResource(R.string.laporan_total_debt), CurrencyFormatter.format(context, uiState.totalDebt), Modifier.weight(1f))
                        SummaryTile(stringResource(R.string.laporan_total_paid), CurrencyFormatter.format(context, uiState.totalPaid), Modifier.weight(1f))
                    }
                }
                item {
                    Row(horizontalArrangement = Arrangement.spacedBy(Dimensions.sm)) {
                        SummaryTile(stringResource(R.string.laporan_active), uiState.activeCount.toString(), Modifier.weight(1f))
                        SummaryTile(stringResource(R.string.laporan_paid), uiState.paidCount.toString(), Modifier.weight(1f))
                    }
                }
                // A new item object is built each time this item composes and is invoked at once
                // with the LazyItemScope.
                item { CategoryDistributionItem(uiStateDelegate, chartColors, context)(this) }
                item { CategoryTotalItem(uiStateDelegate, chartColors)(this) }
            }
        }
    }
}

/**
 * A card with a small muted label over a bold value. The caller's modifier carries the row weight
 * that sets the tile's width.
 */
@Composable
private fun SummaryTile(label: String, value: String, modifier: Modifier) {
    SnrCard(modifier = modifier) {
        Column(modifier = Modifier.padding(Dimensions.md)) {
            Text(
                text = label,
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Text(
                text = value,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/*
 * Shows a debt payoff screen that lists ranked debts from either the snowball list or the
 * avalanche list in the view model's UI state. The composable collects that state, keeps a local
 * tab index, and uses a single-select chip group to switch between the two lists. While loading,
 * only a spinner is shown. Otherwise it shows the chips and then either an empty-state message or
 * a lazy list: an info item, one row per ranked debt, and bottom spacing.
 */
package com.elratix.manajerkredit.ui.payoff

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.auth.GoogleSignInHelper
import com.elratix.manajerkredit.core.design.AppHeader
import com.elratix.manajerkredit.core.design.ChipSelectMode
import com.elratix.manajerkredit.core.design.SnrChipGroup
import com.elratix.manajerkredit.core.design.SnrEmptyState
import com.elratix.manajerkredit.core.theme.Dimensions

@Composable
fun PayoffStrategyScreen(
    viewModel: PayoffStrategyViewModel = hiltViewModel(),
    onSettingsClick: () -> Unit = {},
    onAccountClick: () -> Unit = {}
) {
    // The State holder itself is kept, not just its delegated value, because it is passed as-is to
    // StrategyInfoItem below.
    val uiStateDelegate = viewModel.uiState.collectAsState()
    val uiState by uiStateDelegate
    val context = LocalContext.current
    // Index 0 means snowball and 1 means avalanche, matching the order of tabTitles; plain
    // remember keeps it across recompositions but not across configuration changes.
    val selectedTabDelegate = remember { mutableStateOf(0) }
    var selectedTab by selectedTabDelegate

    // Chip selection is matched back to an index by title text, so if both titles were equal,
    // indexOfFirst would always resolve to 0.
    val tabTitles = listOf(
        stringResource(R.string.strategy_snowball),
        stringResource(R.string.strategy_avalanche)
    )

    Column(modifier = Modifier.fillMaxSize()) {
        AppHeader(
            title = stringResource(R.string.strategy_title),
            userName = GoogleSignInHelper.getUserName() ?: "",
            userPhotoUrl = GoogleSignInHelper.getUserPhotoUrl(),
            onSettingsClick = onSettingsClick,
            onAccountClick = onAccountClick
        )

        if (uiState.isLoading) {
            // weight(1f) gives the box the height left below the header, so the spinner is centred
            // in that space.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else {
            SnrChipGroup(
                items = tabTitles,
                selected = setOf(tabTitles[selectedTab]),
                onSelectionChanged = { newSet ->
                    newSet.firstOrNull()?.let { selected ->
                        val idx = tabTitles.indexOfFirst { it == selected }
                        // Clearing the selection gives an empty set, so firstOrNull returns null
                        // and the current tab stays as it is.
                        if (idx >= 0) selectedTab = idx
                    }
                },
                mode = ChipSelectMode.Single,
                modifier = Modifier.padding(horizontal = Dimensions.md, vertical = Dimensions.sm)
            )

            // Any index other than 0 picks the avalanche list.
            val currentList = if (selectedTab == 0) uiState.snowballList else uiState.avalancheList

            if (currentList.isEmpty()) {
                SnrEmptyState(
                    icon = {},
                    title = stringResource(R.string.strategy_empty_title),
                    message = stringResource(R.string.strategy_empty_message),
                    modifier = Modifier.weight(1f)
                )
            } else {
                LazyColumn(
                    contentPadding = PaddingValues(Dimensions.md),
                    verticalArrangement = Arrangement.spacedBy(Dimensions.sm)
                ) {
                    item {
                        // The call returns a function, which is then invoked with this item scope;
                        // it gets the state holders rather than their current values.
                        StrategyInfoItem(selectedTabDelegate, uiStateDelegate)(this)
                    }
                    // With a null key, items are identified by position, so when the ranking
                    // changes, rows are rebound by index rather than moved.
                    items(
                        count = currentList.size,
                        key = null,
                        contentType = RankedDebtContentType(currentList)
                    ) { index ->
                        RankedDebtItem(currentList, context, index)(this)
                    }
                    // Trailing space keeps the last debt row clear of the list's bottom edge.
                    item {
                        Spacer(modifier = Modifier.height(Dimensions.md))
                    }
                }
            }
        }
    }
}

/*
 * Renders the payoff strategy info card inside a lazy list item as a full-width card tinted with
 * the theme's primary container color. Its body is drawn by PayoffStrategyCardContent, which gets
 * the same selected-tab and UI state holders.
 */
package com.elratix.manajerkredit.ui.payoff

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.elratix.manajerkredit.core.design.SnrCard

/**
 * The info card showing the selected strategy description and estimated payoff duration.
 */
internal class StrategyInfoItem(
    private val selectedTab: MutableState<Int>,
    private val uiState: State<PayoffStrategyUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The content lambda builds a PayoffStrategyCardContent from the held state and invokes it
        // with the card's own receiver scope, passed as this.
        SnrCard(
            modifier = Modifier.fillMaxWidth(),
            colors =
                CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                ),
            content = { PayoffStrategyCardContent(selectedTab, uiState)(this) },
        )
    }
}

/*
 * Draws an empty-state block inside a lazy list item, for the dashboard when no debt is shown. It
 * builds a gradient badge holding a wallet icon, looks up the localized title, message and action
 * label, and hands all of them to SnrEmptyState. The caller's onAddDebtClick is passed on
 * unchanged as the action, so this composable keeps no state of its own.
 */
package com.elratix.manajerkredit.ui.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.design.SnrEmptyState

@Composable
internal fun LazyItemScope.DashboardNoDebtContent(onAddDebtClick: () -> Unit) {
    SnrEmptyState(
        icon = {
            Box(
                modifier = Modifier
                    .size(100.dp)
                    .clip(RoundedCornerShape(32.dp))
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                Color(0xFFFF8F00),
                                Color(0xFFF4511E)
                            )
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    Icons.Default.AccountBalanceWallet,
                    contentDescription = null,
                    modifier = Modifier.size(54.dp),
                    tint = Color.White
                )
            }
        },
        title = stringResource(R.string.dashboard_no_debt_title),
        message = stringResource(R.string.dashboard_no_debt_message),
        actionLabel = stringResource(R.string.dashboard_add_first),
        onAction = onAddDebtClick
    )
}

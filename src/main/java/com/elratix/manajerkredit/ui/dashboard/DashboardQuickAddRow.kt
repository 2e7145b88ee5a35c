/*
 * Lays out a full-width row inside a lazy list item, with a heading on the left and a gradient
 * pill button on the right. SpaceBetween pushes the two to opposite edges, and CenterVertically
 * aligns their centres. Tapping the pill calls the caller's onAddDebtClick directly. No state is
 * kept here, so every action is handled by the caller.
 */
package com.elratix.manajerkredit.ui.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.theme.Dimensions

@Composable
internal fun LazyItemScope.DashboardQuickAddRow(onAddDebtClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The heading reuses the debt_filter_all string. Its top padding matches the pill's outer
        // top padding, so both children sit equally low in the row.
        Text(
            text = stringResource(R.string.debt_filter_all),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(top = Dimensions.sm)
        )
        Box(
            modifier = Modifier
                .padding(top = Dimensions.sm)
                .clip(RoundedCornerShape(24.dp))
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            Color(0xFFFF8F00),
                            Color(0xFFF4511E)
                        )
                    )
                )
                .clickable(onClick = onAddDebtClick)
                .padding(horizontal = 16.dp, vertical = 10.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The icon has no content description, so accessibility reads only the label text
                // beside it.
                Icon(
                    Icons.Default.Add,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = Color.White
                )
                // Dimensions.xs sets the gap between the plus icon and the label.
                Spacer(Modifier.width(Dimensions.xs))
                Text(
                    text = stringResource(R.string.dashboard_quick_add),
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
    }
}

/*
 * Draws the category distribution card for a lazy list. The card holds a pie of filled arcs with a
 * surface-coloured circle over its centre, which makes a donut. Below the chart comes one legend
 * row per category, with a colour dot, the category name and its formatted total. Categories are
 * read from the State object when composing and drawing, so the chart and the legend follow the
 * latest debtsByCategory. Colours are picked by index and wrap around chartColors, so a slice and
 * its legend dot always share a colour.
 */
package com.elratix.manajerkredit.ui.laporan

import android.content.Context
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.design.SnrCard
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.core.util.CurrencyFormatter

// Lazy list item showing the category distribution card (donut chart plus legend).
internal class CategoryDistributionItem(
    private val uiStateDelegate: State<LaporanUiState>,
    private val chartColors: List<Color>,
    private val context: Context
) {
    /**
     * Called as CategoryDistributionItem(...)(this) from the list's item block, which passes in
     * the LazyItemScope.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        SnrCard(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier.padding(Dimensions.md),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.laporan_category_distribution),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.height(Dimensions.sm))

                // Donut Chart
                val totalCategoryAmount = uiStateDelegate.value.debtsByCategory.sumOf { it.total }.toFloat()
                // The theme colour is read here because MaterialTheme is only readable in
                // composable code, and the Canvas draw lambda is not composable. The hole is drawn
                // last with radius 0.35 × diameter, which is 70% of the pie's radius, so only an
                // outer ring of each slice shows.
                val holeColor = MaterialTheme.colorScheme.surface
                Canvas(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(200.dp)
                ) {
                    // The pie is 70% of the canvas's smaller side and centred. For example, a
                    // 400×200 px canvas gives a 140 px circle with its top left at (130, 30).
                    val diameter = size.minDimension * 0.7f
                    val topLeft = Offset(
                        (size.width - diameter) / 2f,
                        (size.height - diameter) / 2f
                    )

                    // Each arc begins where the last one ended, so the slices run clockwise from
                    // the top and together close the circle.
                    var startAngle = -90f // Start from top
                    // Each sweep is the category's share of 360°. For example, totals 300 and 100
                    // out of 400 give 270° and 90°. When the sum is 0, every sweep is 0 and no
                    // slice shows. useCenter makes each arc a filled wedge.
                    uiStateDelegate.value.debtsByCategory.forEachIndexed { index, category ->
                        val sweepAngle = if (totalCategoryAmount > 0) (category.total / totalCategoryAmount) * 360f else 0f
                        drawArc(
                            color = chartColors[index % chartColors.size],
                            startAngle = startAngle,
                            sweepAngle = sweepAngle,
                            useCenter = true,
                            topLeft = topLeft,
                            size = Size(diameter, diameter)
                        )
                        // Advancing by the sweep just drawn keeps the slices contiguous and in
                        // list order.
                        startAngle += sweepAngle
                    }

                    // Draw inner circle for donut effect
                    drawCircle(
                        color = holeColor,
                        radius = diameter * 0.35f,
                        center = Offset(size.width / 2f, size.height / 2f)
                    )
                }

                Spacer(modifier = Modifier.height(Dimensions.sm))

                // Legend
                uiStateDelegate.value.debtsByCategory.forEachIndexed { index, category ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The legend dot uses the same index-modulo colour as its slice, so the
                        // two stay matched however many categories there are.
                        Canvas(modifier = Modifier.size(12.dp)) {
                            drawCircle(color = chartColors[index % chartColors.size])
                        }
                        Spacer(modifier = Modifier.width(Dimensions.sm))
                        // weight(1f) gives the name all the leftover width, which pushes the
                        // amount to the row's right edge.
                        Text(
                            text = category.categoryName,
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.weight(1f)
                        )
                        Text(
                            text = CurrencyFormatter.format(context, category.total),
                            style = MaterialTheme.typography.bodySmall,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
        }
    }
}

/*
 * Draws the category total card: a Canvas bar chart with one bar per category. The bars are scaled
 * so the largest total reaches full height, and the first three letters of each name are drawn
 * under its bar on the native canvas. Bars take their colour by index modulo chartColors, the same
 * rule as the donut card, so a category keeps its colour across both charts.
 */
package com.elratix.manajerkredit.ui.laporan

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.design.SnrCard
import com.elratix.manajerkredit.core.theme.Dimensions

internal class CategoryTotalItem(
    private val uiState: State<LaporanUiState>,
    private val chartColors: List<Color>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        SnrCard(
            modifier = Modifier.fillMaxWidth()
        ) {
            Column(
                modifier = Modifier.padding(Dimensions.md)
            ) {
                Text(
                    text = stringResource(R.string.laporan_category_total),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.height(Dimensions.sm))

                // maxOfOrNull returns null for an empty list, and then 1f is used; with no
                // categories the loop below draws nothing anyway. A largest total of 0 is caught
                // by the maxTotal > 0f check.
                val maxTotal = uiState.value.debtsByCategory.maxOfOrNull { it.total }?.toFloat() ?: 1f
                Canvas(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(180.dp)
                ) {
                    // Worked example: 3 categories on a 700 px canvas give 700 / 7 = 100 px bars
                    // at x = 100, 300 and 500, with 100 px gaps between them and at both edges.
                    val barCount = uiState.value.debtsByCategory.size
                    // Bars and gaps alternate, with a gap at both edges.
                    val barWidth = size.width / (barCount * 2f + 1f)
                    // Leave room at the bottom for the category labels.
                    val maxHeight = size.height - 20f

                    // Each height is the total's share of the largest total. For example, with
                    // maxHeight 160, totals 500 and 250 give bars of 160 and 80 px.
                    uiState.value.debtsByCategory.forEachIndexed { index, category ->
                        val barHeight = if (maxTotal > 0f) (category.total / maxTotal) * maxHeight else 0f
                        val x = barWidth + index * (barWidth * 2f)

                        // A top of maxHeight − barHeight makes every bar stand on the same
                        // baseline at maxHeight and grow upward.
                        drawRect(
                            color = chartColors[index % chartColors.size],
                            topLeft = Offset(x, maxHeight - barHeight),
                            size = Size(barWidth, barHeight),
                            style = Fill
                        )

                        // The text baseline sits on the canvas bottom, inside the 20 px strip left
                        // below the bars, and is centred on the bar's middle x.
                        drawContext.canvas.nativeCanvas.drawText(
                            category.categoryName.take(3),
                            x + barWidth / 2f,
                            size.height,
                            Paint().apply {
                                // textSize is in raw pixels, so the label size does not follow
                                // screen density.
                                textSize = 24f
                                textAlign = Paint.Align.CENTER
                                color = android.graphics.Color.GRAY
                            }
                        )
                    }
                }
            }
        }
    }
}

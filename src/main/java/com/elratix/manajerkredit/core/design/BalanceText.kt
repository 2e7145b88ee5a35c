package com.elratix.manajerkredit.core.design

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.elratix.manajerkredit.core.util.CurrencyFormatter

/**
 * Balance amount text with currency formatting.
 * Uses CurrencyFormatter from core/util.
 *
 * @param amount Amount to display
 * @param modifier Layout modifier
 * @param style TextStyle from MaterialTheme.typography
 * @param fontWeight Font weight (default: Bold)
 * @param textAlign Text alignment (default: Start)
 */
@Composable
fun BalanceText(
    amount: Long,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.displayLarge,
    fontWeight: FontWeight = FontWeight.Bold,
    textAlign: TextAlign = TextAlign.Start
) {
    val context = LocalContext.current
    Text(
        text = CurrencyFormatter.format(context, amount),
        modifier = modifier,
        style = style,
        color = MaterialTheme.colorScheme.onSurface,
        fontWeight = fontWeight,
        textAlign = textAlign
    )
}

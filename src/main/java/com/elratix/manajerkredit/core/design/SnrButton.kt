/*
 * One composable for the app's button styles. size picks a minimum height, fullWidth stretches the
 * button, and variant chooses which Material 3 button renders it. The content row is built once
 * and reused by the five text-based variants, so the spinner, icon and label look the same in
 * each. The Icon variant draws its own content.
 */
package com.elratix.manajerkredit.core.design

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import com.elratix.manajerkredit.core.theme.Dimensions

/**
 * Button in one of the [ButtonVariant] styles. [tint] replaces the fill of the filled variants and
 * the content colour of the others. While [loading], a spinner shows and the button is disabled.
 */
@Composable
fun SnrButton(
    text: String,
    onClick: () -> Unit,
    variant: ButtonVariant = ButtonVariant.Primary,
    size: ButtonSize = ButtonSize.Medium,
    icon: ImageVector? = null,
    enabled: Boolean = true,
    fullWidth: Boolean = false,
    tint: Color? = null,
    modifier: Modifier = Modifier,
    loading: Boolean = false
) {
    // These are minimums only: heightIn lets the button grow with larger fonts, and Large keeps at
    // least 52 dp.
    val minHeight = when (size) {
        ButtonSize.Small -> 32.dp
        ButtonSize.Medium -> 40.dp
        ButtonSize.Large -> 52.dp
    }
    // fillMaxWidth and heightIn are added to the caller's modifier. The Icon variant gets the
    // caller's modifier alone, so size and fullWidth have no effect on it.
    val buttonModifier = (if (fullWidth) modifier.fillMaxWidth() else modifier).heightIn(min = minHeight)
    // Loading overrides enabled: enabled = true with loading = true gives a disabled button, so
    // onClick cannot fire again while the work runs.
    val active = enabled && !loading
    val content: @Composable RowScope.() -> Unit = {
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = LocalContentColor.current,
                strokeWidth = 2.dp
            )
            Spacer(modifier = Modifier.width(Dimensions.sm))
        } else if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(modifier = Modifier.width(Dimensions.sm))
        }
        Text(text)
    }
    val colors = MaterialTheme.colorScheme
    when (variant) {
        ButtonVariant.Primary -> Button(
            onClick = onClick, modifier = buttonModifier, enabled = active,
            colors = ButtonDefaults.buttonColors(containerColor = tint ?: colors.primary),
            content = content
        )
        ButtonVariant.Secondary -> FilledTonalButton(
            onClick = onClick, modifier = buttonModifier, enabled = active,
            colors = ButtonDefaults.filledTonalButtonColors(containerColor = tint ?: colors.secondaryContainer),
            content = content
        )
        // Tertiary pins contentColor to onTertiary. A tint replaces only the fill, so the text
        // stays onTertiary on the tinted colour.
        ButtonVariant.Tertiary -> Button(
            onClick = onClick, modifier = buttonModifier, enabled = active,
            colors = ButtonDefaults.buttonColors(
                containerColor = tint ?: colors.tertiary,
                contentColor = colors.onTertiary
            ),
            content = content
        )
        // Outlined and Text have no fill, so the tint colours their text and icon instead.
        ButtonVariant.Outlined -> OutlinedButton(
            onClick = onClick, modifier = buttonModifier, enabled = active,
            colors = ButtonDefaults.outlinedButtonColors(contentColor = tint ?: colors.primary),
            content = content
        )
        ButtonVariant.Text -> TextButton(
            onClick = onClick, modifier = buttonModifier, enabled = active,
            colors = ButtonDefaults.textButtonColors(contentColor = tint ?: colors.primary),
            content = content
        )
        // This variant shows no spinner; loading only disables it.
        ButtonVariant.Icon -> IconButton(onClick = onClick, modifier = modifier, enabled = active) {
            // The text is the icon's content description; without an icon the text shows instead.
            if (icon != null) Icon(icon, contentDescription = text, tint = tint ?: LocalContentColor.current) else Text(text)
        }
    }
}

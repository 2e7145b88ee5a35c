/*
 * Captures the arguments of one SnrButton call in public JVM fields. When invoked with a Composer
 * and an int, it passes them, together with both change-flag words, to snrButtonContent.
 */
package com.elratix.manajerkredit.core.design

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Lambda for [SnrButton] that forwards its captured arguments to [snrButtonContent]. */
class SnrButtonRestartLambda(
    @JvmField val text: String,
    @JvmField val onClick: () -> Unit,
    @JvmField val variant: ButtonVariant,
    @JvmField val size: ButtonSize,
    @JvmField val icon: ImageVector?,
    @JvmField val enabled: Boolean,
    @JvmField val fullWidth: Boolean,
    @JvmField val tint: Color?,
    @JvmField val modifier: Modifier,
    @JvmField val changed: Int,
    @JvmField val changed1: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The composer and the int argument go through unchanged as the last two arguments, after the
     * captured fields in declaration order.
     */
    override fun invoke(composer: Composer, force: Int) {
        snrButtonContent(text, onClick, variant, size, icon, enabled, fullWidth, tint, modifier, changed, changed1, composer, force)
    }
}

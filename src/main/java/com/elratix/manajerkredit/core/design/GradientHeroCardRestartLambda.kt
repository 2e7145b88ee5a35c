/*
 * Holds every argument of one GradientHeroCard call, so calling it with a Composer draws the card
 * again with exactly those arguments.
 */
package com.elratix.manajerkredit.core.design

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Restart lambda that recomposes [GradientHeroCard] with the captured arguments.
 */
class GradientHeroCardRestartLambda(
    private val title: String,
    private val subtitle: String,
    private val value: String,
    private val caption: String,
    private val progress: Float,
    private val footer: String,
    private val modifier: Modifier,
    private val startColor: Long,
    private val endColor: Long,
    private val changed: Int,
    private val defaults: Int
) : (Composer, Int) -> Unit {

    /**
     * The stored change flags are passed with their lowest bit set and run through
     * updateChangedFlags. defaults goes through unchanged and marks which parameters take their
     * default values.
     */
    override fun invoke(composer: Composer, force: Int) {
        GradientHeroCard(
            title, subtitle, value, caption, progress, footer, modifier, startColor, endColor,
            composer, updateChangedFlags(changed or 1), defaults
        )
    }
}

package com.elratix.manajerkredit.core.design

/**
 * Varian gaya button.
 */
enum class ButtonVariant { Primary, Secondary, Tertiary, Outlined, Text, Icon }

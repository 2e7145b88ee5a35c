package com.elratix.manajerkredit.core.design

/**
 * Ukuran button.
 */
enum class ButtonSize { Small, Medium, Large }

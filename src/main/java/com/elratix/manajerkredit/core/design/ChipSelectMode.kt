package com.elratix.manajerkredit.core.design

/**
 * Mode pemilihan chip.
 * @property Single Hanya satu chip yang bisa dipilih
 * @property Multi Beberapa chip bisa dipilih sekaligus
 */
enum class ChipSelectMode { Single, Multi }

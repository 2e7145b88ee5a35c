/*
 * Immutable state for the settings screen: payment totals, theme, reminder time, sign-in and sync
 * status, with updates made by copying.
 */
package com.elratix.manajerkredit.ui.settings

/**
 * Defaults mean still loading, signed out, and the reminder on at 08:00.
 */
data class SettingsUiState(
    val totalPaid: Long = 0,
    val activeCount: Int = 0,
    val firstDebtDateText: String = "-",
    val themeMode: String = "system",
    val primaryColor: Int = -1,
    val isLoading: Boolean = true,
    val reminderEnabled: Boolean = true,
    val reminderHour: Int = 8,
    val reminderMinute: Int = 0,
    val showTimePicker: Boolean = false,
    val signedIn: Boolean = false,
    val userEmail: String = "",
    val userName: String = "",
    val isSyncing: Boolean = false,
    val syncMessage: String = ""
)

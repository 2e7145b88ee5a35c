package com.elratix.manajerkredit.ui.settings

data class SettingsUiState(
    val totalPaid: Long = 0,
    val activeCount: Int = 0,
    val firstDebtDate: String = "-",
    val themeMode: String = "system",
    val primaryColor: Int = -1,
    val isLoading: Boolean = true,
    val reminderEnabled: Boolean = true,
    val reminderHour: Int = 8,
    val reminderMinute: Int = 0,
    val showReminderTimePicker: Boolean = false,
    val isSignedIn: Boolean = false,
    val userEmail: String = "",
    val userName: String = "",
    val isCloudSyncing: Boolean = false,
    val cloudSyncMessage: String = ""
)

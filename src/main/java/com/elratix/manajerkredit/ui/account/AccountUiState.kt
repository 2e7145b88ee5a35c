package com.elratix.manajerkredit.ui.account

data class AccountUiState(
    val isSignedIn: Boolean = false,
    val userName: String = "",
    val userEmail: String = "",
    val userPhotoUrl: String? = null,
    val isCloudSyncing: Boolean = false,
    val cloudSyncMessage: String = "",
    val isLoading: Boolean = false,
    val showRestoreDialog: Boolean = false,
    val hasCloudBackup: Boolean = false
)

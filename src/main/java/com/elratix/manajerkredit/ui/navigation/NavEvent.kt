package com.elratix.manajerkredit.ui.navigation

/** One-off results of NavViewModel's actions; AppNavGraph shows a message for each, then clears it. */
sealed class NavEvent {
    data object PaymentSuccess : NavEvent()
    data object DebtDeleted : NavEvent()
    data object PaymentDeleted : NavEvent()
}

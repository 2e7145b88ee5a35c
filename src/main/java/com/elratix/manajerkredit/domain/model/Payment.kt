/*
 * Describes one payment toward a debt; every field has a default, and both dates default to
 * construction time.
 */
package com.elratix.manajerkredit.domain.model

import java.util.Date

data class Payment(
    val id: Long = 0,
    val debtId: Long = 0,
    val amount: Long = 0,
    val paymentDate: Date = Date(),
    val installmentNumber: Int = 0,
    val notes: String = "",
    val createdAt: Date = Date()
)

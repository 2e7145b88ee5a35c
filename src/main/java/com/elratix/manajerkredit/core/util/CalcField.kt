/*
 * Names four loan quantities: amount, interest rate, tenure and monthly payment.
 */
package com.elratix.manajerkredit.core.util

enum class CalcField {
    AMOUNT,
    INTEREST_RATE,
    TENURE,
    MONTHLY_PAYMENT
}

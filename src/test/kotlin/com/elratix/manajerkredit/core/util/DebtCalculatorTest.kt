/*
 * Checks the loan calculator's three methods on one loan of 12,000,000 at 12 % a year over 12
 * months. Each test calls calculate through calc and compares the monthly payment, total interest,
 * schedule sums and progress with hand-worked figures.
 */
package com.elratix.manajerkredit.core.util

import com.elratix.manajerkredit.domain.model.CalculationMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DebtCalculatorTest {
    /**
     * The principal is fixed, so the tests differ only in method, rate, paid months or tenure.
     */
    private fun calc(method: CalculationMethod, rate: Double = 12.0, paid: Int = 0, months: Int = 12) =
        DebtCalculator.calculate(principal = 12_000_000, annualRatePercent = rate, tenureMonths = months, paidMonths = paid, method = method)

    @Test
    fun flatChargesInterestOnTheOriginalPrincipal() {
        val r = calc(CalculationMethod.FLAT)
        // Flat: 12 % of 12,000,000 for one year is 1,440,000 of interest, and (12,000,000 +
        // 1,440,000) / 12 = 1,120,000 a month.
        assertEquals(1_120_000L, r.monthlyPayment)
        assertEquals(1_440_000L, r.totalInterest)
        assertEquals(r.totalPayment, r.amortizationSchedule.sumOf { it.payment })
        assertEquals(r.totalInterest, r.amortizationSchedule.sumOf { it.interestPortion })
        assertEquals(0L, r.amortizationSchedule.last().remainingBalance)
    }

    @Test
    fun effectiveChargesInterestOnTheDecliningBalance() {
        val r = calc(CalculationMethod.EFFECTIVE)
        // Effective: the first month pays 1,000,000 of principal plus 1 % of 12,000,000, and the
        // last pays 1,000,000 plus 1 % of 1,000,000, which is 1,010,000. Interest over the year is
        // 1 % of (12 + 11 + … + 1) million = 780,000.
        assertEquals(1_120_000L, r.monthlyPayment)
        assertEquals(1_010_000L, r.amortizationSchedule.last().payment)
        assertEquals(780_000L, r.totalInterest)
        assertEquals(r.totalPayment, r.amortizationSchedule.sumOf { it.payment })
        assertEquals(r.totalInterest, r.amortizationSchedule.sumOf { it.interestPortion })
    }

    @Test
    fun annuityKeepsOnePaymentAndPaysThePrincipalOff() {
        val r = calc(CalculationMethod.ANNUITY)
        assertEquals(1_066_185L, r.monthlyPayment)
        assertEquals(r.totalPayment, r.amortizationSchedule.sumOf { it.payment })
        assertEquals(r.totalPayment - 12_000_000, r.totalInterest)
        // Monthly rounding can leave a few units of balance, so the test accepts less than 12
        // instead of exactly zero.
        assertTrue(r.amortizationSchedule.last().remainingBalance < 12)
    }

    @Test
    fun annuityRateIsSolvedAbove24PercentAYear() {
        val payment = calc(CalculationMethod.ANNUITY, rate = 36.0).monthlyPayment
        // Passing null for the rate makes calculateMissing solve the rate back from the payment,
        // and the result must land within 0.01 of 36.
        val rate = DebtCalculator.calculateMissing(12_000_000, null, 12, payment, CalculationMethod.ANNUITY)!![CalcField.INTEREST_RATE]!!
        assertEquals(36.0, rate, 0.01)
    }

    @Test
    fun zeroRateSplitsThePrincipalEvenly() {
        for (method in CalculationMethod.entries) {
            val r = calc(method, rate = 0.0)
            assertEquals(1_000_000L, r.monthlyPayment)
            assertEquals(0L, r.totalInterest)
            assertEquals(12_000_000L, r.totalPayment)
        }
    }

    @Test
    fun paidMonthsGiveRemainingAndProgress() {
        val r = calc(CalculationMethod.FLAT, paid = 4)
        // Four payments of 1,120,000 come off the 13,440,000 total, leaving 8,960,000, and
        // progress is 4 of 12, which is 1/3.
        assertEquals(13_440_000L - 4 * 1_120_000L, r.remainingBalance)
        assertEquals(listOf(4, 12, 8), listOf(r.paidInstallments, r.totalInstallments, r.remainingInstallments))
        assertEquals(1f / 3, r.progress, 1e-6f)
        // A tenure of zero months must give a payment of 0.
        assertEquals(0L, calc(CalculationMethod.ANNUITY, months = 0).monthlyPayment)
    }
}

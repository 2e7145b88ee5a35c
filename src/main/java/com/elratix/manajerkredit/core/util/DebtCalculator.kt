/*
 * Computes loan repayment figures under three interest methods: flat, effective (interest on the
 * declining principal) and annuity. calculate hands off to one routine per method. Each routine
 * builds a month-by-month amortization schedule and summary totals, and paidMonths only changes
 * the paid, remaining and progress figures. calculateMissing takes four optional loan fields,
 * needs exactly three of them, and solves for the fourth. It reuses calculate for the payment and
 * the inverse helpers findPrincipal, findRate and findTenure for the other three. Money stays in
 * Long, and every Double result is truncated toward zero when converted back.
 */
package com.elratix.manajerkredit.core.util

import com.elratix.manajerkredit.domain.model.CalculationMethod
import kotlin.math.ln
import kotlin.math.pow

object DebtCalculator {

    /**
     * The defaults describe a new annuity loan with nothing paid, and the schedule returned is the
     * same whatever paidMonths is.
     */
    fun calculate(
        principal: Long,
        annualRatePercent: Double,
        tenureMonths: Int,
        paidMonths: Int = 0,
        method: CalculationMethod = CalculationMethod.ANNUITY
    ): DebtCalculationResult {
        return when (method) {
            CalculationMethod.FLAT -> calculateFlat(principal, annualRatePercent, tenureMonths, paidMonths)
            CalculationMethod.EFFECTIVE -> calculateEffective(principal, annualRatePercent, tenureMonths, paidMonths)
            CalculationMethod.ANNUITY -> calculateAnnuity(principal, annualRatePercent, tenureMonths, paidMonths)
        }
    }

    /**
     * Mencari field yang hilang dari 3 known fields.
     * Mengembalikan Map<FieldName, CalculatedValue>
     */
    fun calculateMissing(
        amount: Long?,
        interestRate: Double?,
        tenure: Int?,
        monthlyPayment: Long?,
        method: CalculationMethod
    ): Map<CalcField, Double>? {
        val knownFields = listOfNotNull(
            amount?.let { CalcField.AMOUNT to it.toDouble() },
            interestRate?.let { CalcField.INTEREST_RATE to it },
            tenure?.let { CalcField.TENURE to it.toDouble() },
            monthlyPayment?.let { CalcField.MONTHLY_PAYMENT to it.toDouble() }
        )
        
        // Harus tepat 3 field terisi untuk bisa menghitung 1 yang hilang
        if (knownFields.size != 3) return null

        // first picks the earliest CalcField entry that has no known pair, which with three of the
        // four fields filled is the one left empty.
        val missingField = CalcField.entries.first { field ->
            knownFields.none { it.first == field }
        }

        val known = knownFields.toMap()
        val p = known[CalcField.AMOUNT]
        val rate = known[CalcField.INTEREST_RATE]
        // Tenure travels through the map as a Double and is truncated back to whole months here.
        val m = known[CalcField.TENURE]?.toInt()
        val pay = known[CalcField.MONTHLY_PAYMENT]

        return when (missingField) {
            CalcField.MONTHLY_PAYMENT -> {
                if (p != null && rate != null && m != null) {
                    // For the effective method this yields the first month's payment, which is the
                    // largest when the rate is positive.
                    val result = calculate(p.toLong(), rate, m, 0, method)
                    mapOf(CalcField.MONTHLY_PAYMENT to result.monthlyPayment.toDouble())
                } else null
            }
            CalcField.AMOUNT -> {
                if (pay != null && rate != null && m != null) {
                    val result = findPrincipal(pay.toLong(), rate, m, method)
                    mapOf(CalcField.AMOUNT to result.toDouble())
                } else null
            }
            CalcField.INTEREST_RATE -> {
                if (p != null && pay != null && m != null) {
                    val result = findRate(p.toLong(), pay.toLong(), m, method)
                    mapOf(CalcField.INTEREST_RATE to result)
                } else null
            }
            CalcField.TENURE -> {
                if (p != null && pay != null && rate != null) {
                    val result = findTenure(p.toLong(), pay.toLong(), rate, method)
                    mapOf(CalcField.TENURE to result.toDouble())
                } else null
            }
        }
    }

    /**
     * Menghitung AMOUNT/principal dari monthlyPayment, rate, dan tenure.
     */
    private fun findPrincipal(
        monthlyPayment: Long,
        annualRate: Double,
        tenureMonths: Int,
        method: CalculationMethod
    ): Long {
        // Each branch inverts the payment formula of the matching calculate routine, ignoring the
        // truncation that routine applies. For flat, a payment of 1,100,000 over 12 months at 10%
        // gives 13,200,000 / 1.1 = 12,000,000.
        val m = monthlyPayment.toDouble()
        val r = annualRate / 100.0 / 12.0

        return when (method) {
            CalculationMethod.FLAT -> {
                val years = tenureMonths / 12.0
                val denominator = 1 + (annualRate / 100.0) * years
                (tenureMonths * m / denominator).toLong()
            }
            CalculationMethod.EFFECTIVE -> {
                // Principal = m / (1/n + r)
                val denominator = 1.0 / tenureMonths + r
                (m / denominator).toLong()
            }
            CalculationMethod.ANNUITY -> {
                // A zero rate would make factor - 1 zero below, so any non-positive rate is
                // treated as interest-free.
                if (r <= 0) return (tenureMonths * m).toLong()
                val factor = (1 + r).pow(tenureMonths)
                val denominator = r * factor / (factor - 1)
                (m / denominator).toLong()
            }
        }
    }

    /**
     * Menghitung RATE dari principal, monthlyPayment, dan tenure.
     * Untuk Annuity: menggunakan metode bisection.
     * Untuk Flat/Efektif: formula langsung.
     */
    private fun findRate(
        principal: Long,
        monthlyPayment: Long,
        tenureMonths: Int,
        method: CalculationMethod
    ): Double {
        // The flat rate comes from payment * n / principal - 1, spread per year. For example,
        // 1,100,000 * 12 / 12,000,000 = 1.1 gives 0.1 over one year, which is 10%.
        return when (method) {
            CalculationMethod.FLAT -> {
                val years = tenureMonths / 12.0
                if (years <= 0) return 0.0
                (((monthlyPayment.toDouble() * tenureMonths / principal) - 1) / years * 100)
            }
            CalculationMethod.EFFECTIVE -> {
                // rMonthly = (m - (P/n)) / P, lalu yearly = 12 * rMonthly
                val rMonthly = (monthlyPayment - principal.toDouble() / tenureMonths) / principal
                // For example, principal 12,000,000 over 12 months with payment 1,100,000 gives
                // (1,100,000 - 1,000,000) / 12,000,000 ≈ 0.00833 monthly, which is 10% yearly.
                rMonthly * 12 * 100
            }
            CalculationMethod.ANNUITY -> {
                // Bisection approximation for annuity rate
                findAnnuityRate(principal.toDouble(), monthlyPayment.toDouble(), tenureMonths)
            }
        }
    }

    /** Bisection untuk mencari rate pada annuity */
    private fun findAnnuityRate(principal: Double, targetPayment: Double, tenureMonths: Int): Double {
        var low = 0.0
        // A payment below principal/n comes back near 0.
        var high = 0.02 // 2% per bulan = 24%/tahun sebagai batas awal
        // Doubled until its payment passes the target, so a rate above 24% a year is found too.
        while (annuityPayment(principal, high, tenureMonths) <= targetPayment) high *= 2
        
        // Fifty halvings shrink the interval by 2^50, far finer than Double needs.
        repeat(50) { // iterate to converge
            // Payment grows with rate, so the loop keeps payment(low) <= target < payment(high)
            // throughout; mid is always above zero because high starts positive.
            val mid = (low + high) / 2.0
            val calc = annuityPayment(principal, mid, tenureMonths)
            if (calc > targetPayment) {
                high = mid
            } else {
                low = mid
            }
        }
        // The midpoint of the final bracket is scaled from a monthly fraction to a yearly
        // percentage without compounding.
        val rateMonthly = (low + high) / 2.0
        return rateMonthly * 12 * 100 // yearly %
    }

    /** The annuity payment of a principal at a monthly rate over the given months. */
    private fun annuityPayment(principal: Double, monthlyRate: Double, months: Int): Double {
        // At a monthly rate of 0, factor is 1 and this becomes 0/0. The only caller passes high or
        // mid, both of which are always positive.
        val factor = (1 + monthlyRate).pow(months)
        return monthlyRate * factor * principal / (factor - 1)
    }

    /**
     * Menghitung TENURE dari principal, monthlyPayment, dan rate.
     */
    private fun findTenure(
        principal: Long,
        monthlyPayment: Long,
        annualRate: Double,
        method: CalculationMethod
    ): Int {
        // Each branch solves its method's payment formula for the month count. The result is
        // truncated toward zero and clamped to 1..999, except in the zero-rate branches.
        val m = monthlyPayment.toDouble()
        val p = principal.toDouble()
        val r = annualRate / 100.0 / 12.0 // monthly rate

        return when (method) {
            CalculationMethod.FLAT -> {
                val yearlyRate = annualRate / 100.0
                // With no interest, the term is the principal divided by the payment, truncated.
                if (yearlyRate <= 0) return (p / m).toInt()
                // This comes from payment = principal * (1 + yearlyRate * n / 12) / n. For
                // example, 12,000,000 at 10% paying 1,100,000 gives 144,000,000 / 12,000,000 = 12
                // months.
                val denominator = (m * 12 - p * yearlyRate)
                // A denominator of zero or below means the payment never exceeds the flat monthly
                // interest, so the result is capped at 999 months.
                if (denominator <= 0) return 999
                val num = 12 * p
                (num / denominator).toInt().coerceIn(1, 999)
            }
            CalculationMethod.EFFECTIVE -> {
                if (r <= 0) return (p / m).toInt()
                // This inverts the first effective payment, principal / n + principal * r. For
                // example, 12,000,000 at 10% paying 1,100,000 gives 12,000,000 / 1,000,000 = 12.
                val denominator = m - p * r
                if (denominator <= 0) return 999
                (p / denominator).toInt().coerceIn(1, 999)
            }
            CalculationMethod.ANNUITY -> {
                if (r <= 0) return (p / m).toInt()
                // If the payment covers no more than one month's interest, the balance never falls
                // and the logarithm below would have no finite answer.
                if (m / p <= r) return 999
                val denominator = m / (m - p * r)
                if (denominator <= 0) return 999
                val num = ln(denominator) / ln(1 + r)
                num.toInt().coerceIn(1, 999)
            }
        }
    }

    /**
     * Interest is charged on the original principal for the whole term, so every month carries the
     * same interest portion.
     */
    private fun calculateFlat(
        principal: Long,
        annualInterestRate: Double,
        totalMonths: Int,
        paidMonths: Int
    ): DebtCalculationResult {
        // A non-positive term would divide by zero below. In that case the result is all zeros
        // except paidInstallments and totalInstallments, which repeat the inputs.
        if (totalMonths <= 0) return emptyResult(paidMonths, totalMonths)

        val years = totalMonths / 12.0
        // For example, 12,000,000 at 10% over 12 months gives 1,200,000 interest and a total of
        // 13,200,000.
        val totalInterest = (principal * (annualInterestRate / 100.0) * years).toLong()
        val totalPayment = principal + totalInterest
        // Integer division drops any remainder, so monthlyPayment * totalMonths can fall short of
        // the totalPayment that is reported.
        val monthlyPayment = totalPayment / totalMonths

        val schedule = mutableListOf<AmortizationRow>()
        var remaining = principal.toDouble()

        for (month in 1..totalMonths) {
            val interestPortion = principal * (annualInterestRate / 100.0) * years / totalMonths
            val principalPortion = monthlyPayment - interestPortion
            // The balance is tracked in Double and truncated only when written into a row.
            remaining -= principalPortion
            schedule.add(AmortizationRow(
                month = month,
                payment = monthlyPayment,
                principalPortion = principalPortion.toLong().coerceAtLeast(0),
                interestPortion = interestPortion.toLong().coerceAtLeast(0),
                remainingBalance = remaining.toLong().coerceAtLeast(0)
            ))
        }

        // Paid months count as full installments. A paidMonths above the term is clamped only in
        // the remaining figures, not in paidInstallments or progress.
        val paidAmount = monthlyPayment * paidMonths
        val remainingAmount = (totalPayment - paidAmount).coerceAtLeast(0)
        val remainingMonths = (totalMonths - paidMonths).coerceAtLeast(0)

        return DebtCalculationResult(
            monthlyPayment = monthlyPayment,
            totalInterest = totalInterest,
            totalPayment = totalPayment,
            remainingBalance = remainingAmount,
            paidInstallments = paidMonths,
            totalInstallments = totalMonths,
            remainingInstallments = remainingMonths,
            progress = if (totalMonths > 0) paidMonths.toFloat() / totalMonths else 0f,
            amortizationSchedule = schedule
        )
    }

    private fun calculateEffective(
        principal: Long,
        annualInterestRate: Double,
        totalMonths: Int,
        paidMonths: Int
    ): DebtCalculationResult {
        if (totalMonths <= 0) return emptyResult(paidMonths, totalMonths)

        val monthlyRate = annualInterestRate / 100.0 / 12.0
        // Long division drops the remainder. For example, 1,000,000 over 3 months pays 333,333
        // each month and leaves 1 on the last row's balance.
        val principalPerMonth = principal / totalMonths

        val schedule = mutableListOf<AmortizationRow>()
        var remaining = principal.toDouble()

        for (month in 1..totalMonths) {
            // Interest is charged on the balance before this month's principal and truncated to
            // whole units, so payments decline month by month.
            val interest = (remaining * monthlyRate).toLong()
            val payment = principalPerMonth + interest
            remaining -= principalPerMonth
            schedule.add(AmortizationRow(
                month = month,
                payment = payment,
                principalPortion = principalPerMonth,
                interestPortion = interest,
                remainingBalance = remaining.toLong().coerceAtLeast(0)
            ))
        }

        // The reported monthly payment is the first, largest installment.
        val firstPayment = schedule.firstOrNull()?.payment ?: 0L
        var totalInterest = 0L
        // Total interest is the sum of the truncated row interest, so it matches the schedule
        // exactly.
        for (row in schedule) { totalInterest += row.interestPortion }
        val totalPayment = principal + totalInterest

        var paidAmount = 0L
        // take stops at the schedule length if paidMonths exceeds the term, and throws if
        // paidMonths is negative.
        for (row in schedule.take(paidMonths)) { paidAmount += row.payment }

        val remainingAmount = (totalPayment - paidAmount).coerceAtLeast(0)
        val remainingMonths = (totalMonths - paidMonths).coerceAtLeast(0)

        return DebtCalculationResult(
            monthlyPayment = firstPayment,
            totalInterest = totalInterest,
            totalPayment = totalPayment,
            remainingBalance = remainingAmount,
            paidInstallments = paidMonths,
            totalInstallments = totalMonths,
            remainingInstallments = remainingMonths,
            progress = if (totalMonths > 0) paidMonths.toFloat() / totalMonths else 0f,
            amortizationSchedule = schedule
        )
    }

    private fun calculateAnnuity(
        principal: Long,
        annualInterestRate: Double,
        totalMonths: Int,
        paidMonths: Int
    ): DebtCalculationResult {
        if (totalMonths <= 0) return emptyResult(paidMonths, totalMonths)

        val monthlyRate = annualInterestRate / 100.0 / 12.0
        // For example, 12,000,000 at 12% over 12 months gives r = 0.01, factor ≈ 1.126825 and a
        // payment of about 1,066,185.
        val monthlyPayment = if (monthlyRate > 0) {
            val factor = (1 + monthlyRate).pow(totalMonths)
            (principal * (monthlyRate * factor) / (factor - 1)).toLong()
        } else {
            // A zero or negative rate falls back to an even split, which drops the remainder.
            principal / totalMonths
        }

        val schedule = mutableListOf<AmortizationRow>()
        var remaining = principal.toDouble()

        for (month in 1..totalMonths) {
            val interest = (remaining * monthlyRate).toLong()
            val principalPortion = (monthlyPayment - interest)
            // Because the payment is truncated, the balance may not end at exactly zero, and rows
            // clamp any negative value to 0.
            remaining -= principalPortion
            schedule.add(AmortizationRow(
                month = month,
                payment = monthlyPayment,
                principalPortion = principalPortion.coerceAtLeast(0),
                interestPortion = interest.coerceAtLeast(0),
                remainingBalance = remaining.toLong().coerceAtLeast(0)
            ))
        }

        // The totals come from the truncated payment times the term, not from summing rows, so
        // they can differ slightly from the schedule.
        val totalPayment = monthlyPayment * totalMonths
        val totalInterest = totalPayment - principal
        val paidAmount = monthlyPayment * paidMonths
        val remainingAmount = (totalPayment - paidAmount).coerceAtLeast(0)
        val remainingMonths = (totalMonths - paidMonths).coerceAtLeast(0)

        return DebtCalculationResult(
            monthlyPayment = monthlyPayment,
            totalInterest = totalInterest,
            totalPayment = totalPayment,
            remainingBalance = remainingAmount,
            paidInstallments = paidMonths,
            totalInstallments = totalMonths,
            remainingInstallments = remainingMonths,
            progress = if (totalMonths > 0) paidMonths.toFloat() / totalMonths else 0f,
            amortizationSchedule = schedule
        )
    }

    /**
     * This is called only when the term is zero or negative; progress and remaining installments
     * are then 0 whatever paidMonths is.
     */
    private fun emptyResult(paidMonths: Int, totalMonths: Int) = DebtCalculationResult(
        monthlyPayment = 0, totalInterest = 0, totalPayment = 0,
        remainingBalance = 0, paidInstallments = paidMonths, totalInstallments = totalMonths,
        remainingInstallments = 0, progress = 0f
    )
}

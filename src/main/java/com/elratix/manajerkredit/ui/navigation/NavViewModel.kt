/*
 * Holds screen state for debt and payment actions. Each action runs in viewModelScope and calls
 * DebtRepository. It then either reloads the payment-history snapshot or posts a NavEvent. The UI
 * observes navEvent and should call clearEvent after handling it, because a StateFlow emits
 * nothing when it is given a value equal to the one it already holds.
 */
package com.elratix.manajerkredit.ui.navigation

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elratix.manajerkredit.data.repository.DebtRepository
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.Payment
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class NavViewModel @Inject constructor(
    private val debtRepository: DebtRepository,
    private val application: Application
) : ViewModel() {

    /**
     * Null means no event is pending. Only makePayment, deleteDebt and deletePaymentAndRecalculate
     * set a non-null value.
     */
    private val _navEvent = MutableStateFlow<NavEvent?>(null)
    val navEvent: StateFlow<NavEvent?> = _navEvent.asStateFlow()

    // State for payment history
    private val _paymentHistoryPayments = MutableStateFlow<List<Payment>>(emptyList())
    val paymentHistoryPayments: StateFlow<List<Payment>> = _paymentHistoryPayments.asStateFlow()

    /**
     * Returns the repository's Flow as it is. paymentHistoryPayments, by contrast, is a one-time
     * snapshot that changes only when loadPaymentHistory runs again.
     */
    fun getPaymentsByDebtId(debtId: Long): Flow<List<Payment>> =
        debtRepository.getPaymentsByDebtId(debtId)

    // Load payments async ke paymentHistoryPayments
    fun loadPaymentHistory(debtId: Long) {
        viewModelScope.launch {
            // Each load replaces the whole list rather than merging into it.
            _paymentHistoryPayments.value = debtRepository.getPaymentsByDebtIdSync(debtId)
        }
    }

    fun makePayment(
        debt: Debt,
        amount: Long,
        notes: String,
        paymentDate: Long = System.currentTimeMillis()
    ) {
        viewModelScope.launch {
            val payment = Payment(
                debtId = debt.id,
                paymentDate = Date(paymentDate),
                amount = amount,
                installmentNumber = debt.paidInstallments + 1,
                notes = notes
            )
            debtRepository.insertPayment(payment)
            // Set only after insertPayment returns; if the insert throws, no success event is
            // posted.
            _navEvent.value = NavEvent.PaymentSuccess
        }
    }

    fun deleteDebt(debtId: Long) {
        viewModelScope.launch {
            debtRepository.deleteDebt(debtId)
            _navEvent.value = NavEvent.DebtDeleted
        }
    }

    fun updatePayment(payment: Payment) {
        viewModelScope.launch {
            // The update is awaited first, so the reload below reads the edited row.
            debtRepository.updatePayment(payment)
            // Reload payment history after edit
            loadPaymentHistory(payment.debtId)
        }
    }

    // deletePayment dengan kalkulasi ulang
    fun deletePaymentAndRecalculate(payment: Payment) {
        viewModelScope.launch {
            // If the id is 0 and no stored payment has the same installmentNumber, paymentId 0L is
            // passed on.
            debtRepository.deletePaymentAndRecalculate(
                // The plan sheet names a payment by its installment only (id 0): delete that stored one
                paymentId = payment.id.takeIf { it != 0L } ?: debtRepository.getPaymentsByDebtIdSync(payment.debtId)
                    .firstOrNull { it.installmentNumber == payment.installmentNumber }?.id ?: 0L,
                debtId = payment.debtId
            )
            // Reload payment history after delete
            loadPaymentHistory(payment.debtId)
            // loadPaymentHistory launches its own coroutine, so this event can be seen before the
            // reloaded list arrives.
            _navEvent.value = NavEvent.PaymentDeleted
        }
    }

    /**
     * Resets to null so the next event, even the same one, counts as a change for collectors.
     */
    fun clearEvent() {
        _navEvent.value = null
    }

    // Expose total paid, active count, dan first debt date
    fun getTotalPaid(): Flow<Long> = debtRepository.getTotalPaid()
    fun getTotalActive(): Flow<Int> = debtRepository.getActiveCount()
    fun getFirstDebtDate(): Flow<Date?> = debtRepository.getFirstDebtDate()
}

package com.elratix.manajerkredit.ui.calendar

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.elratix.manajerkredit.data.local.AppDatabase
import com.elratix.manajerkredit.di.AppModule
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.usecase.GetDebtListUseCase
import java.util.Calendar
import java.util.GregorianCalendar
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CalendarViewModelTest {
    private val db = AppModule.provideDatabase(ApplicationProvider.getApplicationContext())
    private val repo = AppModule.provideDebtRepository(AppModule.provideDebtDao(db), AppModule.providePaymentDao(db))

    @After
    fun forgetDatabase() {
        db.close()
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun dueDaysFollowTheInstallmentsAcrossTheYear() {
        // The coming November (this one if it is November now)
        val year = Calendar.getInstance().let { if (it.get(Calendar.MONTH) > Calendar.NOVEMBER) it.get(Calendar.YEAR) + 1 else it.get(Calendar.YEAR) }
        // Started 15 November: due 15 December, 15 January and 15 February
        runBlocking { repo.insertDebt(Debt(lenderName = "Bank", tenureMonths = 3, startDate = GregorianCalendar(year, Calendar.NOVEMBER, 15).time)) }
        val vm = CalendarViewModel(GetDebtListUseCase(repo))
        fun idle() = repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        fun days(): Pair<Pair<Int, Int>, List<Int>> { idle(); return vm.uiState.value.let { (it.currentMonth to it.currentYear) to it.debtDaysInMonth } }
        while (vm.uiState.value.currentMonth != Calendar.NOVEMBER) vm.nextMonth()

        assertEquals((Calendar.NOVEMBER to year) to emptyList<Int>(), days())
        vm.nextMonth()
        assertEquals((Calendar.DECEMBER to year) to listOf(15), days())
        vm.nextMonth()
        assertEquals((Calendar.JANUARY to year + 1) to listOf(15), days())
        vm.selectDate(15)
        assertEquals(listOf("Bank"), vm.uiState.value.debtsDueOnDate.map { it.lenderName })
        vm.selectDate(16)
        assertEquals(emptyList<Debt>(), vm.uiState.value.debtsDueOnDate)
        vm.previousMonth()
        assertEquals((Calendar.DECEMBER to year) to listOf(15), days())
    }
}

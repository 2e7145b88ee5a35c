/*
 * Drives the older activities Splash, Loan_Add, Loan_Detail, Payment and Loan_Payment with
 * Robolectric, and checks both their views and the rows they write to the SQLite database "LM".
 * The screens read the selected account from the static MainActivity.No_Rek, so each test sets it
 * before starting a screen. Loan_Detail exposes the tapped installment through static fields.
 * addLoan, openDetail, tap and save chain a loan from entry through its schedule to its payments.
 * Dialogs are taken from the latest AlertDialog and answered with its positive button, and rows
 * flattens each query into one string for exact comparison.
 */
package com.elratix.manajerkredit.legacy

import android.app.Activity
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.elratix.manajerkredit.Loan_Add
import com.elratix.manajerkredit.Loan_Detail
import com.elratix.manajerkredit.Loan_Payment
import com.elratix.manajerkredit.MainActivity
import com.elratix.manajerkredit.Payment
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.Splash
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.util.concurrent.TimeUnit

/** The older screens over their own database "LM"; each test starts from Splash, which creates its tables. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LegacyScreensTest {
    private lateinit var splash: Splash

    @Before
    fun runSplash() {
        // Any AsyncTask runs inline on the calling thread, so background work the screens hand to
        // it completes before the queries run.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        splash = start()
        // Idling lets anything Splash schedules within 500 ms of main-looper time run before the
        // test goes on.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
    }

    @Test
    fun splashCreatesTheTablesAndOpensMain() {
        // LIKE 'PB%' keeps the check to these tables and leaves out SQLite's own, and ORDER BY
        // fixes the order.
        assertEquals("PB_Header PB_Ilustrasi PB_Nasabah", rows("SELECT name FROM sqlite_master WHERE name LIKE 'PB%' ORDER BY name"))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun loanAddSavesTheLoanAndItsScheduleForEachMethod() {
        addLoan("D", R.id.rdoDifferential)
        addLoan("A", R.id.rdoAnuity)
        addLoan("F", R.id.rdoFix)
        // The Flat loan's Jenis value itself contains a slash, so its joined row has one extra
        // segment. JT is Realisasi plus the 3-month tenure.
        assertEquals("D/1000/12/Differential/2024.01.15/3/2024.04.15/15 A/1000/12/Anuity/2024.01.15/3/2024.04.15/15 " +
            "F/1000/12/Flat/Fix/2024.01.15/3/2024.04.15/15", rows("SELECT No_Rek, Pinjaman, Bunga, Jenis, Realisasi, JW, JT, Remind FROM PB_Nasabah"))
        fun schedule(acc: String) = rows("SELECT Tgl_Angsuran, Pokok, Bunga, Sisa FROM PB_Ilustrasi WHERE No_Rek=? ORDER BY No_Angsuran", acc)
        // At 12 % a year, interest is 1 % a month. Flat charges 1 % of the original 1000, which is
        // 10 each month. Differential charges it on the falling balance of 1000, 667 and 334, and
        // annuity keeps the installments near 341. In every method the principal sums to 1000, so
        // Sisa reaches 0.
        assertEquals("2024.02.15/333/10/667 2024.03.15/333/7/334 2024.04.15/334/4/0", schedule("D"))
        assertEquals("2024.02.15/331/10/669 2024.03.15/334/7/335 2024.04.15/335/4/0", schedule("A"))
        assertEquals("2024.02.15/333/10/667 2024.03.15/333/10/334 2024.04.15/334/10/0", schedule("F"))
    }

    @Test
    fun loanAddSavesAnAnnuityAtZeroRate() {
        addLoan("Z", R.id.rdoAnuity, "0")
        // At 0 % the annuity has no interest, and the principal is 334, 334 and 332, summing to
        // 1000.
        assertEquals("334/0/666 334/0/332 332/0/0", rows("SELECT Pokok, Bunga, Sisa FROM PB_Ilustrasi ORDER BY No_Angsuran"))
    }

    @Test
    fun loanAddPromptsForMissingData() {
        val add = start<Loan_Add>()
        assertEquals("", add.text(R.id.txtNo_Rek))
        // Pressing Enter while the account field is empty must show the loan-name prompt.
        add.v<EditText>(R.id.txtNo_Rek).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        assertEquals(add.getString(R.string.msg_loan_name_prompt), dialog().message)
        dialog().click()
        // A date cut short to "2024.1", with the other fields empty, must be rejected on save with
        // the incomplete-data message and must write no row.
        add.v<EditText>(R.id.txtRealisasi).apply { setText("2024.1") }.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        add.v<View>(R.id.btnSave).performClick()
        assertEquals(add.getString(R.string.msg_data_incomplete), dialog().message)
        assertEquals("", rows("SELECT * FROM PB_Nasabah"))
    }

    @Test
    fun loanAddOpensAKnownAccountInUpdateMode() {
        addLoan("L", R.id.rdoDifferential)
        // Setting the static account before the start puts Loan_Add in update mode, as the Update
        // label and the stored loan's formatted values show.
        MainActivity.No_Rek = "L"
        val add = start<Loan_Add>()
        assertEquals(listOf("Update", "1,000.00", "3", "2024.04.15"), listOf(R.id.btnSave, R.id.txtPinjaman, R.id.txtJW, R.id.txtJT).map { add.text(it) })
        add.v<EditText>(R.id.txtPinjaman).setText("1200")
        add.v<CompoundButton>(R.id.rdoFix).isChecked = true
        save(add)
        assertEquals("L/1200/Flat/Fix", rows("SELECT No_Rek, Pinjaman, Jenis FROM PB_Nasabah"))
        // Update replaces the rows instead of adding new ones: there is still one loan with three
        // schedule rows, now flat on 1200, so interest is 12 a month and 36 in all.
        assertEquals("3/1200/36", rows("SELECT COUNT(*), SUM(Pokok), SUM(Bunga) FROM PB_Ilustrasi"))
    }

    @Test
    fun loanDetailShowsTheLoanAndOpensPaymentForTheTappedInstallment() {
        addLoan("L", R.id.rdoDifferential)
        val detail = openDetail("L")
        // Total interest of 10 + 7 + 4 = 21 is 2.10 % of the 1000 loan, and the balance is still
        // the whole 1000 because nothing has been paid.
        assertEquals(listOf("2024.01.15 - 2024.04.15", "1,000.00", "Differential", "3 months", "21.00 (2.10 %)", "1,000.00"),
            listOf(R.id.txtTanggal, R.id.txtPinjaman, R.id.txtJenis, R.id.txtJW, R.id.txtTotalBunga, R.id.txtSisa).map { detail.text(it) })
        // Tapping row index 1 starts Payment and fills Loan_Detail's static fields with
        // installment 2: 333 of principal plus 7 of interest is 340.
        assertEquals(Payment::class.java.name, tap(detail, 1).component!!.className)
        assertEquals(listOf("# 2", "2024.03.15", "333.00", "7.00", "340.00"),
            listOf(Loan_Detail.No, Loan_Detail.Tanggal, Loan_Detail.Pokok, Loan_Detail.Bunga, Loan_Detail.Jumlah))
    }

    @Test
    fun loanDetailShowsTheNewBalanceOnReturnFromPayment() {
        addLoan("L", R.id.rdoDifferential)
        MainActivity.No_Rek = "L"
        val detail = Robolectric.buildActivity(Loan_Detail::class.java).setup()
        save(start<Payment>(tap(detail.get(), 0)))
        // Pausing and resuming the same detail screen refreshes its static balance to 1000 less
        // the 333 of principal paid.
        detail.pause().resume()
        assertEquals("667.00", Loan_Detail.Balance)
    }

    @Test
    fun paymentRecordsTheInstallmentAndAsksBeforeASecondOne() {
        addLoan("L", R.id.rdoDifferential)
        val intent = tap(openDetail("L"), 0)
        val first = start<Payment>(intent)
        save(first)
        // A saved payment closes the screen. The stored row is installment 1, with 333 principal,
        // 10 interest, 0 Denda, 343 in total and 667 left.
        assertTrue(first.isFinishing)
        val paid = "SELECT No_Angsuran, Pokok, Bunga, Denda, Jumlah, Sisa FROM PB_Header"
        assertEquals("1/333/10/0/343/667", rows(paid))
        val second = start<Payment>(intent)
        // Paying the same installment again shows a confirmation naming installment 1 and writes
        // nothing until it is accepted. Accepting adds a second transaction.
        save(second)
        assertEquals(second.getString(R.string.payment_num) + "1" + second.getString(R.string.already_paid_payment), dialog().message)
        assertEquals("1/333/10/0/343/667", rows(paid))
        dialog().click()
        assertEquals(2, rows("SELECT DISTINCT No_Trx FROM PB_Header").split(" ").size)
    }

    @Test
    fun loanPaymentListsThePaymentsAndRemovesTheChosenOne() {
        addLoan("L", R.id.rdoDifferential)
        val part = start<Payment>(tap(openDetail("L"), 0))
        part.v<EditText>(R.id.txtJumlah).setText("343.33")
        save(part)
        save(start<Payment>(tap(openDetail("L"), 0)))
        MainActivity.No_Rek = "L"
        val list = start<Loan_Payment>().v<ListView>(R.id.lstPayment)
        // The Sisa values drop from 1000 first by 333.33 and then by 333.
        assertEquals(listOf("666.67", "333.67"), (0 until list.count).map { list.row(it).v<TextView>(R.id.Sisa).text.toString() })
        // Tapping a payment opens a list dialog. Its first item leads to a confirmation prompt,
        // and accepting that prompt removes the payment.
        list.performItemClick(list.row(0), 0, 0)
        dialog().listView.performItemClick(null, 0, 0)
        assertEquals(list.context.getString(R.string.msg_promt), dialog().message)
        dialog().click()
        assertEquals(1, list.count)
        // The remaining payment's Sisa is recomputed to 667.00, and it keeps installment number 2.
        assertEquals("667.00", list.row(0).v<TextView>(R.id.Sisa).text.toString())
        assertEquals("2", rows("SELECT No_Angsuran FROM PB_Header"))
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are filled before
     * the test reads them.
     */
    private inline fun <reified T : Activity> start(intent: Intent? = null): T =
        Robolectric.buildActivity(T::class.java, intent ?: Intent(RuntimeEnvironment.getApplication(), T::class.java)).setup().get()

    /** The rows a query gives, each as its values joined by "/", joined by " ". */
    private fun rows(sql: String, vararg args: String) =
        RuntimeEnvironment.getApplication().openOrCreateDatabase("LM", 0, null).rawQuery(sql, args).use { c ->
            generateSequence { if (c.moveToNext()) (0 until c.columnCount).joinToString("/") { c.getString(it) } else null }.joinToString(" ")
        }

    /**
     * The !! makes a missing view fail the test at once.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById<T>(id)!!
    private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
    private fun Activity.text(id: Int) = v<TextView>(id).text.toString()
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private val AlertDialog.message get() = findViewById<TextView>(android.R.id.message)!!.text.toString()
    /**
     * Idling the main looper after the click lets the button's handler, and anything it posts, run
     * before the next assertion.
     */
    private fun AlertDialog.click() { getButton(BUTTON_POSITIVE).performClick(); ShadowLooper.idleMainLooper() }
    /**
     * This builds a fresh row view from the adapter, so rows can be read and clicked without the
     * ListView having laid them out.
     */
    private fun ListView.row(i: Int) = adapter.getView(i, null, this)

    private fun save(screen: Activity) {
        screen.v<View>(R.id.btnSave).performClick()
        // Loan_Add's save raises a dialog that must be accepted. For other screens, any dialog is
        // left for the test to handle.
        if (screen is Loan_Add) dialog().click()
    }

    /** Enters a loan of 1000 at 12 % (or rate) a year over 3 months from 2024.01.15 in Loan_Add and saves it. */
    private fun addLoan(account: String, method: Int, rate: String = "12") {
        // Clearing the static account makes Loan_Add open empty for a new loan instead of in
        // update mode.
        MainActivity.No_Rek = null
        val add = start<Loan_Add>()
        for ((id, value) in listOf(R.id.txtNo_Rek to account, R.id.txtPinjaman to "1000", R.id.txtBunga to rate,
                R.id.txtRealisasi to "2024.01.15", R.id.txtJW to "3", R.id.txtRemind to "15"))
            add.v<EditText>(id).setText(value)
        add.v<CompoundButton>(method).isChecked = true
        save(add)
        // The finishing activity shows that the save went through.
        assertTrue(add.isFinishing)
    }

    private fun openDetail(account: String): Loan_Detail {
        MainActivity.No_Rek = account
        return start()
    }

    /** Taps row i of Loan_Detail's schedule and returns the intent that it starts. */
    private fun tap(detail: Loan_Detail, i: Int): Intent {
        val list = detail.v<ListView>(R.id.lstPayment)
        // performItemClick needs a row view, and the position is also passed as the row id.
        list.performItemClick(list.row(i), i, i.toLong())
        return shadowOf(detail).nextStartedActivity
    }
}

/*
 * Checks the calendar tab. Days on which a debt's installment falls get a dot, tapping a day lists
 * that day's debts, and the month arrows move across a year end. The dot is found by rendering the
 * window into a bitmap and scanning the day-15 cell for its colour, which needs native graphics.
 * The tall screen qualifier gives the month grid room. Month titles are matched by the Indonesian
 * names the screen shows.
 */
package com.elratix.manajerkredit.ui.calendar

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.elratix.manajerkredit.FreshAppRule
import com.elratix.manajerkredit.MainActivity
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.debtRepository
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.openTab
import com.elratix.manajerkredit.shows
import java.util.Calendar
import java.util.GregorianCalendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1200dp")
class CalendarScreenTest {
    @get:Rule(order = 0)
    val fresh = FreshAppRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Requiring a click action separates the day cell from any other text "15".
     */
    private val day15 = hasText("15") and hasClickAction()
    // The month arrows: clickable, with neither text nor description
    private val arrows = hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
        SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)

    /** Whether the due dot (statusDanger) is drawn in the day 15 cell. */
    private fun dotOn15(): Boolean {
        compose.waitForIdle()
        // Bounds in window coordinates line up with the pixels of the decor view drawn below.
        val cell = compose.onNode(day15).fetchSemanticsNode().boundsInWindow
        val view = compose.activity.window.decorView
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // A single pixel of the exact colour anywhere inside the cell counts as a dot.
        return (cell.left.toInt() until cell.right.toInt()).any { x ->
            (cell.top.toInt() until cell.bottom.toInt()).any { y -> picture.getPixel(x, y) == 0xFFE53935.toInt() }
        }
    }

    /** Clicks the previous (0) or next (1) month arrow and checks the month title. */
    private fun month(step: Int, title: String) {
        compose.onAllNodes(arrows)[step].performClick()
        compose.onNodeWithText(title).assertExists()
    }

    @Test
    fun dueDaysMarkedTapListsDebtsMonthsMoveAcrossTheYear() {
        val app = compose.activity
        val repo = debtRepository(app)
        // Started on the coming 15 November: due 15 December, 15 January and 15 February
        val year = Calendar.getInstance().let { it.get(Calendar.YEAR) + if (it.get(Calendar.MONTH) == Calendar.DECEMBER) 1 else 0 }
        runBlocking { repo.insertDebt(Debt(lenderName = "Bank", tenureMonths = 3, monthlyPayment = 100_000, startDate = GregorianCalendar(year, Calendar.NOVEMBER, 15).time)) }
        compose.openTab(app.getString(R.string.nav_calendar))
        // The next arrow is pressed until November of the chosen year is shown, whatever month the
        // calendar opened on.
        while (!compose.shows("November $year")) compose.onAllNodes(arrows)[1].performClick()

        month(1, "Desember $year")
        // This polls for up to 5 s, because the dot may be drawn later than the title changes.
        compose.waitUntil(5_000) { dotOn15() }
        month(0, "November $year")
        // The start month itself has no due day.
        assertFalse(dotOn15())
        month(1, "Desember $year")
        month(1, "Januari ${year + 1}")
        assertTrue(dotOn15())
        // Tapping the 15th lists Bank, and tapping the 16th, which has no installment, shows the
        // empty message.
        compose.onNode(day15).performClick()
        compose.onNodeWithText("Bank").assertExists()
        compose.onNode(hasText("16") and hasClickAction()).performClick()
        compose.onNodeWithText(app.getString(R.string.calendar_no_events)).assertExists()
        // Going back from January must reach December of the previous year.
        month(0, "Desember $year")
    }
}

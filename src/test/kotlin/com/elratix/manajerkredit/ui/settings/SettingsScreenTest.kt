/*
 * Runs the Settings screen against the whole activity: theme mode and colour, currency, local
 * database backup and restore through a simulated document picker, and the remove-ads row. Native
 * graphics mode makes view.draw paint real pixels, so switchShows can sample the rendered switch.
 * recreate() proves that choices survive a new activity, which is why activity is read anew on
 * each use. With no size qualifier, rows are scrolled into view before they are clicked.
 */
package com.elratix.manajerkredit.ui.settings

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.view.WindowInsetsControllerCompat
import androidx.test.espresso.Espresso
import com.elratix.manajerkredit.FreshAppRule
import com.elratix.manajerkredit.MainActivity
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.billing.BillingHelper
import com.elratix.manajerkredit.core.util.ProUserHelper
import com.elratix.manajerkredit.data.AppSettingKeys
import com.elratix.manajerkredit.debtRepository
import com.elratix.manajerkredit.domain.model.Debt
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsScreenTest {
    @get:Rule(order = 0)
    val fresh = FreshAppRule()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()
    /**
     * A getter rather than a stored value, so after recreate() it returns the new activity instead
     * of the destroyed one.
     */
    private val activity get() = compose.activity

    private fun openSettings() = compose.onNodeWithContentDescription(activity.getString(R.string.nav_settings)).performClick()

    /**
     * Scrolls first, since a row may lie below the default window.
     */
    private fun row(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Built on each call so it uses the current activity.
     */
    private fun repo() = debtRepository(activity)

    /** Answers the document picker that the last click opened with [file], as its document provider would. */
    private fun answerPicker(file: File) {
        // The picker result is a file URI. Both stream suppliers make the app's writes to and
        // reads from that URI land in the given file.
        val uri = Uri.fromFile(file)
        shadowOf(activity.contentResolver).registerOutputStreamSupplier(uri) { FileOutputStream(file) }
        shadowOf(activity.contentResolver).registerInputStreamSupplier(uri) { FileInputStream(file) }
        // Takes started activities until one whose action ends in "_DOCUMENT", as the
        // create-document and open-document intents do. A null ends the sequence, and first then
        // throws.
        val started = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .first { it.intent.action!!.endsWith("_DOCUMENT") }
        // Delivers RESULT_OK with the URI as data, then waits for the app to finish handling it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        compose.waitForIdle()
    }

    /**
     * True while the window requests a light status-bar appearance. The theme test uses it as its
     * light or dark signal.
     */
    private fun lightStatusBar() = WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars

    /** Whether the reminder switch (drawn in the theme's primary colour while on) shows [color]. */
    private fun switchShows(color: Color): Boolean {
        // Scrolled into view first so the switch lies inside the window's pixels.
        val bounds = compose.onNode(isToggleable()).performScrollTo().fetchSemanticsNode().boundsInWindow
        val view = activity.window.decorView
        // Renders the decor view into a bitmap the size of the window.
        val picture = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // Scans one row of pixels across the switch at its vertical centre. A single exact ARGB
        // match is enough, so blended edge pixels do not count.
        return (bounds.left.toInt() until bounds.right.toInt()).any { x -> picture.getPixel(x, bounds.center.y.toInt()) == color.toArgb() }
    }

    @Test
    fun themeModeAndColourRethemeTheAppAndPersist() {
        openSettings()
        val purple = Color(0xFF9575CD)
        // The screen starts light, and the switch is not purple.
        assertTrue(lightStatusBar())
        assertFalse(switchShows(purple))

        compose.onNodeWithText(activity.getString(R.string.settings_theme_dark)).performClick()
        row(activity.getString(R.string.settings_theme_color))
        // The swatch is found by its content description.
        compose.onNodeWithContentDescription("#9575CD").performClick()
        compose.waitForIdle()
        assertFalse(lightStatusBar())
        assertTrue(switchShows(purple))

        // The new activity must restore mode and colour from what was saved, since no screen state
        // carries over.
        compose.activityRule.scenario.recreate()
        compose.waitForIdle()
        assertFalse(lightStatusBar())
        assertTrue(switchShows(purple))
    }

    @Test
    fun currencyChoicePersists() {
        openSettings()
        row(activity.getString(R.string.settings_currency))
        compose.onNodeWithText("IDR").performClick()
        compose.waitForIdle()
        // Reads the saved code and symbol straight from settings, not from the screen.
        assertEquals("IDR" to "Rp", AppSettingKeys.getCurrency(activity) to AppSettingKeys.getCurrencySymbol(activity))
        // Back closes the picker. The summary row then shows both code and symbol.
        Espresso.pressBack()
        compose.onNodeWithText("IDR (Rp)").performScrollTo()

        compose.activityRule.scenario.recreate()
        // performScrollTo fails when no node matches, so this also asserts that the row survives
        // recreation.
        compose.onNodeWithText("IDR (Rp)").performScrollTo()
    }

    @Test
    fun localBackupWritesTheDatabaseAndRestoreBringsItBack() = runBlocking {
        repo().insertDebt(Debt(lenderName = "Bank Kept"))
        // A plain file in the cache directory stands in for the picked document.
        val file = File(activity.cacheDir, "ManajerKredit_backup.db")
        openSettings()

        row(activity.getString(R.string.settings_export_db))
        answerPicker(file)
        compose.onNodeWithText("Backup successful!").assertExists()
        // The export must have written a non-empty file.
        assertTrue(file.length() > 0)
        compose.mainClock.advanceTimeBy(10_000) // the message goes away

        // Added after the backup, so the restore must drop it.
        repo().insertDebt(Debt(lenderName = "After backup"))
        row(activity.getString(R.string.settings_restore_db))
        answerPicker(file)
        compose.onNodeWithText("Database restored. Restart the app.").assertExists()
        // Only the debt that existed at backup time remains.
        assertEquals(listOf("Bank Kept"), repo().getAllDebts().first().map { it.lenderName })
    }

    @Test
    fun removeAdsStaysUnpaidAndAdsAreStillTried() {
        openSettings()
        row(activity.getString(R.string.settings_remove_ads))
        compose.waitForIdle()
        // With nothing bought, both the billing flag and the pro check stay false, and the row
        // remains.
        assertFalse(BillingHelper.isPurchased().value)
        assertFalse(ProUserHelper.isProUser())
        compose.onNodeWithText(activity.getString(R.string.settings_remove_ads)).assertExists()

        // Clears earlier logs so only what the navigation below writes is checked.
        ShadowLog.clear()
        compose.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText(activity.getString(R.string.nav_debt_list)).performClick()
        compose.waitForIdle()
        // A "failed to load" line from the interstitial ad manager shows that an ad load was
        // attempted on the way to the debt list.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAdManager").any { it.msg.contains("failed to load") })
    }
}

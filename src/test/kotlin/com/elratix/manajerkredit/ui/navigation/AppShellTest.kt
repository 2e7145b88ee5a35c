/*
 * Checks the app shell from launch, with no fresh-state rule. The Dashboard and five bottom tabs
 * show, each tab opens its titled screen, and the header's Settings and Account icons open screens
 * that back navigation leaves for the Dashboard.
 */
package com.elratix.manajerkredit.ui.navigation

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.elratix.manajerkredit.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppShellTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsDashboardWithTheBottomBar() {
        compose.onNodeWithText("Active debts").assertIsDisplayed()
        listOf("Dashboard", "Debts", "Reports", "Strategy", "Calendar").forEach {
            // [0] is used because a tab label can share its text with other nodes, as Reports does
            // below.
            compose.onAllNodesWithText(it)[0].assertIsDisplayed()
        }
    }

    @Test
    fun tabsOpenTheirScreensAndTheHeaderOpensSettingsAndAccount() {
        // Each tab is paired with the title its screen shows.
        mapOf("Debts" to "My Debts", "Strategy" to "Payoff Strategy", "Calendar" to "Payment Calendar")
            .forEach { (tab, title) ->
                compose.onNodeWithText(tab).performClick()
                compose.onNodeWithText(title).assertIsDisplayed()
            }
        compose.onNodeWithText("Reports").performClick()
        // The tab label and the Reports screen's title give two nodes with the same text.
        compose.onAllNodesWithText("Reports").assertCountEquals(2)
        compose.onNodeWithText("Dashboard").performClick()
        compose.onNodeWithText("Active debts").assertIsDisplayed()

        compose.onNodeWithContentDescription("Settings").performClick()
        compose.onNodeWithText("Settings").assertIsDisplayed()
        // Back goes through the activity's OnBackPressedDispatcher, run on the activity's thread
        // via the scenario, and must land on the Dashboard again.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Active debts").assertIsDisplayed()
        compose.onNodeWithContentDescription("Account").performClick()
        compose.onNodeWithText("Account").assertIsDisplayed()
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Active debts").assertIsDisplayed()
    }
}

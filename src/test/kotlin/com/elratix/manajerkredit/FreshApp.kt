package com.elratix.manajerkredit

import android.content.Context
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.work.impl.WorkManagerImpl
import com.elratix.manajerkredit.data.local.AppDatabase
import com.elratix.manajerkredit.di.AppModule
import org.junit.rules.ExternalResource

/**
 * Forgets the app's singletons before and after each test: the Room database (closed first) and
 * WorkManager, so each test starts on a new database. Put it outside a compose rule (order = 0).
 */
class FreshAppRule : ExternalResource() {
    override fun before() = forget()
    override fun after() = forget()
    private fun forget() {
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.run { (get(null) as AppDatabase?)?.close(); set(null, null) }
        listOf("sDefaultInstance", "sDelegatedInstance").forEach { WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null) }
    }
}

/** The app's debt repository over its database, as AppModule provides it. */
fun debtRepository(context: Context) =
    AppModule.provideDatabase(context).let { AppModule.provideDebtRepository(AppModule.provideDebtDao(it), AppModule.providePaymentDao(it)) }

fun ComposeTestRule.shows(text: String) = onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

fun ComposeTestRule.waitFor(text: String, timeoutMillis: Long = 5_000) = waitUntil(timeoutMillis) { shows(text) }

/** Taps the bottom bar's tab [text]. */
fun ComposeTestRule.openTab(text: String) = onNode(hasText(text) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()

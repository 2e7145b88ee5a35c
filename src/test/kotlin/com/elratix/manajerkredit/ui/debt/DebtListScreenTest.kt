package com.elratix.manajerkredit.ui.debt

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.elratix.manajerkredit.data.local.AppDatabase
import com.elratix.manajerkredit.di.AppModule
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtCategory
import com.elratix.manajerkredit.domain.model.DebtStatus
import com.elratix.manajerkredit.domain.usecase.GetDebtListUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w400dp-h1600dp")
class DebtListScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val compose = createComposeRule()

    private val db = AppModule.provideDatabase(app)
    private val repo = AppModule.provideDebtRepository(AppModule.provideDebtDao(db), AppModule.providePaymentDao(db))
    private val day = 86_400_000L
    private val names = listOf("Bank Alpha", "Koperasi Beta", "Toko Gamma")
    private val opened = mutableListOf<String>()

    @After
    fun forgetDatabase() {
        db.close()
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /** Three debts: the amount, due date, creation time, category and status each order them differently. */
    private fun showList() {
        val now = System.currentTimeMillis()
        runBlocking {
            repo.insertDebt(Debt(lenderName = "Bank Alpha", amount = 9_000_000, tenureMonths = 10, dueDate = Date(now + 20 * day), createdAt = Date(now - 3 * day), category = DebtCategory.MORTGAGE))
            repo.insertDebt(Debt(lenderName = "Koperasi Beta", amount = 5_000_000, tenureMonths = 10, dueDate = Date(now + 10 * day), createdAt = Date(now - 2 * day), category = DebtCategory.FRIEND, status = DebtStatus.DICICIL))
            repo.insertDebt(Debt(lenderName = "Toko Gamma", amount = 1_000_000, tenureMonths = 10, dueDate = Date(now + 30 * day), createdAt = Date(now - 1 * day), category = DebtCategory.BUSINESS, status = DebtStatus.DICICIL))
        }
        val vm = DebtListViewModel(GetDebtListUseCase(repo))
        compose.setContent {
            DebtListScreen(
                viewModel = vm,
                onPayClick = { opened += "pay ${it.lenderName}" },
                onDetailClick = { opened += "detail ${it.lenderName}" },
                onEditClick = { opened += "edit ${it.lenderName}" },
                onViewPlanClick = { opened += "plan ${it.lenderName}" },
                onNavigateToPaymentHistory = { opened += "history ${it.lenderName}" },
            )
        }
        compose.waitUntil(5_000) { shown() == 3 }
    }

    private fun shown() = compose.onAllNodes(hasText("Bank Alpha") or hasText("Koperasi Beta") or hasText("Toko Gamma")).fetchSemanticsNodes().size

    /** The lenders from top to bottom. */
    private fun order() = names.filter { compose.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() }
        .sortedBy { compose.onNodeWithText(it).fetchSemanticsNode().positionInRoot.y }

    /** The header's action buttons carry no label: search is the first button, sort the second. */
    private fun headerButton(index: Int) =
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[index].performClick()

    private fun menuItem(text: String) = compose.onNode(hasText(text) and hasAnyAncestor(isPopup())).performClick()

    @Test
    fun searchSortAndFiltersNarrowAndReorderTheList() {
        showList()
        assertEquals(listOf("Koperasi Beta", "Bank Alpha", "Toko Gamma"), order())

        headerButton(1); menuItem("Newest first")
        assertEquals(listOf("Toko Gamma", "Koperasi Beta", "Bank Alpha"), order())
        headerButton(1); menuItem("Amount")
        assertEquals(listOf("Bank Alpha", "Koperasi Beta", "Toko Gamma"), order())
        headerButton(1); menuItem("Due date")
        assertEquals(listOf("Koperasi Beta", "Bank Alpha", "Toko Gamma"), order())

        headerButton(0)
        compose.onNode(hasSetTextAction()).performTextInput("bank")
        compose.waitForIdle()
        assertEquals(listOf("Bank Alpha"), order())
        compose.onNode(hasSetTextAction()).performTextReplacement("")

        compose.onNodeWithContentDescription("Filter").performClick(); menuItem("Installment")
        assertEquals(listOf("Koperasi Beta", "Toko Gamma"), order())
        compose.onNodeWithText("Friend").performClick()
        assertEquals(listOf("Koperasi Beta"), order())

        compose.onNode(hasSetTextAction()).performTextInput("zzz")
        compose.onNodeWithText("No matching debts").assertExists()
    }

    @Test
    fun cardActionsOpenTheirSheets() {
        showList()
        val inCard = hasAnyAncestor(hasText("Toko Gamma"))
        compose.onNodeWithText("Toko Gamma").performClick()
        listOf("Pay", "Plan", "History").forEach { compose.onNode(hasText(it) and inCard).performClick() }
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and inCard).performClick()
        assertEquals(listOf("detail Toko Gamma", "pay Toko Gamma", "plan Toko Gamma", "history Toko Gamma", "edit Toko Gamma"), opened)
    }
}

/*
 * Checks that restoring a backup replaces the database contents and leaves the database writable.
 * FreshAppRule gives each test a new database.
 */
package com.elratix.manajerkredit.core.util

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.elratix.manajerkredit.FreshAppRule
import com.elratix.manajerkredit.debtRepository
import com.elratix.manajerkredit.domain.model.Debt
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BackupHelperTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @get:Rule
    val fresh = FreshAppRule()

    /**
     * A new repository is built through debtRepository on each call.
     */
    private fun repo() = debtRepository(context)

    @Test
    fun restoreBringsBackTheBackedUpDebts() = runBlocking {
        repo().insertDebt(Debt(lenderName = "Kept"))
        val backup = ByteArrayOutputStream()
        assertTrue(BackupHelper.backupDatabase(context, backup))
        // This debt is inserted after the backup, so the restore must drop it.
        repo().insertDebt(Debt(lenderName = "After backup"))

        assertTrue(BackupHelper.restoreDatabase(context, ByteArrayInputStream(backup.toByteArray())))

        assertEquals(listOf("Kept"), repo().getAllDebts().first().map { it.lenderName })
        // Writing after the restore shows the database still accepts inserts. The names are sorted
        // so the check does not depend on row order.
        repo().insertDebt(Debt(lenderName = "New"))
        assertEquals(listOf("Kept", "New"), repo().getAllDebts().first().map { it.lenderName }.sorted())
    }
}

/*
 * Copies the app's SQLite database file out to a stream supplied by the caller, and restores it
 * from one. Before a backup it runs a TRUNCATE WAL checkpoint, so that pending write-ahead log
 * pages are folded into the main file that gets copied. A restore first writes the incoming bytes
 * to a temp file beside the database and checks that it holds the debts and payments tables. Only
 * then does it close and clear the app's shared database instance, move the temp file into place
 * and delete leftover -wal, -shm and -journal files. Every public method reports failure as false
 * or 0 instead of throwing.
 */
package com.elratix.manajerkredit.core.util

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.elratix.manajerkredit.data.local.AppDatabase
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

object BackupHelper {

    private const val BACKUP_FILENAME = "manajer_kredit.db"

    private val REQUIRED_TABLES = setOf("debts", "payments")

    fun backupDatabase(context: Context, outputStream: OutputStream): Boolean {
        return try {
            val dbFile = context.getDatabasePath(BACKUP_FILENAME)
            if (!dbFile.exists()) return false

            // Runs before the input stream opens, so the copy includes committed changes still
            // held in the WAL; if the checkpoint fails, the error is ignored and the copy goes
            // ahead.
            forceCheckpoint(dbFile)

            // Both streams are closed by use, and that includes the caller's output stream.
            FileInputStream(dbFile).use { input ->
                outputStream.use { output ->
                    input.copyTo(output)
                }
            }
            true
        } catch (_: Exception) {
            false
        }
    }

    private fun forceCheckpoint(dbFile: File) {
        try {
            val db = SQLiteDatabase.openDatabase(
                dbFile.absolutePath, null, SQLiteDatabase.OPEN_READWRITE
            )
            db.rawQuery("PRAGMA wal_checkpoint(TRUNCATE)", null).use { cursor ->
                cursor.moveToFirst()
            }
            db.close()
        } catch (_: Exception) {
            // WAL checkpoint failed but file copy will still work
        }
    }

    fun restoreDatabase(context: Context, inputStream: InputStream): Boolean {
        return try {
            val dbFile = context.getDatabasePath(BACKUP_FILENAME)
            val dbDir = dbFile.parentFile ?: return false
            val tempFile = File(dbDir, "${BACKUP_FILENAME}.restore_tmp")

            inputStream.use { input ->
                FileOutputStream(tempFile).use { output ->
                    input.copyTo(output)
                }
            }

            // A file that fails the check is removed before the live database is touched, so a bad
            // backup leaves the current data in place.
            if (!validateDatabase(tempFile)) {
                tempFile.delete()
                return false
            }

            // Must happen before the file is replaced, so the next getInstance call opens the
            // restored file instead of reusing the old connection.
            closeDatabase(context)

            // If the rename fails, the temp file's bytes are copied over the existing file and the
            // temp file is then deleted.
            if (!tempFile.renameTo(dbFile)) {
                tempFile.inputStream().use { input ->
                    dbFile.outputStream().use { output -> input.copyTo(output) }
                }
                tempFile.delete()
            }

            // These side files belong to the old database, and left in place they could be applied
            // to the restored file.
            File(dbFile.path + "-wal").delete()
            File(dbFile.path + "-shm").delete()
            File(dbFile.path + "-journal").delete()

            true
        } catch (_: Exception) {
            false
        }
    }

    private fun validateDatabase(dbFile: File): Boolean {
        return try {
            val db = SQLiteDatabase.openDatabase(
                dbFile.absolutePath, null, SQLiteDatabase.OPEN_READONLY
            )
            val tables = mutableSetOf<String>()
            try {
                db.rawQuery(
                    "SELECT name FROM sqlite_master WHERE type='table'", null
                ).use { cursor ->
                    while (cursor.moveToNext()) {
                        tables.add(cursor.getString(0))
                    }
                }
            } finally {
                db.close()
            }
            // True only when both required tables exist; extra tables are allowed, and a file that
            // can't be opened as SQLite returns false from the catch.
            REQUIRED_TABLES.all { it in tables }
        } catch (_: Exception) {
            false
        }
    }

    private fun closeDatabase(context: Context) {
        try {
            AppDatabase.getInstance(context).close()
        } catch (_: Exception) {}
        try {
            // Reflection clears the singleton field so that getInstance builds a new instance; if
            // this fails, the failure is ignored.
            val field = AppDatabase::class.java.getDeclaredField("INSTANCE")
            field.isAccessible = true
            field.set(null, null)
        } catch (_: Exception) {}
    }

    /**
     * Measures only the main database file, not its WAL; a missing file reports 0.
     */
    fun getBackupSize(context: Context): Long {
        return try {
            context.getDatabasePath(BACKUP_FILENAME).length()
        } catch (_: Exception) {
            0L
        }
    }
}

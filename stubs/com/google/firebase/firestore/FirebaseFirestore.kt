// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served here): a small
// working store with only the members the app calls. Each document is a file under the app's files
// dir (firestore/<collection>/<document>.doc) holding its fields; a collection is the folder of its
// documents. As in Firestore, whole numbers are kept as Long and decimals as Double. Calls return
// Tasks of the real play-services-tasks, already completed.
package com.google.firebase.firestore

import android.app.Application
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class FirebaseFirestore private constructor(private val root: File) {

    /** [path] has an odd number of segments, e.g. "users/<uid>/debts". */
    fun collection(path: String) = CollectionReference(File(root, checkPath(path, 1)))

    /** [path] has an even number of segments, e.g. "users/<uid>/settings/config". */
    fun document(path: String) = DocumentReference(File(root, checkPath(path, 0) + DOC))

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseFirestore {
            val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
            return FirebaseFirestore(File(app.filesDir, "firestore"))
        }
    }
}

/** Only merge writes are offered, so a set keeps the fields it does not name. */
class SetOptions private constructor() {
    companion object {
        @JvmStatic
        fun merge() = SetOptions()
    }
}

open class Query internal constructor(internal val dir: File, private val filters: Map<String, Any?>) {

    fun whereEqualTo(field: String, value: Any?) = Query(dir, filters + (field to normalize(value)))

    fun get(): Task<QuerySnapshot> = task {
        val files = dir.listFiles { f -> f.name.endsWith(DOC) }.orEmpty().sortedBy { it.name }
        val docs = files.mapNotNull(::readFields).filter { fields -> filters.all { (k, v) -> fields[k] == v } }
        QuerySnapshot(docs.map(::DocumentSnapshot))
    }
}

class CollectionReference internal constructor(dir: File) : Query(dir, emptyMap()) {
    fun document(documentId: String) = DocumentReference(File(dir, checkPath(documentId, 1) + DOC))
}

class DocumentReference internal constructor(private val file: File) {

    fun set(data: Any, options: SetOptions): Task<Void> = task {
        require(data is Map<*, *>) { "Only maps of fields can be stored" }
        val fields = HashMap<String, Any?>(readFields(file).orEmpty())
        data.forEach { (k, v) -> fields[k.toString()] = normalize(v) }
        file.parentFile?.mkdirs()
        val tmp = File(file.path + ".tmp")
        ObjectOutputStream(tmp.outputStream()).use { it.writeObject(fields) }
        check(tmp.renameTo(file)) { "Could not write $file" }
        null
    }

    fun get(): Task<DocumentSnapshot> = task { DocumentSnapshot(readFields(file)) }

    fun delete(): Task<Void> = task {
        file.delete()
        null
    }
}

class DocumentSnapshot internal constructor(val data: Map<String, Any>?)

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

private const val DOC = ".doc"

/** Checks a slash-separated path; its segment count modulo 2 must be [parity]. */
private fun checkPath(path: String, parity: Int): String {
    val segments = path.split("/")
    require(segments.none { it.isBlank() || it == "." || it == ".." } && segments.size % 2 == parity) {
        "Invalid path: $path"
    }
    return path
}

@Suppress("UNCHECKED_CAST")
private fun readFields(file: File): Map<String, Any>? =
    if (!file.isFile) null else ObjectInputStream(file.inputStream()).use { it.readObject() as Map<String, Any> }

private fun normalize(value: Any?): Any? = when (value) {
    is Int, is Short, is Byte -> (value as Number).toLong()
    is Float -> value.toDouble()
    else -> value
}

private inline fun <T> task(block: () -> T?): Task<T> =
    try {
        Tasks.forResult(block())
    } catch (e: Exception) {
        Tasks.forException(e)
    }

// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here):
// FirebaseAuth, FirebaseUser, AuthCredential, AuthResult and GoogleAuthProvider, with only the members
// the app calls. No Firebase server is reached: signing in with a Google credential reads the user
// (sub, email, name, picture) from the claims of its ID token, which the Google Sign-In stand-in
// issues; that user stays the current user, kept in the app's shared preferences, until sign-out.
// Auth-state listeners hear of each change (and of the current state when added) on the main thread.
package com.google.firebase.auth

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

class FirebaseAuth private constructor(private val app: Application) {

    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private val prefs = app.getSharedPreferences("firebase_auth_stand_in", Context.MODE_PRIVATE)
    private val listeners = mutableListOf<AuthStateListener>()
    private val mainHandler = Handler(Looper.getMainLooper())

    var currentUser: FirebaseUser? = prefs.getString(KEY_ID_TOKEN, null)?.let(::userFromIdToken)
        private set

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> {
        val token = credential.idToken
        val user = token?.let { runCatching { userFromIdToken(it) }.getOrNull() }
            ?: return Tasks.forException(IllegalArgumentException("The supplied auth credential is malformed"))
        prefs.edit().putString(KEY_ID_TOKEN, token).apply()
        currentUser = user
        notifyListeners()
        return Tasks.forResult(AuthResult(user))
    }

    fun signOut() {
        prefs.edit().remove(KEY_ID_TOKEN).apply()
        currentUser = null
        notifyListeners()
    }

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners += listener
        mainHandler.post { listener.onAuthStateChanged(this) }
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners -= listener
    }

    private fun notifyListeners() {
        listeners.toList().forEach { mainHandler.post { it.onAuthStateChanged(this) } }
    }

    private fun userFromIdToken(token: String): FirebaseUser {
        val payload = Base64.decode(token.split(".")[1], Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        val claims = JSONObject(String(payload))
        return FirebaseUser(
            uid = claims.getString("sub"),
            email = claims.optString("email").ifEmpty { null },
            displayName = claims.optString("name").ifEmpty { null },
            photoUrl = claims.optString("picture").ifEmpty { null }?.let(Uri::parse)
        )
    }

    companion object {
        private const val KEY_ID_TOKEN = "id_token"
        private var instance: FirebaseAuth? = null

        /** One instance per running Application (a library without a context parameter finds it so). */
        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseAuth {
            val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
            return instance?.takeIf { it.app === app } ?: FirebaseAuth(app).also { instance = it }
        }
    }
}

class FirebaseUser internal constructor(
    val uid: String,
    val email: String?,
    val displayName: String?,
    val photoUrl: Uri?
)

class AuthCredential internal constructor(internal val idToken: String?)

class AuthResult internal constructor(val user: FirebaseUser?)

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?) = AuthCredential(idToken)
}

/*
 * Turns a Google account picked in the Google sign-in activity into a Firebase Auth session.
 * getSignInIntent builds the intent to launch. firebaseAuthWithGoogle reads that activity's result
 * and exchanges the account's ID token for a Firebase credential, and signOut ends both sessions.
 * getSignInIntent and signOut each build their client from the webClientId passed in, so the same
 * value should go to both. The getters read FirebaseAuth's current user on every call and return
 * null when nobody is signed in.
 */
package com.elratix.manajerkredit.core.auth

import android.content.Context
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.tasks.await

/**
 * Google sign-in into Firebase Auth. The user's details come from FirebaseAuth's current user, so
 * they hold from sign-in until sign-out.
 */
object GoogleSignInHelper {

    /**
     * Builds a new client on each call. Requesting the ID token for webClientId is what makes
     * account.idToken available for the Firebase credential below.
     */
    private fun client(context: Context, webClientId: String): GoogleSignInClient {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(webClientId)
            .requestEmail()
            .build()
        return GoogleSignIn.getClient(context, options)
    }

    fun getSignInIntent(context: Context, webClientId: String): Intent = client(context, webClientId).signInIntent

    /** Signs in to Firebase with the account from the sign-in activity's result [data]. */
    suspend fun firebaseAuthWithGoogle(data: Intent?): Result<FirebaseUser> = try {
        // await suspends until the account task finishes; a failed task throws, and the catch
        // turns that into Result.failure instead of letting it reach the caller.
        val account = GoogleSignIn.getSignedInAccountFromIntent(data).await()
        val credential = GoogleAuthProvider.getCredential(account.idToken, null)
        val user = FirebaseAuth.getInstance().signInWithCredential(credential).await().user
        if (user != null) Result.success(user) else Result.failure(Exception("Sign-in returned no user"))
    } catch (e: Exception) {
        Result.failure(e)
    }

    fun signOut(context: Context, webClientId: String) {
        // Firebase and the Google client are signed out separately; without the second call the
        // Google client could pick the previous account again on the next sign-in.
        FirebaseAuth.getInstance().signOut()
        client(context, webClientId).signOut()
    }

    fun isSignedIn(): Boolean = FirebaseAuth.getInstance().currentUser != null

    fun getUserName(): String? = FirebaseAuth.getInstance().currentUser?.displayName

    fun getUserEmail(): String? = FirebaseAuth.getInstance().currentUser?.email

    fun getUserPhotoUrl(): String? = FirebaseAuth.getInstance().currentUser?.photoUrl?.toString()
}

// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth, not served here): GoogleSignIn
// and GoogleSignInClient, with only the members the app calls. GoogleSignInOptions and
// GoogleSignInAccount are the real classes from play-services-base.
//
// No Google server is reached. The sign-in intent is answered by the host (or a test) through the
// activity result: RESULT_OK with an Intent carrying the chosen account as string extras
// EXTRA_EMAIL ("email", required), EXTRA_DISPLAY_NAME ("displayName"), EXTRA_ID ("id", defaults to the
// email) and EXTRA_PHOTO_URL ("photoUrl"). The account gets an ID token in the JWT layout (unsigned),
// whose claims the Firebase Auth stand-in reads when signing in with it.
package com.google.android.gms.auth.api.signin

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONObject

object GoogleSignIn {
    const val EXTRA_EMAIL = "email"
    const val EXTRA_DISPLAY_NAME = "displayName"
    const val EXTRA_ID = "id"
    const val EXTRA_PHOTO_URL = "photoUrl"

    @JvmStatic
    fun getClient(context: Context, options: GoogleSignInOptions) = GoogleSignInClient()

    @JvmStatic
    fun getSignedInAccountFromIntent(data: Intent?): Task<GoogleSignInAccount> {
        val email = data?.getStringExtra(EXTRA_EMAIL)
            ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.CANCELED, "No account in the sign-in result")))
        val id = data.getStringExtra(EXTRA_ID) ?: email
        val name = data.getStringExtra(EXTRA_DISPLAY_NAME)
        val photo = data.getStringExtra(EXTRA_PHOTO_URL)
        val claims = JSONObject().put("sub", id).put("email", email).put("name", name).put("picture", photo)
        val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        val idToken = Base64.encodeToString("""{"alg":"none"}""".toByteArray(), flags) + "." +
            Base64.encodeToString(claims.toString().toByteArray(), flags) + "."
        val expiresAt = System.currentTimeMillis() / 1000 + 3600
        // zaa is play-services-base's own factory (id, idToken, email, displayName, givenName,
        // familyName, photoUrl, expiration in seconds, obfuscated id, granted scopes).
        return Tasks.forResult(
            GoogleSignInAccount.zaa(id, idToken, email, name, null, null, photo?.let(Uri::parse), expiresAt, id, emptySet<Scope>())
        )
    }
}

class GoogleSignInClient internal constructor() {
    val signInIntent: Intent
        get() = Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")

    fun signOut(): Task<Void> = Tasks.forResult(null)
}

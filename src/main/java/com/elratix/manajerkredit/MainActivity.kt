/*
 * Configures the app's main window and starts app-open ad loading, billing setup and, on Android
 * 13 and later, the notification permission request before any UI is built. The Compose tree then
 * reads theme mode and primary color from AppSettingKeys and wraps MainActivityContent in
 * ManajerKreditTheme. themeKey is a shared counter passed into that content; any change to its
 * value re-runs the remembered settings reads, so theme changes apply without restarting the
 * activity.
 */
package com.elratix.manajerkredit

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.elratix.manajerkredit.core.billing.BillingHelper
import com.elratix.manajerkredit.core.theme.ManajerKreditTheme
import com.elratix.manajerkredit.core.theme.PrimaryLight
import com.elratix.manajerkredit.core.util.AppOpenAdManager
import com.elratix.manajerkredit.data.AppSettingKeys
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    companion object {
        /** The account the older screens (Loan_Add, Loan_Detail, Loan_Payment) open. */
        @JvmField var No_Rek: String? = null
    }

    lateinit var appOpenAdManager: AppOpenAdManager

    /**
     * Registered as a property initializer so the launcher exists before the activity reaches
     * STARTED, which registerForActivityResult requires; the grant result is ignored.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Removes the scrim the system may draw behind a transparent status bar, so
            // edge-to-edge content shows through unchanged.
            window.isStatusBarContrastEnforced = false
        }
        appOpenAdManager = AppOpenAdManager(this)
        appOpenAdManager.loadAd()
        BillingHelper.init(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when {
                // When the permission is already granted nothing happens; the dialog is launched
                // only in the else branch.
                ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED -> {
                }
                else -> {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }

        setContent {
            val context = LocalContext.current
            // Perubahan themeKey memicu pembacaan ulang pengaturan tema
            val themeKey = remember { mutableIntStateOf(0) }

            // Keyed on themeKey.intValue, so incrementing the counter (for example from 0 to 1)
            // invalidates this cache and re-reads the stored setting.
            val themeMode = remember(context, themeKey.intValue) {
                AppSettingKeys.getThemeMode(context)
            }
            
            val primaryColorArgb = remember(context, themeKey.intValue) {
                AppSettingKeys.getPrimaryColor(context)
            }
            
            val dynamicPrimaryColor = remember(primaryColorArgb) {
                // -1 marks "no custom color saved" and falls back to PrimaryLight; any other
                // stored int is used as an ARGB value.
                if (primaryColorArgb != -1) Color(primaryColorArgb) else PrimaryLight
            }

            // Any mode other than "dark" or "light" follows the system setting.
            val isDarkTheme = when (themeMode) {
                "dark" -> true
                "light" -> false
                else -> isSystemInDarkTheme()
            }

            ManajerKreditTheme(
                darkTheme = isDarkTheme,
                primaryColor = dynamicPrimaryColor
            ) {
                val systemUiController = remember {
                    WindowInsetsControllerCompat(window, window.decorView)
                }
                // Runs after every successful recomposition, keeping dark status bar icons on a
                // light theme and light icons on a dark one.
                SideEffect {
                    systemUiController.isAppearanceLightStatusBars = !isDarkTheme
                }
                Surface(
                    modifier = Modifier.fillMaxSize()
                ) {
                    MainActivityContent(context, this@MainActivity, themeKey)
                }
            }
        }
    }
}

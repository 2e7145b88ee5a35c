package com.elratix.manajerkredit

import android.app.Application
import androidx.work.Configuration
import com.google.android.gms.ads.MobileAds
import com.elratix.manajerkredit.core.util.NotificationHelper
import com.elratix.manajerkredit.core.util.ReminderScheduler
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class ManajerKreditApp : Hilt_ManajerKreditApp(), Configuration.Provider {

    // WorkManager starts on demand from this configuration (ReminderScheduler enqueues at start).
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        
        // Initialize notification channel
        NotificationHelper.createNotificationChannel(this)
        
        // Jadwalkan pengecekan pengingat
        ReminderScheduler.scheduleAllReminders(this)

        // Inisialisasi AdMob SDK di sini
        MobileAds.initialize(this) {}
    }
}

package com.elratix.manajerkredit

import android.app.Application
import com.google.android.gms.ads.MobileAds
import com.elratix.manajerkredit.core.util.NotificationHelper
import com.elratix.manajerkredit.core.util.ReminderScheduler
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class ManajerKreditApp : Application() {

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

package com.elratix.manajerkredit;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The settings screen that Splash names in its branch for an unknown decimal setting. The app's
 * settings screen lives in MainActivity, so this hands over to it.
 */
public class Preference extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}

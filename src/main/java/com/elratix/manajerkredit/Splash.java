/*
 * Startup screen that copies display preferences into Global and creates the three tables of the
 * "LM" database if they are missing. The table creation runs in an AsyncTask 500 ms after onCreate
 * while a progress bar shows. On success it opens MainActivity or Preference, depending on
 * Global.Dec. On failure the screen stays and shows the error text in a toast.
 */
package com.elratix.manajerkredit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Splash extends AppCompatActivity {
    ProgressBar PBar;
    SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Prepare_Data();
    }

    /**
     * Opens the database, reads the display preferences and schedules the table creation.
     */
    public void Prepare_Data() {
        db = openOrCreateDatabase("LM", Context.MODE_PRIVATE, null);
        PBar = findViewById(R.id.PBar);

        // The "lang" key defaults to "NA". The "dec" key defaults to true, which means two
        // decimals. Global.Dec is the digit count inserted into format strings such as Payment's
        // "%,.2f".
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        Global.Language = prefs.getString("lang", "NA");
        if (prefs.getBoolean("dec", true)) {
            Global.Dec = "2";
        } else {
            Global.Dec = "0";
        }

        // The delay runs on the main thread. The task's doInBackground then runs off it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                new Create_Table().execute("");
            }
        }, 500);
    }

    public class Create_Table extends AsyncTask<String, String, String> {
        /**
         * Stays empty on success. On failure it holds the exception text that the toast shows.
         */
        String errorText = "";
        Boolean isSuccess = false;

        @Override
        protected void onPreExecute() {
            PBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String s) {
            PBar.setVisibility(View.GONE);
            // On failure the app stays on the splash screen, and nothing retries.
            if (!isSuccess) {
                Toast.makeText(Splash.this, errorText, Toast.LENGTH_LONG).show();
            } else {
                // Routes by Global.Dec, which Prepare_Data set before this task was started.
                if (Global.Dec.equals("2") || Global.Dec.equals("0")) {
                    Intent intent = new Intent(Splash.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(Splash.this, Preference.class);
                    startActivity(intent);
                    finish();
                }
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // IF NOT EXISTS makes later launches no-ops. An existing table is never altered,
                // so a column added here only reaches new databases.
                db.execSQL("CREATE TABLE IF NOT EXISTS \"PB_Nasabah\" (\n" +
                        "\t`No_Rek`\tTEXT,\n" +
                        "\t`Pinjaman`\tNUMERIC,\n" +
                        "\t`Bunga`\tNUMERIC,\n" +
                        "\t`Jenis`\tTEXT,\n" +
                        "\t`Realisasi`\tTEXT,\n" +
                        "\t`JW`\tNUMERIC,\n" +
                        "\t`JT`\tTEXT,\n" +
                        "\t`Sisa`\tNUMERIC,\n" +
                        "\t`Status`\tINTEGER,\n" +
                        "\t`Remind`\tNUMERIC,\n" +
                        "\t`Notice`\tTEXT,\n" +
                        "\t`Angsuran`\tNUMERIC\n" +
                        ")");

                db.execSQL("CREATE TABLE IF NOT EXISTS \"PB_Ilustrasi\" (\n" +
                        "\t`No_Rek`\tTEXT,\n" +
                        "\t`No_Angsuran`\tINTEGER,\n" +
                        "\t`Tgl_Angsuran`\tTEXT,\n" +
                        "\t`Pokok`\tNUMERIC,\n" +
                        "\t`Bunga`\tNUMERIC,\n" +
                        "\t`Denda`\tNUMERIC,\n" +
                        "\t`Jumlah`\tNUMERIC,\n" +
                        "\t`Sisa`\tNUMERIC\n" +
                        ")");

                // Payment's positional INSERT depends on this order of eleven columns.
                db.execSQL("CREATE TABLE IF NOT EXISTS \"PB_Header\" (\n" +
                        "\t`No_Trx`\tTEXT,\n" +
                        "\t`No_Rek`\tTEXT,\n" +
                        "\t`No_Angsuran`\tINTEGER,\n" +
                        "\t`Tgl_Bayar`\tTEXT,\n" +
                        "\t`Tgl_Angsuran`\tTEXT,\n" +
                        "\t`Pokok`\tNUMERIC,\n" +
                        "\t`Bunga`\tNUMERIC,\n" +
                        "\t`Denda`\tNUMERIC,\n" +
                        "\t`Jumlah`\tNUMERIC,\n" +
                        "\t`Sisa`\tNUMERIC,\n" +
                        "\t`Keterangan`\tTEXT\n" +
                        ")");
                isSuccess = true;
            } catch (Exception e) {
                isSuccess = false;
                errorText = e.toString();
            }
            // Closes the database whether creation succeeded or failed. Splash does not use it
            // afterwards.
            db.close();
            return errorText;
        }
    }
}

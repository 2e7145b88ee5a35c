/*
 * Records one payment for a loan installment whose values come from static fields of Loan_Detail,
 * and stores it in the "LM" SQLite database. The form opens with today's date and the
 * installment's Pokok, Bunga, Denda and Jumlah. Any edit of Bunga, Denda or Jumlah recomputes
 * Pokok as Jumlah minus Bunga minus Denda, and Sisa as Loan_Detail.Balance minus that Pokok.
 * Saving inserts one PB_Header row, after a yes/no dialog if the installment already has a row,
 * and then closes the screen. An interstitial ad is loaded at creation and again after every show
 * attempt, with AdMob tried first and AppLovin loaded only when AdMob fails.
 */
package com.elratix.manajerkredit;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class Payment extends AppCompatActivity {
    EditText txtDate, txtPokok, txtBunga, txtDenda, txtJumlah, txtSisa;
    Button btnSave, btnRemove;
    SQLiteDatabase db;
    String Tanggal, msg;
    /**
     * Working values shared by the listeners and SAVE. SAVE writes whatever they held after the
     * last recompute and does not parse the fields again.
     */
    Double Pokok, Bunga, Jumlah, Denda, Sisa;
    Integer No;
    /**
     * Keeps the last picked date so the picker reopens on it. It starts at the current time.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Parses in the default locale, as String.format("%,...") also does, so grouped text written
     * back into the fields parses again.
     */
    NumberFormat f = NumberFormat.getInstance();

    /**
     * Holds a loaded AdMob ad. It is set to null once shown or when loading fails.
     */
    private InterstitialAd mInterstitialAd;
    private AppLovinAd loadedAd;
    /**
     * Created in Load_AppLovin and used to render loadedAd.
     */
    private AppLovinInterstitialAdDialog interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment);
        // Loan_Detail.No and Loan_Detail.Tanggal must already be set when this activity starts.
        setTitle(getString(R.string.number) + Loan_Detail.No + getString(R.string.date) + Loan_Detail.Tanggal);
        Load_Ads();
        // This is the same database whose tables Splash creates. It is closed in onDestroy.
        db = openOrCreateDatabase("LM", Context.MODE_PRIVATE, null);
        txtDate = findViewById(R.id.txtTanggal);
        txtPokok = findViewById(R.id.txtPokok);
        txtBunga = findViewById(R.id.txtBunga);
        txtDenda = findViewById(R.id.txtDenda);
        txtJumlah = findViewById(R.id.txtJumlah);
        txtSisa = findViewById(R.id.txtSisa);
        btnSave = findViewById(R.id.btnSave);
        btnRemove = findViewById(R.id.btnRemove);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
        Date today = Calendar.getInstance().getTime();
        txtDate.setText(formatter.format(today));
        // The fields are filled before the text watchers below are attached, so these calls
        // trigger no recompute.
        txtPokok.setText(Loan_Detail.Pokok + "");
        txtBunga.setText(Loan_Detail.Bunga + "");
        txtDenda.setText(Loan_Detail.Denda + "");
        txtJumlah.setText(Loan_Detail.Jumlah + "");

        // Pokok and Sisa are derived values, so the user cannot edit them.
        txtPokok.setEnabled(false);
        txtPokok.setFocusable(false);
        txtPokok.setFocusableInTouchMode(false);
        txtSisa.setEnabled(false);
        txtSisa.setFocusable(false);
        txtSisa.setFocusableInTouchMode(false);
        txtDate.requestFocus();

        // One failed parse sends every value to 0, including those that had already parsed.
        try {
            Pokok = f.parse(txtPokok.getText().toString()).doubleValue();
            Bunga = f.parse(txtBunga.getText().toString()).doubleValue();
            Denda = f.parse(txtDenda.getText().toString()).doubleValue();
            Jumlah = f.parse(txtJumlah.getText().toString()).doubleValue();
            Sisa = f.parse(Loan_Detail.Balance).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
            Pokok = 0.0;
            Bunga = 0.0;
            Denda = 0.0;
            Jumlah = 0.0;
            Sisa = 0.0;
        }

        // Example: a Balance of "5,000" and a Pokok of 800 give Sisa 4200. It is shown as
        // "4,200.00" when Global.Dec is "2".
        Sisa = Sisa - Pokok;
        txtSisa.setText(String.format("%,." + Global.Dec + "f", Sisa));

        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on myCalendar's date, which is today until the first pick.
                new DatePickerDialog(Payment.this, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        txtJumlah.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only an Enter key-down is consumed. Returning false lets every other key reach
                // the field.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            Jumlah_Entered();
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        txtBunga.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the field writes "0", which keeps the parse from failing. That setText
                // re-enters this watcher, so Jumlah_Changed runs once inside it and once more
                // here, with the same result.
                if (txtBunga.length() > 0) {
                    Jumlah_Changed();
                } else {
                    txtBunga.setText("0");
                    Jumlah_Changed();
                }
            }
        });

        txtDenda.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (txtDenda.length() > 0) {
                    Jumlah_Changed();
                } else {
                    txtDenda.setText("0");
                    Jumlah_Changed();
                }
            }
        });

        txtJumlah.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (txtJumlah.length() > 0) {
                    Jumlah_Changed();
                } else {
                    txtJumlah.setText("0");
                    Jumlah_Changed();
                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SAVE may only show the dialog and return, so Show_Ads runs whether or not a row
                // has been written yet.
                SAVE();
                Show_Ads();
            }
        });

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                REMOVE();
            }
        });
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    /**
     * Stores the picked date in myCalendar and writes it to txtDate.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // The picker's month is zero-based like Calendar.MONTH, so it is passed through
            // unchanged.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    private void updateLabel() {
        String myFormat = "yyyy.MM.dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        // Uses the same pattern as the initial date. The text is stored as is in both date columns
        // by SAVE.
        txtDate.setText(sdf.format(myCalendar.getTime()));
    }

    private void SAVE() {
        // Drops the first two characters of Loan_Detail.No and parses the rest as an int. It
        // throws NumberFormatException if the rest is not an integer.
        No = Integer.parseInt(Loan_Detail.No.substring(2));
        Tanggal = txtDate.getText().toString();
        // The transaction number is the account number and the installment number plus a random
        // part, so a second payment of the same installment gets its own number.
        String No_Trx = Loan_Detail.No_Rek + "-" + No + "-" + UUID.randomUUID();
        String sql = "SELECT * FROM PB_Header" +
                " WHERE No_Rek=?" +
                " AND No_Angsuran=?";
        // A row that already exists for this account and installment means it was paid before.
        Cursor cursor = db.rawQuery(sql, new String[]{Loan_Detail.No_Rek, String.valueOf(No)});
        // Only the existence of a matching row is checked. Its contents are never read.
        if (cursor.moveToFirst()) {
            cursor.close();
            msg = getString(R.string.payment_num) + No + getString(R.string.already_paid_payment);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The values are positional and follow the PB_Header column order
                            // created in Splash: No_Trx, No_Rek, No_Angsuran, Tgl_Bayar,
                            // Tgl_Angsuran, Pokok, Bunga, Denda, Jumlah, Sisa, and 0 for
                            // Keterangan. Tanggal fills both date columns.
                            db.execSQL("INSERT INTO PB_Header VALUES(?,?,?,?,?,?,?,?,?,?,0)",
                                    new Object[]{No_Trx, Loan_Detail.No_Rek, No, Tanggal, Tanggal,
                                            Pokok, Bunga, Denda, Jumlah, Sisa});
                            dialog.cancel();
                            // The screen closes only after the confirmed insert. Choosing no
                            // leaves the form open for more edits.
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            alertDialogBuilder.show();
        } else {
            cursor.close();
            db.execSQL("INSERT INTO PB_Header VALUES(?,?,?,?,?,?,?,?,?,?,0)",
                    new Object[]{No_Trx, Loan_Detail.No_Rek, No, Tanggal, Tanggal,
                            Pokok, Bunga, Denda, Jumlah, Sisa});
            finish();
        }
    }

    /**
     * Closes the screen without writing anything.
     */
    private void REMOVE() {
        finish();
    }

    /**
     * A failed parse stops at that field, so it and any later field keep their previous values.
     * Example: Jumlah 1000, Bunga 150 and Denda 50 give Pokok 800.
     */
    private void Jumlah_Changed() {
        try {
            Bunga = f.parse(txtBunga.getText().toString()).doubleValue();
            Denda = f.parse(txtDenda.getText().toString()).doubleValue();
            Jumlah = f.parse(txtJumlah.getText().toString()).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Pokok goes negative when Bunga plus Denda exceeds Jumlah.
        Pokok = Jumlah - Bunga - Denda;
        try {
            // The balance is read again on every call, so Sisa is always Balance minus the current
            // Pokok and never accumulates across edits.
            Sisa = f.parse(Loan_Detail.Balance).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Sisa = Sisa - Pokok;
        // txtPokok and txtSisa have no watchers, so writing them starts no further recompute.
        txtPokok.setText(String.format("%,." + Global.Dec + "f", Pokok));
        txtSisa.setText(String.format("%,." + Global.Dec + "f", Sisa));
    }

    /**
     * Unlike Jumlah_Changed, this also reformats txtJumlah. That setText fires txtJumlah's
     * watcher, which runs Jumlah_Changed again on the formatted text.
     */
    private void Jumlah_Entered() {
        try {
            Pokok = f.parse(txtPokok.getText().toString()).doubleValue();
            Bunga = f.parse(txtBunga.getText().toString()).doubleValue();
            Denda = f.parse(txtDenda.getText().toString()).doubleValue();
            Jumlah = f.parse(txtJumlah.getText().toString()).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Pokok = Jumlah - Bunga - Denda;
        txtPokok.setText(String.format("%,." + Global.Dec + "f", Pokok));
        txtJumlah.setText(String.format("%,." + Global.Dec + "f", Jumlah));
        try {
            Sisa = f.parse(Loan_Detail.Balance).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Sisa = Sisa - Pokok;
        txtSisa.setText(String.format("%,." + Global.Dec + "f", Sisa));
    }

    private void Load_Ads() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        // Global.Payment supplies the ad unit for this screen.
        InterstitialAd.load(this, Global.Payment, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("Admob", "Ads Ready");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("ADMOB", loadAdError.toString());
                        mInterstitialAd = null;
                        // AppLovin is loaded only on this failure path, so loadedAd can only be
                        // set after an AdMob failure.
                        Load_AppLovin();
                    }
                });
    }

    private void Load_AppLovin() {
        // The dialog is created before the load starts, so any ad received later can be rendered
        // by Show_Ads.
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        AppLovinSdk.getInstance(getApplicationContext()).getAdService().loadNextAdForZoneId("YOUR_APPLOVIN_ZONE_ID", new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                loadedAd = ad;
                Log.d("AppLovin", "Ads Ready");
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                loadedAd = null;
                Log.e("APPLOVIN", "No Adds");
            }
        });
    }

    /**
     * A new load starts after every show attempt, so the next save finds an ad ready. A shown
     * AdMob ad is dropped, as it can be shown only once.
     */
    private void Show_Ads() {
        // Prefer the AdMob interstitial, fall back to AppLovin
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
            mInterstitialAd = null;
            Log.i("Admob", "Ads Showing");
        } else {
            if (loadedAd != null) {
                interstitialAd.showAndRender(loadedAd);
                Log.d("AppLovin", "Ads Showed");
            }
        }
        Load_Ads();
    }
}

/*
 * Screen for entering or editing one PB_Nasabah row and regenerating its PB_Ilustrasi schedule. On
 * start it fills No_Rek from MainActivity and looks that row up; a hit loads the form and switches
 * the save button to update mode. Focus-loss, Enter-key and text listeners reformat amounts and
 * derive the end date (txtJT) and reminder day from the start date and JW. SAVE re-reads every
 * field into the shared fields, inserts or updates the row, then ILUSTRASI rebuilds the schedule
 * from those same fields. AdMob interstitials are loaded up front, with AppLovin as the fallback,
 * and one is shown after each save attempt.
 */
package com.elratix.manajerkredit;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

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

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Loan_Add extends AppCompatActivity {

    /**
     * Copied once when the activity is constructed, so later changes to Global.Language are not
     * seen here.
     */
    String Language = Global.Language;
    /**
     * Private database "LM", opened in onCreate and used by every query below.
     */
    SQLiteDatabase db;
    Button btnSave;
    Button btnCancel;
    EditText txtNo_Rek;
    EditText txtPinjaman;
    EditText txtBunga;
    EditText txtRealisasi;
    EditText txtJW;
    EditText txtJT;
    EditText txtRemind;
    EditText txtNotice;
    RadioButton rdoDifferential;
    RadioButton rdoAnuity;
    RadioButton rdoFix;
    /**
     * Date last picked in the dialog, and also the dialog's starting date; until a date is picked
     * it holds the time the activity was created.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Default-locale parser, so it accepts the grouping separators that String.format("%,...")
     * produces in the same locale.
     */
    NumberFormat f = NumberFormat.getInstance();
    /**
     * Last values read from the form; SAVE fills them and ILUSTRASI reads them, so they must be
     * set before the schedule is built.
     */
    String No_Rek;
    Double Pinjaman;
    Double Bunga;
    String Jenis;
    String Realisasi;
    Integer JW;
    String JT;
    Integer Remind;
    String Notice;
    CoordinatorLayout coordinatorLayout;
    /**
     * Whichever of these ad references is non-null decides what Show_Ads displays; AdMob is
     * checked first.
     */
    private InterstitialAd mInterstitialAd;
    private AppLovinAd loadedAd;
    private AppLovinInterstitialAdDialog interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        setContentView(R.layout.loan__add);
        setTitle(getString(R.string.add_loan_title));

        // Requests an ad now so one may be ready by the time the user presses save.
        Load_Ads();

        db =openOrCreateDatabase("LM", Context.MODE_PRIVATE, null);

        txtNo_Rek = findViewById(R.id.txtNo_Rek);
        txtPinjaman = findViewById(R.id.txtPinjaman);
        txtBunga = findViewById(R.id.txtBunga);
        txtRealisasi = findViewById(R.id.txtRealisasi);
        txtJW = findViewById(R.id.txtJW);
        txtJT = findViewById(R.id.txtJT);
        txtRemind = findViewById(R.id.txtRemind);
        txtNotice = findViewById(R.id.txtNotice);
        rdoDifferential = findViewById(R.id.rdoDifferential);
        rdoAnuity = findViewById(R.id.rdoAnuity);
        rdoFix = findViewById(R.id.rdoFix);
        btnSave = findViewById(R.id.btnSave);
        btnCancel = findViewById(R.id.btnCancel);

        // The end date is only ever derived by JW_Entered or loaded from the database, never
        // typed.
        txtJT.setEnabled(false);
        txtJT.setFocusable(false);
        txtJT.setFocusableInTouchMode(false);
        // Default type for a new row; CEK_PB_Nasabah may replace it with the stored one.
        rdoDifferential.setChecked(true);

        // Starts the start date at today in the same yyyy.MM.dd form that JW_Entered and ILUSTRASI
        // parse.
        Date today = Calendar.getInstance().getTime();
        DateFormat df = new SimpleDateFormat("yyyy.MM.dd");
        txtRealisasi.setText(df.format(today));
        txtNo_Rek.setText(MainActivity.No_Rek == null ? "" : MainActivity.No_Rek);

        // Loads an existing row at once, so opening the screen for a known No_Rek goes straight to
        // update mode.
        CEK_PB_Nasabah();

        // The ad is shown even when SAVE stops on the incomplete-data dialog.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SAVE();
                Show_Ads();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Enter in each field runs the same handler as losing focus, so a value is normalised
        // either way; returning true consumes the key.
        txtNo_Rek.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    No_Rek_Entered();
                    return true;
                }
                return false;
            }
        });

        txtPinjaman.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    Pinjaman_Entered();
                    return true;
                }
                return false;
            }
        });

        txtBunga.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    Bunga_Entered();
                    return true;
                }
                return false;
            }
        });

        txtRealisasi.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    Realisasi_Entered();
                    return true;
                }
                return false;
            }
        });

        txtRealisasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on myCalendar, so it reopens on the last chosen date rather
                // than on the text in the field.
                new DatePickerDialog(Loan_Add.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        txtJW.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    JW_Entered();
                    return true;
                }
                return false;
            }
        });

        // Recomputes the end date on every edit of JW, not only on Enter or focus loss; an empty
        // field is skipped because JW_Entered needs a number.
        txtJW.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!txtJW.getText().toString().equals("")){
                    JW_Entered();
                }
            }
        });

        txtNo_Rek.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    No_Rek_Entered();
                }
            }
        });

        txtPinjaman.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    Pinjaman_Entered();
                }
            }
        });

        txtBunga.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    Bunga_Entered();
                }
            }
        });

        txtRealisasi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    Realisasi_Entered();
                }
            }
        });

        txtJW.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    JW_Entered();
                }
            }
        });

        // When the reminder field gains focus while empty, it is filled with the day taken from
        // the start date.
        txtRemind.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    if (txtRemind.getText().toString().length()<=0){
                        Realisasi_Entered();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        db.close();
        super.onDestroy();
    }

    /**
     * Stores the picked date in myCalendar and writes it to txtRealisasi; the reminder day is not
     * refreshed here, only on focus changes or Enter.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    private void updateLabel() {

        String myFormat = "yyyy.MM.dd";
        // Locale.US keeps the digits ASCII so the text parses with the yyyy.MM.dd formats used
        // elsewhere.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        txtRealisasi.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * An empty No_Rek shows a dialog that sends focus back to the No_Rek field; otherwise the row
     * is looked up again.
     */
    private void No_Rek_Entered(){
        if (txtNo_Rek.length()>0){
            CEK_PB_Nasabah();
        }else{
            String Msg = getString(R.string.msg_loan_name_prompt);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage(Msg);
            builder1.setCancelable(false);
            builder1.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Clearing focus from every other view before requesting it on
                            // txtNo_Rek keeps focus on the empty field.
                            txtPinjaman.clearFocus();
                            txtBunga.clearFocus();
                            txtRealisasi.clearFocus();
                            txtJW.clearFocus();
                            txtJT.clearFocus();
                            txtRemind.clearFocus();
                            txtNotice.clearFocus();
                            btnSave.clearFocus();
                            btnCancel.clearFocus();
                            txtNo_Rek.requestFocus();
                            dialog.cancel();
                        }
                    }
            );

            builder1.show();
        }
    }

    /**
     * Looks up the row by exact No_Rek; with no match only the button label changes, so values
     * already typed stay in the form.
     */
    private void CEK_PB_Nasabah(){
        if (txtNo_Rek.length()>0){
            No_Rek = txtNo_Rek.getText().toString();
            String sql = "SELECT * FROM PB_Nasabah WHERE No_Rek=?";
            Cursor c = db.rawQuery(sql, new String[]{No_Rek});

            if (c.moveToFirst()){
                // Column positions follow the INSERT order in SAVE: 1 Pinjaman, 2 Bunga, 3 Jenis,
                // 4 Realisasi, 5 JW, 6 JT, 9 Remind, 10 Notice.
                txtPinjaman.setText(String.format("%,."+Global.Dec+"f", c.getDouble(1)));
                txtBunga.setText(String.format("%,.2f", c.getDouble(2)));
                Jenis = c.getString(3);
                // A stored type matching none of the three strings leaves the radio buttons as
                // they were.
                if (Jenis.equals("Differential")){
                    rdoDifferential.setChecked(true);
                }else if(Jenis.equals("Anuity")){
                    rdoAnuity.setChecked(true);
                }else if (Jenis.equals("Flat/Fix")){
                    rdoFix.setChecked(true);
                }
                txtRealisasi.setText(c.getString(4));
                txtJW.setText(c.getString(5));
                txtJT.setText(c.getString(6));
                txtRemind.setText(c.getString(9));
                txtNotice.setText(c.getString(10));
                // The label doubles as the mode flag: SAVE inserts only when it reads exactly
                // "Save", so any other label means update.
                btnSave.setText("Update");
                btnSave.setEnabled(true);

                No_Rek = txtNo_Rek.getText().toString();
                try {
                    // Parses back the text just formatted above, so the fields hold the displayed
                    // (rounded) values, e.g. Global.Dec "0" turns 1500.4 into "1,500" and then
                    // 1500.
                    Pinjaman = f.parse(txtPinjaman.getText().toString()).doubleValue();
                    Bunga = f.parse(txtBunga.getText().toString()).doubleValue();
                } catch (ParseException e) {
                    e.printStackTrace();
                    Pinjaman = 0.00;
                    Bunga = 0.00;
                }
                Realisasi = txtRealisasi.getText().toString();
                // Setting txtJW above already fired its TextWatcher, so txtJT is recomputed from
                // the loaded start date and JW before this line runs.
                JW = Integer.parseInt(txtJW.getText().toString());
                JT = txtJT.getText().toString();
                if (rdoDifferential.isChecked()){
                    Jenis="Differential";
                }else if (rdoAnuity.isChecked()){
                    Jenis="Anuity";
                }else{
                    Jenis="Flat/Fix";
                }
                Remind = Integer.parseInt(txtRemind.getText().toString());
                Notice = txtNotice.getText().toString();
            }else{
                btnSave.setText("Save");
            }
            c.close();
        }
    }

    /**
     * Reformats the typed amount with grouping and Global.Dec decimals; text that fails to parse
     * becomes 0, shown e.g. as "0" when Dec is "0".
     */
    private void Pinjaman_Entered(){
        if (txtPinjaman.length()>0){
            try {
                Pinjaman = f.parse(txtPinjaman.getText().toString()).doubleValue();
            } catch (ParseException e) {
                e.printStackTrace();
                Pinjaman = 0.00;
            }
            txtPinjaman.setText(String.format("%,."+Global.Dec+"f", Pinjaman));
        }

    }

    private void Bunga_Entered(){
        if (txtBunga.length()>0){
            try {
                Bunga = f.parse(txtBunga.getText().toString()).doubleValue();
            } catch (ParseException e) {
                e.printStackTrace();
                Bunga = 0.00;
            }
            // Uses the default NumberFormat, which groups digits and keeps at most three fraction
            // digits, unlike the fixed two decimals used when loading.
            txtBunga.setText(f.format(Bunga));
        }

    }

    private void Realisasi_Entered(){
        if (!(txtRealisasi.length()>8)){
            return;
        }else{
            // Takes the day from index 8 of the yyyy.MM.dd text, e.g. "…05" gives "05", which SAVE
            // later parses as 5.
            Realisasi = txtRealisasi.getText().toString();
            // Day of month part of "yyyy.MM.dd" is the reminder day
            txtRemind.setText(Realisasi.substring(8));
        }
    }

    private void JW_Entered(){
        // Reads the start date first even when JW is empty, so Realisasi always reflects the field
        // after this call.
        Realisasi = txtRealisasi.getText().toString();
        if (txtJW.getText().length()>0) {
            JW = Integer.parseInt(txtJW.getText().toString());
            DateFormat df = new SimpleDateFormat("yyyy.MM.dd");
            Date strDate1 = Calendar.getInstance().getTime();
            // If the start date does not parse, strDate1 keeps today's date and the end date is
            // counted from today.
            try {
                strDate1 = df.parse(Realisasi);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(strDate1);
            // Adds JW whole months; Calendar clamps the day, so a start on the 31st plus one month
            // lands on the last day of a shorter month.
            cal.add(Calendar.MONTH, JW);
            Date strKonvert = cal.getTime();
            txtJT.setText(df.format(strKonvert));
            // Re-enables save once an end date exists.
            btnSave.setEnabled(true);
        }
    }

    private void SAVE(){
        // Every field but Notice must be non-empty; the dialog only informs and leaves the form
        // open.
        if ((txtNo_Rek.length()<=0)|(txtPinjaman.length()<=0)|(txtBunga.length()<=0)|(txtRealisasi.length()<=0)|(txtJW.length()<=0)|(txtJT.length()<=0)|(txtRemind.length()<=0)){
            String Msg = getString(R.string.msg_data_incomplete);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage(Msg);
            builder1.setCancelable(false);
            builder1.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    }
            );

            builder1.show();
        }else{
            // All values are re-read here rather than trusted from earlier listeners, since the
            // user may have edited a field without leaving it.
            No_Rek = txtNo_Rek.getText().toString();
            try {
                Pinjaman = f.parse(txtPinjaman.getText().toString()).doubleValue();
                Bunga = f.parse(txtBunga.getText().toString()).doubleValue();
            } catch (ParseException e) {
                e.printStackTrace();
                Pinjaman = 0.00;
                Bunga = 0.00;
            }
            Realisasi = txtRealisasi.getText().toString();
            JW = Integer.parseInt(txtJW.getText().toString());
            JT = txtJT.getText().toString();
            if (rdoDifferential.isChecked()){
                Jenis="Differential";
            }else if (rdoAnuity.isChecked()){
                Jenis="Anuity";
            }else{
                Jenis="Flat/Fix";
            }
            Remind = Integer.parseInt(txtRemind.getText().toString());
            Notice = txtNotice.getText().toString();

            if ((btnSave.getText().toString()).equals("Save")){
                // Column order: No_Rek, Pinjaman, Bunga, Jenis, Realisasi, JW, JT, Pinjaman again,
                // the constant 1, Remind, Notice, the constant 0.
                String sql = "INSERT INTO PB_Nasabah VALUES(?,"+Pinjaman+","+Bunga+",?,?,"+JW+",?,"+Pinjaman+",1,"+Remind+",?,0)";
                db.execSQL(sql, new Object[]{No_Rek, Jenis, Realisasi, JT, Notice});
            }else{
                // No_Rek is both set and matched, so the WHERE uses the value now in the field;
                // the columns filled with constants on insert are not touched.
                String sql = "UPDATE PB_Nasabah SET No_Rek=?,Pinjaman="+Pinjaman+",Bunga="+Bunga+",Jenis=?,Realisasi=?,JW="+JW+",JT=?,Remind="+Remind+",Notice=? WHERE No_Rek=?";
                db.execSQL(sql, new Object[]{No_Rek, Jenis, Realisasi, JT, Notice, No_Rek});
            }

            // The schedule is rebuilt after the row is written, from the same field values.
            ILUSTRASI();

            String Msg = getString(R.string.msg_save_sucess);
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage(Msg);
            builder1.setCancelable(false);
            builder1.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        // The screen closes only after the user acknowledges the success dialog.
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            finish();
                        }
                    }
            );

            builder1.show();
        }
    }

    // Rebuilds the installment schedule for the current loan
    private void ILUSTRASI(){
        // Existing schedule rows for this No_Rek are removed first, so saving twice never leaves
        // duplicate installments.
        String sql = "DELETE FROM PB_Ilustrasi WHERE No_Rek=?";
        db.execSQL(sql, new Object[]{No_Rek});

        if (Jenis.equals("Anuity")){
            // Bunga is taken as a yearly percent and turned into a monthly rate, e.g. 12 gives
            // 0.01.
            Double int_rate = (Bunga/100)/12;
            Double baki_debet = Pinjaman;
            Double pokok;
            Double bunga;
            // Fixed payment rounded up to a whole unit; with Pinjaman 1000, rate 0.01 and JW 2, 10
            // × 1.0201/0.0201 ≈ 507.51 becomes 508; a zero rate repays an equal share, rounded up.
            Double angsuran = int_rate == 0 ? Math.ceil(baki_debet/JW) : (Math.ceil((int_rate*baki_debet)*(Math.pow(1 +int_rate, JW)/(Math.pow(1+int_rate,JW)-1))/1))*1;
            // Writes installments 1 to JW-1 here; the last one is written after the loop so it can
            // absorb what the rounding left over.
            for (int i=1; i<JW; i++){
                DateFormat df = new SimpleDateFormat("yyyy.MM.dd");
                Date strDate1 = Calendar.getInstance().getTime();
                try {
                    strDate1 = df.parse(Realisasi);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(strDate1);
                cal.add(Calendar.MONTH, i);
                Date strKonvert = cal.getTime();
                String Tgl = df.format(strKonvert);

                // Interest is rounded up and principal is the rest, rounded down; in the example
                // month 1 gives interest 10, principal 498, balance 502.
                bunga = Math.ceil(int_rate*baki_debet);
                pokok = Math.floor(angsuran-bunga);
                baki_debet = baki_debet-pokok;
                String insert = "INSERT INTO PB_Ilustrasi VALUES (?,"+i+",'"+Tgl+"',"+pokok+","+bunga+",0,"+(pokok+bunga)+","+baki_debet+")";
                db.execSQL(insert, new Object[]{No_Rek});
            }
            // Last installment pays off the remaining balance
            DateFormat df = new SimpleDateFormat("yyyy.MM.dd");
            Date strDate1 = Calendar.getInstance().getTime();
            try {
                strDate1 = df.parse(Realisasi);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(strDate1);
            cal.add(Calendar.MONTH, JW);
            Date strKonvert = cal.getTime();
            String Tgl = df.format(strKonvert);

            // In the example the last row is interest ceil(5.02)=6 and principal 502, with the
            // balance written as 0.
            bunga = Math.ceil(int_rate*baki_debet);
            pokok = baki_debet;
            String insert = "INSERT INTO PB_Ilustrasi VALUES (?,"+JW+",'"+Tgl+"',"+pokok+","+bunga+",0,"+(pokok+bunga)+",0)";
            db.execSQL(insert, new Object[]{No_Rek});
        }else{
            // Each installment repays the same whole share of Pinjaman, e.g. 1000 over JW 3 gives
            // 333; the last one repays what is left (334), so the balance ends at 0.
            double pokok1 = Pinjaman/JW;
            double pokok2 = Math.floor(pokok1);

            for (int i=1; i<(JW+1); i++){
                Double pokok = (i == JW) ? Pinjaman - (pokok2 * (JW - 1)) : pokok2;
                Double bunga;
                Double pinjaman;
                DateFormat df = new SimpleDateFormat("yyyy.MM.dd");
                Date strDate1 = Calendar.getInstance().getTime();
                try {
                    strDate1 = df.parse(Realisasi);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(strDate1);
                cal.add(Calendar.MONTH, i);
                Date strKonvert = cal.getTime();
                String Tgl = df.format(strKonvert);
                // Flat/Fix charges interest on the full Pinjaman every month; any other type
                // reaches here as the declining case, charging on what is left before installment
                // i.
                if (Jenis.equals("Flat/Fix")) {
                    bunga = Math.ceil((Bunga/100)/12*Pinjaman);
                }else{
                    // With Bunga 12, Pinjaman 1000 and JW 3, installment 2 charges ceil(0.01 ×
                    // 667) = 7 while Flat/Fix charges 10 each month.
                    bunga = Math.ceil((Bunga/100)/12*(Pinjaman-(pokok2*(i-1))));
                }
                Double angsuran = pokok+bunga;
                // Balance after installment i is Pinjaman less what was repaid, e.g. 1000 − 2 ×
                // 333 = 334 after the second.
                pinjaman = Pinjaman-(pokok2*(i-1))-pokok;
                String insert = "INSERT INTO PB_Ilustrasi VALUES (?,"+i+",'"+Tgl+"',"+pokok+","+bunga+",0,"+angsuran+","+pinjaman+")";
                db.execSQL(insert, new Object[]{No_Rek});
            }
        }
    }

    /**
     * Each call starts a fresh AdMob load; failure falls through to an AppLovin load.
     */
    private void Load_Ads() {
        // Initialize the Google Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Request an interstitial ad
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit comes from Global.Loan_Add.
        InterstitialAd.load(this,Global.Loan_Add, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i("Admob", "Ads Ready");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                Log.e("ADMOB", loadAdError.toString());
                // A failed load clears the AdMob ad so Show_Ads checks the AppLovin ad next.
                mInterstitialAd = null;
                Load_AppLovin();
            }
        });
    }

    private void Load_AppLovin() {
        // The dialog is created before the ad arrives so Show_Ads can render loadedAd as soon as
        // it is set.
        interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance( this ), this );
        AppLovinSdk.getInstance( this.getApplicationContext() ).getAdService().loadNextAdForZoneId


                ( "YOUR_APPLOVIN_ZONE_ID", new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd ad) {
                        // AppLovin Ad is ready to be shown.
                        loadedAd = ad;
                        Log.d( "AppLovin", "Ads Ready" );
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        loadedAd = null;
                        Log.e( "APPLOVIN", "No Adds" );
                    }
                } );
    }

    /**
     * Shows at most one ad, AdMob first, and then always requests a new one, since a shown AdMob
     * interstitial is not reused here.
     */
    private void Show_Ads() {
        //ads
        if (mInterstitialAd!=null) {
            mInterstitialAd.show(Loan_Add.this);
            mInterstitialAd = null;
            Log.i("Admob", "Ads Showing");
        } else if ( loadedAd != null ) {
            interstitialAd.showAndRender( loadedAd );
            Log.d( "AppLovin", "Ads Showed" );
        }
        Load_Ads();
    }

}

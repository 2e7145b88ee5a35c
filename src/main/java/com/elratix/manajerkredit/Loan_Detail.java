/*
 * Shows one loan account's terms, its paid totals and remaining principal, and a list of its
 * scheduled installments, then opens the Payment screen for a tapped installment. onCreate reads
 * the account number from MainActivity.No_Rek and wires the checkbox and list, and onResume then
 * fills the summary through CEK_PB_Nasabah (reading PB_Nasabah, PB_Ilustrasi and PB_Header) and
 * the list through Show_List (reading PB_Ilustrasi). Payment is started with an Intent that
 * carries no extras, so the tapped row's values are left in the public static fields No, Tanggal,
 * Pokok, Bunga, Denda, Jumlah and Balance.
 */
package com.elratix.manajerkredit;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class Loan_Detail extends AppCompatActivity {
    SQLiteDatabase db;
    EditText txtJenis,txtJW,txtBunga,txtPinjaman,txtTotalBunga,txtPaidPokok,txtPaidBunga,txtPaidDenda,txtPaidTotal,txtSisa;
    TextView txtNo_Rek,txtTanggal;
    CheckBox chkShowPaid;
    ListView lstPayment;
    /**
     * Paid totals summed from PB_Header by CEK_PB_Nasabah; Sisa is the loan amount minus the
     * principal paid.
     */
    Double Sisa,PaidPokok,PaidBunga,PaidDenda,PaidTotal;
    String msg;
    /**
     * Account number copied from MainActivity.No_Rek in onCreate; it filters every query on this
     * screen.
     */
    public static String No_Rek;
    /**
     * Static so they outlive this screen: the item click fills the installment fields, and
     * CEK_PB_Nasabah fills Balance with the formatted remaining principal.
     */
    public static String Tanggal,No,Pokok,Bunga,Denda,Jumlah,Balance;
    ArrayList<HashMap<String, String>> list;
    SimpleAdapter adapter;

    /**
     * Reloads the totals and the schedule each time the screen returns to the front, so installments
     * paid on the Payment screen count in the balance and drop out of the unpaid list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CEK_PB_Nasabah();
        Show_List();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan__detail);
        setTitle(getString(R.string.loan_detail_title));
        // Opens the private database "LM", creating it if absent; this screen only reads from it.
        db = openOrCreateDatabase("LM", MODE_PRIVATE, null);
        lstPayment = findViewById(R.id.lstPayment);

        txtNo_Rek = findViewById(R.id.txtNo_Rek);
        txtTanggal = findViewById(R.id.txtTanggal);
        txtPinjaman = findViewById(R.id.txtPinjaman);
        txtBunga = findViewById(R.id.txtBunga);
        txtJenis = findViewById(R.id.txtJenis);
        txtJW = findViewById(R.id.txtJW);
        txtTotalBunga = findViewById(R.id.txtTotalBunga);
        txtPaidPokok = findViewById(R.id.txtPaidPokok);
        txtPaidBunga = findViewById(R.id.txtPaidBunga);
        txtPaidDenda = findViewById(R.id.txtPaidDenda);
        txtPaidTotal = findViewById(R.id.txtPaidTotal);
        txtSisa = findViewById(R.id.txtSisa);

        chkShowPaid = findViewById(R.id.chkShowPaid);

        // Disabling, plus turning off both kinds of focus below, leaves these fields for display
        // only, with no keyboard focus or editing.
        txtNo_Rek.setEnabled(false);
        txtTanggal.setEnabled(false);
        txtPinjaman.setEnabled(false);
        txtBunga.setEnabled(false);
        txtJenis.setEnabled(false);
        txtJW.setEnabled(false);
        txtTotalBunga.setEnabled(false);
        txtPaidPokok.setEnabled(false);
        txtPaidBunga.setEnabled(false);
        txtPaidDenda.setEnabled(false);
        txtPaidTotal.setEnabled(false);
        txtSisa.setEnabled(false);

        txtNo_Rek.setFocusable(false);
        txtTanggal.setFocusable(false);
        txtPinjaman.setFocusable(false);
        txtBunga.setFocusable(false);
        txtJenis.setFocusable(false);
        txtJW.setFocusable(false);
        txtTotalBunga.setFocusable(false);
        txtPaidPokok.setFocusable(false);
        txtPaidBunga.setFocusable(false);
        txtPaidDenda.setFocusable(false);
        txtPaidTotal.setFocusable(false);
        txtSisa.setFocusable(false);

        txtNo_Rek.setFocusableInTouchMode(false);
        txtTanggal.setFocusableInTouchMode(false);
        txtPinjaman.setFocusableInTouchMode(false);
        txtBunga.setFocusableInTouchMode(false);
        txtJenis.setFocusableInTouchMode(false);
        txtJW.setFocusableInTouchMode(false);
        txtTotalBunga.setFocusableInTouchMode(false);
        txtPaidPokok.setFocusableInTouchMode(false);
        txtPaidBunga.setFocusableInTouchMode(false);
        txtPaidDenda.setFocusableInTouchMode(false);
        txtPaidTotal.setFocusableInTouchMode(false);
        txtSisa.setFocusableInTouchMode(false);

        // Every query below is filtered by this account number, so it must be set before
        // onResume runs CEK_PB_Nasabah and Show_List.
        No_Rek= MainActivity.No_Rek;

        // Toggling the checkbox rebuilds the list, switching between every installment and only
        // the unpaid ones.
        chkShowPaid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Show_List();
            }
        });

        lstPayment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each value is read from the row's TextViews, so it is the formatted display text
                // rather than the raw database value.
                No = ((TextView)view.findViewById(R.id.No)).getText().toString();
                Tanggal = ((TextView)view.findViewById(R.id.Tanggal)).getText().toString();
                Pokok = ((TextView)view.findViewById(R.id.Pokok)).getText().toString();
                Bunga = ((TextView)view.findViewById(R.id.Bunga)).getText().toString();
                // The penalty is always passed as a formatted zero, not read from the row; with
                // Global.Dec of 2 it reads "0.00".
                Denda = String.format("%,." + Global.Dec + "f", 0.0d);
                Jumlah = ((TextView)view.findViewById(R.id.Jumlah)).getText().toString();
                // Show_List prefixes the number with "# ", so substring(2) drops those two
                // characters: "# 12" becomes 12.
                int No_Ang = Integer.parseInt(No.substring(2));

                // Any PB_Header row for this account and installment number means at least one
                // payment is already recorded for it.
                Cursor c = db.rawQuery("SELECT * FROM PB_Header WHERE No_Rek=? AND No_Angsuran=" + No_Ang, new String[]{String.valueOf(No_Rek)});
                if (c.moveToFirst()) {
                    c.close();
                    // The user must confirm before another payment for an already-paid
                    // installment; the dialog can't be dismissed without choosing.
                    msg = getString(R.string.payment_number) + No + getString(R.string.already_paid);
                    new AlertDialog.Builder(Loan_Detail.this)
                            .setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // On Yes, interest is set to "0" and the whole installment
                                    // amount becomes the principal, so the extra payment goes
                                    // entirely to principal; on No, nothing is opened.
                                    Bunga = "0";
                                    Pokok = Jumlah;

                                    Intent s = new Intent(Loan_Detail.this, Payment.class);
                                    startActivity(s);
                                }
                            })
                            .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                            .show();
                } else {
                    c.close();
                    // An unpaid installment opens Payment at once with the row's values as they
                    // stand.
                    Intent s = new Intent(Loan_Detail.this, Payment.class);
                    startActivity(s);
                }
            }
        });
    }

    /**
     * Fills the summary fields for the current account; if PB_Nasabah has no row for it, no field
     * is touched and Balance keeps its earlier value. Columns are read by position: 0 account
     * number, 1 loan amount, 2 interest rate, 3 scheme name, 4 and 6 joined with " - " as the date
     * range, 5 term in months.
     */
    private void CEK_PB_Nasabah() {
        Cursor c = db.rawQuery("SELECT * FROM PB_Nasabah WHERE No_Rek=?", new String[]{String.valueOf(No_Rek)});

        Double d_Pinjaman;

        if (c.moveToFirst()) {
            txtNo_Rek.setText(c.getString(0));
            txtTanggal.setText(c.getString(4) + " - " + c.getString(6));
            d_Pinjaman = c.getDouble(1);
            txtPinjaman.setText(String.format("%,." + Global.Dec + "f", c.getDouble(1)));
            txtBunga.setText(String.format("%,.2f", c.getDouble(2)));

            String sJenis = "";
            // Only "Differential" and "Flat/Fix" are matched; any other stored scheme name shows
            // the annuity label.
            if (c.getString(3).equals("Differential")) {
                sJenis = getString(R.string.differential);
            } else {
                if (c.getString(3).equals("Flat/Fix")) {
                    sJenis = getString(R.string.flat_fix);
                } else {
                    sJenis = getString(R.string.anuity);
                }
            }
            txtJenis.setText(sJenis);
            txtJW.setText(c.getString(5) + getString(R.string.month));

            // Total scheduled interest over the whole plan, from the illustration table rather
            // than from payments made.
            Cursor c1 = db.rawQuery("SELECT SUM(Bunga) FROM PB_Ilustrasi WHERE No_Rek=?", new String[]{String.valueOf(No_Rek)});
            if (c1.moveToFirst()) {
                // Expresses that interest as a percent of the loan: 1,200,000 interest on a
                // 10,000,000 loan gives 12.00 %.
                Double dTotalBunga = c1.getDouble(0) / d_Pinjaman * 100;
                String sTotalBunga = String.format("%,.2f", dTotalBunga);
                txtTotalBunga.setText(String.format("%,." + Global.Dec + "f", c1.getDouble(0)) + " (" + sTotalBunga + " %)");
            }
            c1.close();

            // An aggregate query without GROUP BY returns one row even when nothing has been paid.
            Cursor c2 = db.rawQuery("SELECT SUM(Pokok),SUM(Bunga),SUM(Denda),SUM(Jumlah) FROM PB_Header WHERE No_Rek=?", new String[]{String.valueOf(No_Rek)});
            if (c2.moveToFirst()) {
                PaidPokok = c2.getDouble(0);
                PaidBunga = c2.getDouble(1);
                PaidDenda = c2.getDouble(2);
                PaidTotal = c2.getDouble(3);
            } else {
                PaidPokok = 0.0;
                PaidBunga = 0.0;
                PaidDenda = 0.0;
                PaidTotal = 0.0;
            }
            c2.close();

            // Only paid principal reduces the balance; interest and penalties do not. A 10,000,000
            // loan with 2,500,000 principal paid leaves 7,500,000.
            Sisa = d_Pinjaman - PaidPokok;
            txtPaidPokok.setText(String.format("%,." + Global.Dec + "f", PaidPokok));
            txtPaidBunga.setText(String.format("%,." + Global.Dec + "f", PaidBunga));
            txtPaidDenda.setText(String.format("%,." + Global.Dec + "f", PaidDenda));
            txtPaidTotal.setText(String.format("%,." + Global.Dec + "f", PaidTotal));
            txtSisa.setText(String.format("%,." + Global.Dec + "f", Sisa));
            // Balance holds the formatted text with grouping separators, not a number.
            Balance=txtSisa.getText().toString();
        }
        c.close();
    }

    /**
     * Rebuilds the installment list from PB_Illustrasi rows for the account. Column 1 is the
     * installment number, shown with a "# " prefix that the item click strips, 2 is the date, and
     * 3 to 7 are principal, interest, penalty, total and remaining balance.
     */
    private void Show_List() {
        String sql = "";
        String[] args;
        try {
            // Unchecked, the NOT IN subquery drops every installment that has any PB_Header row
            // for the same account, so partly paid installments are hidden as well.
            if (chkShowPaid.isChecked()) {
                sql = "SELECT * FROM PB_Ilustrasi WHERE No_Rek=?";
                args = new String[]{String.valueOf(No_Rek)};
            } else {
                sql = "SELECT * FROM PB_Ilustrasi WHERE No_Rek=? " +
                        "AND PB_Ilustrasi.No_Angsuran NOT IN (SELECT No_Angsuran FROM PB_Header WHERE No_Rek=?)";
                args = new String[]{String.valueOf(No_Rek), String.valueOf(No_Rek)};
            }
            Cursor c = db.rawQuery(sql, args);
            list = new ArrayList<HashMap<String, String>>();

            while (c.moveToNext()) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("No", "# " + c.getString(1));
                map.put("Tanggal", c.getString(2));
                map.put("Pokok", String.format("%,." + Global.Dec + "f", c.getDouble(3)));
                map.put("Bunga", String.format("%,." + Global.Dec + "f", c.getDouble(4)));
                map.put("Denda", String.format("%,." + Global.Dec + "f", c.getDouble(5)));
                map.put("Jumlah", String.format("%,." + Global.Dec + "f", c.getDouble(6)));
                map.put("Sisa", String.format("%,." + Global.Dec + "f", c.getDouble(7)));
                list.add(map);
            }
            c.close();
            // From and to are paired by index; the penalty is stored in each map but not bound to
            // a view in this layout.
            String[] from = {"No", "Tanggal", "Pokok", "Bunga", "Jumlah", "Sisa"};
            int[] to = {R.id.No, R.id.Tanggal, R.id.Pokok, R.id.Bunga, R.id.Jumlah, R.id.Sisa};
            adapter = new SimpleAdapter(this, list, R.layout.loan__detail_list, from, to);
            lstPayment.setAdapter(adapter);
        }
        catch (Exception se) {
            // Any failure while loading is shown as the exception text, and the list keeps its
            // previous adapter.
            Toast.makeText(this, se.toString(), Toast.LENGTH_LONG).show();
        }
    }
}

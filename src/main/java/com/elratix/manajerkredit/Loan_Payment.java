/*
 * Lists every recorded payment of the account taken from MainActivity.No_Rek and deletes one after
 * a two-step confirmation. onCreate and each confirmed delete run the same three steps in the same
 * order: CEK_PB_Nasabah refreshes the summary and stores the remaining principal in PB_Nasabah,
 * RECALCULATE rewrites each payment's running balance starting from the loan amount, and Show_List
 * reloads the rows. The order matters, because RECALCULATE parses the loan amount from the
 * txtPinjaman text that CEK_PB_Nasabah has just set, and Show_List shows the balances RECALCULATE
 * has just written.
 */
package com.elratix.manajerkredit;

import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the recorded payments of one account, lets the user delete one, and rewrites the stored
 * balances each time it opens and after each delete.
 */
public class Loan_Payment extends AppCompatActivity {
    SQLiteDatabase db;
    EditText txtJenis,txtJW,txtBunga,txtPinjaman,txtTotalBunga,txtPaidPokok,txtPaidBunga,txtPaidDenda,txtPaidTotal,txtSisa;
    TextView txtNo_Rek,txtTanggal;
    ListView lstPayment;
    /**
     * No, Tanggal and the account number are set on an item click and then used as keys by the
     * delete.
     */
    String msg,No,Tanggal,No_Rek;
    /**
     * The paid totals and Sisa come from CEK_PB_Nasabah; Balance is parsed from the tapped row's
     * remaining-balance text.
     */
    Double Balance,Sisa,PaidPokok,PaidBunga,PaidDenda,PaidTotal;
    ArrayList<HashMap<String, String>> list;
    SimpleAdapter adapter;
    /**
     * Parses text formatted by String.format in the default locale back into numbers, so
     * "10,000,000" becomes 10000000 where the comma is the grouping separator.
     */
    NumberFormat f = NumberFormat.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loan__payment);
        setTitle(getString(R.string.loan_payment_title));
        // Opens the private "LM" database; it stays open until onDestroy closes it.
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

        // Disabling, plus turning off both kinds of focus below, leaves these fields for display
        // only.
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

        No_Rek= MainActivity.No_Rek;
        // Must come first: it fills txtPinjaman, which RECALCULATE parses as its starting balance.
        CEK_PB_Nasabah();
        RECALCULATE();
        Show_List();

        lstPayment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removes the "# " prefix that Show_List adds, so "# 3" becomes "3" and matches
                // No_Angsuran in the delete.
                No = ((TextView)view.findViewById(R.id.No)).getText().toString().substring(2);
                Tanggal = ((TextView)view.findViewById(R.id.Tanggal)).getText().toString();
                // The transaction number isn't displayed, so it is read from the backing map at
                // the tapped position; it is final so the dialog listener can use it.
                final String No_Trx = list.get(position).get("No_Trx");

                try {
                    // If the remaining-balance text can't be parsed, Balance falls back to 0.
                    Balance = f.parse(((TextView)view.findViewById(R.id.Sisa)).getText().toString()).doubleValue();
                } catch (ParseException e) {
                    e.printStackTrace();
                    Balance = 0.0d;
                }
                CharSequence[] dialogitem = {getString(R.string.menu_option_remove)};
                AlertDialog.Builder builder = new AlertDialog.Builder(Loan_Payment.this);
                builder.setTitle(getString(R.string.menu_option));
                builder.setItems(dialogitem, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The menu has one item, at index 0.
                        switch (which) {
                            case 0:
                                //Remove
                                msg = getString(R.string.msg_promt);
                                new AlertDialog.Builder(Loan_Payment.this)
                                        .setMessage(msg)
                                        .setCancelable(false)
                                        .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Deletion is keyed by account, installment, payment
                                                // date and transaction number, because one installment
                                                // can have several payment rows.
                                                db.execSQL("DELETE FROM PB_Header WHERE No_Rek=? AND No_Angsuran=? AND Tgl_Bayar=? AND No_Trx=?", new Object[]{String.valueOf(No_Rek), No, Tanggal, No_Trx});
                                                // Refreshes in the same order as onCreate so the
                                                // totals, the stored account balance and every
                                                // running balance account for the removed payment.
                                                CEK_PB_Nasabah();
                                                RECALCULATE();
                                                Show_List();
                                                dialog.cancel();
                                            }
                                        })
                                        .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        })
                                        .show();

                        }
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Closes the database this activity opened in onCreate.
        db.close();
        super.onDestroy();
    }

    /**
     * Matches the summary logic of the detail screen, except that the interest percentage uses
     * Global.Dec decimals and the remaining principal is written back to the account row.
     */
    private void CEK_PB_Nasabah() {
        Cursor c = db.rawQuery("SELECT * FROM PB_Nasabah WHERE No_Rek=?", new String[]{String.valueOf(No_Rek)});

        Double d_Pinjaman;

        if (c.moveToFirst()) {
            txtNo_Rek.setText(c.getString(0));
            txtTanggal.setText(c.getString(4)+ " - " + c.getString(6));
            d_Pinjaman = c.getDouble(1);
            txtPinjaman.setText(String.format("%,." + Global.Dec + "f", c.getDouble(1)));
            txtBunga.setText(String.format("%,.2f", c.getDouble(2)));

            String sJenis = "";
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
            txtJW.setText(c.getString(5)+ getString(R.string.month));

            Cursor c1 = db.rawQuery("SELECT SUM(Bunga) FROM PB_Ilustrasi WHERE No_Rek=?", new String[]{String.valueOf(No_Rek)});
            if (c1.moveToFirst()) {
                Double dTotalBunga = c1.getDouble(0) / d_Pinjaman * 100;
                String sTotalBunga = String.format("%,." + Global.Dec + "f", dTotalBunga);
                txtTotalBunga.setText(String.format("%,." + Global.Dec + "f", c1.getDouble(0)) + " (" + sTotalBunga + " %)");
            }
            c1.close();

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

            Sisa = d_Pinjaman - PaidPokok;
            txtPaidPokok.setText(String.format("%,." + Global.Dec + "f", PaidPokok));
            txtPaidBunga.setText(String.format("%,." + Global.Dec + "f", PaidBunga));
            txtPaidDenda.setText(String.format("%,." + Global.Dec + "f", PaidDenda));
            txtPaidTotal.setText(String.format("%,." + Global.Dec + "f", PaidTotal));
            txtSisa.setText(String.format("%,." + Global.Dec + "f", Sisa));
            // Stores the remaining principal, loan minus paid principal, in PB_Nasabah.Sisa so the
            // account row follows each recalculation and delete.
            db.execSQL("UPDATE PB_Nasabah SET Sisa=? WHERE No_Rek=?", new Object[]{Sisa, String.valueOf(No_Rek)});
        }
        c.close();
    }

    /**
     * Column positions read here: 0 transaction number, 2 installment number, 3 payment date, and
     * 5 to 9 principal, interest, penalty, total and running balance.
     */
    private void Show_List() {
        try {
            String sql = "SELECT * FROM PB_Header WHERE No_Rek=? Order By No_Angsuran ASC";
            Cursor c = db.rawQuery(sql, new String[]{String.valueOf(No_Rek)});
            list = new ArrayList<HashMap<String, String>>();

            while (c.moveToNext()) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("No", "# " + c.getString(2));
                map.put("No_Trx", c.getString(0));
                map.put("Tanggal", c.getString(3));
                map.put("Pokok", String.format("%,." + Global.Dec + "f", c.getDouble(5)));
                map.put("Bunga", String.format("%,." + Global.Dec + "f", c.getDouble(6)));
                map.put("Denda", String.format("%,." + Global.Dec + "f", c.getDouble(7)));
                map.put("Jumlah", String.format("%,." + Global.Dec + "f", c.getDouble(8)));
                map.put("Sisa", String.format("%,." + Global.Dec + "f", c.getDouble(9)));
                list.add(map);
            }
            c.close();
            // Unlike the detail screen, this layout also binds the penalty; from and to are paired
            // by index.
            String[] from = {"No", "Tanggal", "Pokok", "Bunga", "Denda", "Jumlah", "Sisa"};
            int[] to = {R.id.No, R.id.Tanggal, R.id.Pokok, R.id.Bunga, R.id.Denda, R.id.Jumlah, R.id.Sisa};
            adapter = new SimpleAdapter(this, list, R.layout.loan__payment_list, from, to);
            lstPayment.setAdapter(adapter);
        }
        catch (Exception se) {
            // A loading failure shows the exception text and leaves the earlier list in place.
            Toast.makeText(this, se.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    // Rewrites the running balance of every payment, in order, from the loan amount
    private void RECALCULATE() {
        Double Pokok, Sisa_Pinjaman;
        String No_Trx;

        try {
            // Starts from the loan amount shown on screen; if that text can't be parsed, every
            // balance is computed from zero.
            Sisa_Pinjaman = f.parse(txtPinjaman.getText().toString()).doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
            Sisa_Pinjaman = 0.0;
        }
        // Payments are applied by installment number and then by payment date, the date being
        // ordered as stored text.
        String sql = "SELECT * FROM PB_Header WHERE No_Rek=? Order By No_Angsuran,Tgl_Bayar ASC";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(No_Rek)});
        while (c.moveToNext()) {
            No_Trx = c.getString(0);

            Pokok = c.getDouble(5);
            // Each payment's principal is subtracted from the running total: a 10,000,000 loan
            // with principal payments of 1,000,000 then 1,200,000 gives balances of 9,000,000 then
            // 7,800,000.
            Sisa_Pinjaman = Sisa_Pinjaman - Pokok;
            // The update is keyed by transaction number alone, so each row gets the balance left
            // after its own payment.
            db.execSQL("UPDATE PB_Header SET Sisa=? WHERE No_Trx=?", new Object[]{Sisa_Pinjaman, No_Trx});
        }
        c.close();
    }
}

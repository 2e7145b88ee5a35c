/*
 * Holds app-wide static settings: the current language, the decimal count spliced into amount
 * formats, the data folder under external storage, and ad identifiers.
 */
package com.elratix.manajerkredit;

import android.os.Environment;

public class Global {
    public static String Language;
    public static String Dec="0";
    public static String App_Dir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Loan Manager";
    public static String PUB_ID = "YOUR_ADMOB_APP_ID";
    public static String Main = "YOUR_MAIN_AD_UNIT_ID";
    public static String Loan_Add = "YOUR_LOAN_ADD_AD_UNIT_ID";
    public static String Payment = "YOUR_PAYMENT_AD_UNIT_ID";
    public static final String StartAppID = "YOUR_STARTAPP_APP_ID";
}

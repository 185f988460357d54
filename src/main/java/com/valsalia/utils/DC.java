/*
 * Saves a fixed list of banks through Bank.save and writes default settings into the
 * application_setting preferences. Neither method checks what is already stored, so the caller
 * decides when they run.
 */
package com.valsalia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsalia.models.Bank;

/// اطلاعات اولیه بانک ها و تنظیمات، در اولین اجرا

public class DC {

    /**
     * The site string is passed in three argument positions, and the short image name yields two
     * names. For example, melli gives bank_melli and card_melli. The last flag is stored as the
     * text false.
     */
    private static void bank(String name, String pishShomare, String phoneNumber, String ussd, String smsNumbers, String site, String image) {
        new Bank(name, pishShomare, phoneNumber, ussd, smsNumbers, site, site, "bank_" + image, "card_" + image, "false", site).save();
    }

    /**
     * Saves eighteen banks in this order on every call. A bank with more than one sender number
     * keeps them in one string separated by '-'.
     */
    public static void excute() {
        bank("بانک ملی", "603799", "02164161", "*717#", "+9899999717-+98300099", "https://bmi.ir", "melli");
        bank("بانک ملت", "610433", "02181481", "*720#", "+98200011-+9820001800", "https://bankmellat.ir", "mellat");
        bank("بانک صادرات", "603769", "02164109", "*719#", "+9830006019", "https://bsi.ir", "saderat");
        bank("بانک تجارت", "585983", "02184290", "*785#", "+9820000585", "https://tejaratbank.ir", "tejarat");
        bank("بانک سپه", "589210", "02164718", "*724#", "+983000589210", "https://banksepah.ir", "sepah");
        bank("بانک کشاورزی", "603770", "02184895", "*730#", "+9830003770", "https://bki.ir", "keshavarzi");
        bank("بانک مسکن", "628023", "02164799", "*747#", "+9830008023", "https://bank-maskan.ir", "maskan");
        bank("بانک رفاه کارگران", "589463", "02181050", "*729#", "+9830009463", "https://refah-bank.ir", "refah");
        bank("پست بانک", "627760", "02185590", "*747*1#", "+9830007760", "https://postbank.ir", "post");
        bank("بانک پارسیان", "622106", "02181150", "*701#", "+9830002106", "https://parsian-bank.ir", "parsian");
        bank("بانک پاسارگاد", "502229", "02182890", "*727#", "+9830002229", "https://bpi.ir", "pasargad");
        bank("بانک سامان", "621986", "02164220", "*724*1#", "+9830001986", "https://sb24.ir", "saman");
        bank("بانک اقتصاد نوین", "627412", "02148031", "*764#", "+9830007412", "https://enbank.ir", "eghtesad");
        bank("بانک کارآفرین", "627488", "02183990", "*722#", "+9830007488", "https://karafarinbank.ir", "karafarin");
        bank("بانک سینا", "639346", "02182860", "*781#", "+9830009346", "https://sinabank.ir", "sina");
        bank("بانک شهر", "502806", "02183800", "*732#", "+9830002806", "https://shahr-bank.ir", "shahr");
        bank("بانک آینده", "636214", "02127660", "*726#", "+9830006214", "https://ba24.ir", "ayandeh");
        bank("بانک دی", "502938", "02183140", "*770#", "+9830002938", "https://bank-day.ir", "day");
    }

    public static void initSetting(Context context) {
        // Overwrites these four keys with their defaults and leaves any other keys in the file as
        // they are.
        SharedPreferences.Editor editor = context.getSharedPreferences("application_setting", Context.MODE_PRIVATE).edit();
        editor.putBoolean("sms_notification", true);
        editor.putBoolean("cart_preview", true);
        editor.putBoolean("exit_dialog", true);
        editor.putString("login_type", "pin");
        // commit writes synchronously before returning, unlike apply.
        editor.commit();
    }
}

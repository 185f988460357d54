/*
 * Opens the app's SQLite database fresh for every operation, makes sure the bank, card and sms
 * tables exist, runs one insert, update or query, and closes it again. Reads go through select,
 * which copies each row into a ContentValues of text values. The list and lookup methods then wrap
 * those rows in Bank, Card or Sms objects. Card and Sms call insert from their save methods, and
 * Card.getBank calls getBankWithId.
 */
package com.valsalia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valsalia.App;
import com.valsalia.models.Bank;
import com.valsalia.models.Card;
import com.valsalia.models.Sms;

import java.util.ArrayList;
import java.util.List;

public class dbQuery {

    public static final String DB_NAME = "com.valsalia_db.db";

    // opened for each call and closed after it, so a restored database file is read as it is
    private static SQLiteDatabase open() {
        // The CREATE TABLE IF NOT EXISTS statements run on every open, so a new or replaced file
        // gets any missing tables before use. Tables that already exist are left unchanged, so
        // editing a column list here does not alter them.
        SQLiteDatabase db = App.context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS bank (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, pishShomare TEXT, phoneNumber TEXT, ussd TEXT, smsNumbers TEXT, receivingLink TEXT, transferLink TEXT, image TEXT, cardImage TEXT, smsProtect TEXT, shebaLink TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS card (id INTEGER PRIMARY KEY AUTOINCREMENT, personName TEXT, bank_id INTEGER, hesabNumber TEXT, cartNumber TEXT, date TEXT, cvv2 TEXT, textColor INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS sms (id INTEGER PRIMARY KEY AUTOINCREMENT, phone TEXT, date TEXT, body TEXT, hesabNumber TEXT, bank_id INTEGER)");
        return db;
    }

    public static long insert(String table, ContentValues values) {
        SQLiteDatabase db = open();
        try {
            // Returns the new row id, or -1 when SQLite rejects the row.
            return db.insert(table, null, values);
        } finally {
            db.close();
        }
    }

    public static void update(String table, ContentValues values, long id) {
        SQLiteDatabase db = open();
        try {
            // Matches on the id column only. An unknown id changes nothing, and the count of
            // changed rows is not returned.
            db.update(table, values, "id = ?", new String[]{String.valueOf(id)});
        } finally {
            db.close();
        }
    }

    private static List<ContentValues> select(String table, String where, String[] args, String order) {
        List<ContentValues> rows = new ArrayList<>();
        SQLiteDatabase db = open();
        Cursor cursor = db.query(table, null, where, args, null, null, order);
        try {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Every column is copied with getString, so numbers arrive as text and NULL
                    // stays null; the model constructors parse them back.
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.add(row);
            }
        } finally {
            // The cursor is closed before the database that owns it.
            cursor.close();
            db.close();
        }
        return rows;
    }

    public static List<Bank> getBankList() {
        List<Bank> banks = new ArrayList<>();
        // Ordering by the autoincrement id returns rows in the order they were inserted.
        for (ContentValues row : select("bank", null, null, "id")) {
            banks.add(new Bank(row));
        }
        return banks;
    }

    public static Bank getBankWithId(long id) {
        List<ContentValues> rows = select("bank", "id = ?", new String[]{String.valueOf(id)}, null);
        // Null when no row has this id.
        return rows.isEmpty() ? null : new Bank(rows.get(0));
    }

    public static List<Card> getCardList() {
        List<Card> cards = new ArrayList<>();
        for (ContentValues row : select("card", null, null, "id")) {
            cards.add(new Card(row));
        }
        return cards;
    }

    /**
     * Takes the id as text, unlike getBankWithId, and binds it as a query argument.
     */
    public static Card getCardWithId(String id) {
        List<ContentValues> rows = select("card", "id = ?", new String[]{id}, null);
        return rows.isEmpty() ? null : new Card(rows.get(0));
    }

    public static List<Sms> getSmsList() {
        return smsList(null, null);
    }

    public static List<Sms> getSmsListOfBank(long bank_id) {
        return smsList("bank_id = ?", new String[]{String.valueOf(bank_id)});
    }

    private static List<Sms> smsList(String where, String[] args) {
        List<Sms> list = new ArrayList<>();
        // date is a TEXT column, so the cast makes it sort as a number. In this order 1000 comes
        // before 900, where a text sort would put 900 first. id breaks ties, newest row first.
        for (ContentValues row : select("sms", where, args, "CAST(date AS INTEGER) DESC, id DESC")) {
            list.add(new Sms(row));
        }
        return list;
    }
}

/*
 * Holds one stored bank text message with its sender, date, body, account number and bank id. It
 * maps the message to and from a row of the sms table through dbQuery, with the same id handling
 * as Card.
 */
package com.valsalia.models;

import android.content.ContentValues;

import com.valsalia.utils.dbQuery;

public class Sms {

    private long id;
    private String phone, date, body, hesabNumber;
    private long bank_id;

    public Sms(String phone, String date, String body, String hesabNumber, long bank_id) {
        this.phone = phone;
        this.date = date;
        this.body = body;
        this.hesabNumber = hesabNumber;
        this.bank_id = bank_id;
    }

    /**
     * Expects a row from dbQuery.select, where id and bank_id arrive as text and getAsLong parses
     * them. A missing value fails on unboxing.
     */
    public Sms(ContentValues row) {
        this(row.getAsString("phone"), row.getAsString("date"), row.getAsString("body"), row.getAsString("hesabNumber"), row.getAsLong("bank_id"));
        id = row.getAsLong("id");
    }

    public long save() {
        ContentValues values = new ContentValues();
        values.put("phone", phone);
        values.put("date", date);
        values.put("body", body);
        values.put("hesabNumber", hesabNumber);
        values.put("bank_id", bank_id);
        // Each call inserts a new row and keeps its id, which is -1 if the insert fails.
        id = dbQuery.insert("sms", values);
        return id;
    }

    public long getId() { return id; }

    public String getPhone() { return phone; }

    public String getDate() { return date; }

    public String getBody() { return body; }

    public String getHesabNumber() { return hesabNumber; }

    public long getBank_id() { return bank_id; }
}

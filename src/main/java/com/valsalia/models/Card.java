/*
 * Holds one bank card and maps it to and from a row of the card table through dbQuery. A card
 * built from its fields keeps id 0 until save inserts it and stores the new row id. Cards read
 * back by dbQuery come through the ContentValues constructor with their id set.
 */
package com.valsalia.models;

import android.content.ContentValues;

import com.valsalia.utils.dbQuery;

public class Card {

    private long id;
    private String personName, hesabNumber, cartNumber, date, cvv2;
    private long bank_id;
    private int textColor;

    public Card(String personName, long bank_id, String hesabNumber, String cartNumber, String date, String cvv2, int textColor) {
        this.personName = personName;
        this.bank_id = bank_id;
        this.hesabNumber = hesabNumber;
        this.cartNumber = cartNumber;
        this.date = date;
        this.cvv2 = cvv2;
        this.textColor = textColor;
    }

    /**
     * Reads a row as dbQuery.select builds it, with every column as text. getAsLong and
     * getAsInteger parse that text, and a missing or unparsable column gives null, which unboxing
     * turns into a NullPointerException.
     */
    public Card(ContentValues row) {
        this(row.getAsString("personName"), row.getAsLong("bank_id"), row.getAsString("hesabNumber"), row.getAsString("cartNumber"), row.getAsString("date"), row.getAsString("cvv2"), row.getAsInteger("textColor"));
        id = row.getAsLong("id");
    }

    public long save() {
        ContentValues values = new ContentValues();
        values.put("personName", personName);
        values.put("bank_id", bank_id);
        values.put("hesabNumber", hesabNumber);
        values.put("cartNumber", cartNumber);
        values.put("date", date);
        values.put("cvv2", cvv2);
        values.put("textColor", textColor);
        // Each call inserts a new row, so saving the same object twice stores two cards; id
        // becomes -1 when the insert fails.
        id = dbQuery.insert("card", values);
        return id;
    }

    public long getId() { return id; }

    public String getPersonName() { return personName; }

    public long getBank_id() { return bank_id; }

    /**
     * Queries the bank table on every call and returns null when no bank has this bank_id.
     */
    public Bank getBank() { return dbQuery.getBankWithId(bank_id); }

    public String getHesabNumber() { return hesabNumber; }

    public String getCartNumber() { return cartNumber; }

    public String getDate() { return date; }

    public String getCvv2() { return cvv2; }

    public int getTextColor() { return textColor; }
}

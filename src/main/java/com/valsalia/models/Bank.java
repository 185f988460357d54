/*
 * Holds one bank's record: name, card prefix, phone number, links and drawable names, with the id
 * kept apart from the other fields. Records convert to and from ContentValues under the same
 * column names, and save and Update write through dbQuery to the "bank" table.
 */
package com.valsalia.models;

import android.content.ContentValues;

import com.valsalia.utils.dbQuery;

public class Bank {

    private long id;
    /**
     * image and cardImage name drawables that the list screens look up with getIdentifier.
     * pishShomare is the card prefix that AddNewCardActivity matches against a card number.
     */
    private String name, pishShomare, phoneNumber, ussd, smsNumbers, receivingLink, transferLink, image, cardImage, smsProtect, shebaLink;

    public Bank(String name, String pishShomare, String phoneNumber, String ussd, String smsNumbers, String receivingLink, String transferLink, String image, String cardImage, String smsProtect, String shebaLink) {
        this.name = name;
        this.pishShomare = pishShomare;
        this.phoneNumber = phoneNumber;
        this.ussd = ussd;
        this.smsNumbers = smsNumbers;
        this.receivingLink = receivingLink;
        this.transferLink = transferLink;
        this.image = image;
        this.cardImage = cardImage;
        this.smsProtect = smsProtect;
        this.shebaLink = shebaLink;
    }

    public Bank(ContentValues row) {
        this(row.getAsString("name"), row.getAsString("pishShomare"), row.getAsString("phoneNumber"), row.getAsString("ussd"), row.getAsString("smsNumbers"), row.getAsString("receivingLink"), row.getAsString("transferLink"), row.getAsString("image"), row.getAsString("cardImage"), row.getAsString("smsProtect"), row.getAsString("shebaLink"));
        // id is read separately because the field constructor takes none. getAsLong gives null
        // when the row has no "id", and unboxing that null throws NullPointerException.
        id = row.getAsLong("id");
    }

    /**
     * id is left out, so the same values serve both an insert and an update keyed by id.
     */
    private ContentValues values() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("pishShomare", pishShomare);
        values.put("phoneNumber", phoneNumber);
        values.put("ussd", ussd);
        values.put("smsNumbers", smsNumbers);
        values.put("receivingLink", receivingLink);
        values.put("transferLink", transferLink);
        values.put("image", image);
        values.put("cardImage", cardImage);
        values.put("smsProtect", smsProtect);
        values.put("shebaLink", shebaLink);
        return values;
    }

    public long save() {
        // The id returned by dbQuery.insert replaces the current one.
        id = dbQuery.insert("bank", values());
        return id;
    }

    public void Update() {
        // Update targets the current id, which is 0 on an object that was neither loaded from a
        // row nor saved.
        dbQuery.update("bank", values(), id);
    }

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public String getName() { return name; }

    public String getPishShomare() { return pishShomare; }

    public String getPhoneNumber() { return phoneNumber; }

    public String getUssd() { return ussd; }

    public String getSmsNumbers() { return smsNumbers; }

    public String getReceivingLink() { return receivingLink; }

    public String getTransferLink() { return transferLink; }

    public String getImage() { return image; }

    public String getCardImage() { return cardImage; }

    public String getsmsProtect() { return smsProtect; }

    public String getShebaLink() { return shebaLink; }
}

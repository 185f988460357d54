/*
 * Builds MainActivity in the state the lock screen leaves it, with storage permissions granted and
 * enteredPass set, and runs the tasks it posts during setup. It also finds seeded banks by name
 * and saves cards with a fixed expiry, CVV and colour. Tests call main() first whenever they need
 * the bank list seeded.
 */
package com.valsalia;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;

import com.valsalia.activity.MainActivity;
import com.valsalia.models.Bank;
import com.valsalia.models.Card;
import com.valsalia.utils.dbQuery;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

// What the tests share: the main screen as the lock screen opens it, and cards saved as AddNewCardActivity saves them.
public class TestUtil {

    /**
     * Grants both storage permissions up front, so MainActivity starts with them already granted.
     */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Each call builds a fresh MainActivity. Idling afterwards runs work posted during create,
     * such as list loading, before the caller reads views.
     */
    public static ActivityController<MainActivity> main() {
        grantStorage();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("enteredPass", true)).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Finds a bank by exact name with a linear scan. A missing name throws an AssertionError
     * carrying that name, so the test fails.
     */
    public static Bank bank(String name) {
        for (Bank bank : dbQuery.getBankList()) {
            if (bank.getName().equals(name)) return bank;
        }
        throw new AssertionError(name);
    }

    /**
     * Every card gets expiry "1405/10", CVV "123" and a white colour, which the browser test
     * expects to see. The bank must already be seeded.
     */
    public static Card card(String bankName, String number, String person, String hesab) {
        Card card = new Card(person, bank(bankName).getId(), hesab, number, "1405/10", "123", Color.WHITE);
        card.save();
        return card;
    }
}

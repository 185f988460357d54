/*
 * Tests data the app keeps outside its screens. It checks that the first start seeds banks and
 * settings only once, and that ManageBankActivity loads and validates a bank's fields before
 * saving them. It also checks that SMSBroadcastReceiver stores, counts, notifies and deletes bank
 * messages. Bank edits go through the shared field m, which open() or a test sets and which the
 * edit, row, protect and save helpers read. The SMS tests seed data through DC rather than
 * MainActivity. receive() then builds a raw PDU and hands it straight to the receiver, as the
 * system would while the app is not running.
 */
package com.valsalia.data;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import com.valsalia.R;
import com.valsalia.TestUtil;
import com.valsalia.activity.ManageBankActivity;
import com.valsalia.models.Sms;
import com.valsalia.utils.DC;
import com.valsalia.utils.SMSBroadcastReceiver;
import com.valsalia.utils.dbQuery;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import java.io.ByteArrayOutputStream;
import java.util.List;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

// First-start seeding, managing banks, a bank SMS received while the app is not running.
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The bank screen under test. open() or a test sets it, and the other helpers read it.
     */
    private ManageBankActivity m;

    @Test
    public void firstStartSeedsOnce() {
        TestUtil.main();
        int banks = dbQuery.getBankList().size();
        SharedPreferences s = app.getSharedPreferences("application_setting", 0);
        // The first start must seed more than ten banks and turn SMS notifications on.
        assertTrue(banks > 10 && s.getBoolean("sms_notification", false));
        s.edit().putBoolean("sms_notification", false).commit();
        // A second start must add no banks and must not turn the flag back on.
        TestUtil.main();
        assertEquals(banks, dbQuery.getBankList().size());
        assertFalse(s.getBoolean("sms_notification", true));
    }

    @Test
    public void addCardResultOpensThatBank() {
        Activity main = TestUtil.main().get();
        String id = "" + TestUtil.bank("بانک ملت").getId();
        // Request code 10 with a bank_id string in the result makes main start the bank screen for
        // that bank. The started intent is then used to build it.
        shadowOf(main).callOnActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("bank_id", id));
        m = Robolectric.buildActivity(ManageBankActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Spinner spinner = m.findViewById(R.id.spinner);
        assertEquals(dbQuery.getBankList().size(), spinner.getCount());
        assertEquals("بانک ملت", spinner.getSelectedItem());
        // The seeded values are the card prefix, phone number, USSD code, the first two sender
        // numbers and a protect switch that is off.
        assertEquals("610433 02181481 *720# +98200011 +9820001800 false", edit(R.id.input_pish_shomare).getText() + " "
                + edit(R.id.input_phone_number).getText() + " " + edit(R.id.input_ussd).getText() + " " + row(0).getText() + " " + row(1).getText() + " " + protect().isChecked());
    }

    @Test
    public void editBankWarnsOrSaves() {
        TestUtil.main();
        long id = TestUtil.bank("بانک ملت").getId();
        open(id);
        LinearLayout rows = m.findViewById(R.id.layout_sms_numbers);
        // A new empty sender row must block saving.
        m.findViewById(R.id.bank_number_add).performClick();
        save("شماره پیامک دهنده نمی تواند خالی باشد.");
        // Rows are deleted from the last index down so indices do not shift. The final delete is
        // refused, leaving one row and a toast.
        for (int i = 2; i >= 0; i--) rows.getChildAt(i).findViewById(R.id.bank_number_delete).performClick();
        assertEquals(1, rows.getChildCount());
        assertEquals("حداقل یک شماره پیامک دهنده باید وجود داشته باشد.", getTextOfLatestToast());
        edit(R.id.input_phone_number).setText("");
        save("شماره تلفن بانک نمی تواند خالی باشد.");
        edit(R.id.input_phone_number).setText("021");
        edit(R.id.input_ussd).setText("");
        // Each empty required field blocks saving with its own toast, and nothing is stored, so
        // the phone number is still "02181481".
        save(" بانک نمی تواند خالی باشد.USSD");
        assertEquals("02181481", TestUtil.bank("بانک ملت").getPhoneNumber());
        edit(R.id.input_ussd).setText("*1#");
        row(0).setText("+98111");
        protect().setChecked(true);
        m.findViewById(R.id.bank_save_fab).performClick();
        assertTrue(m.isFinishing());
        open(id);
        // After a valid save and a reopen, the screen shows the new phone, USSD, single sender row
        // and protect setting.
        assertEquals("021 *1# +98111 1 true", edit(R.id.input_phone_number).getText() + " " + edit(R.id.input_ussd).getText() + " "
                + row(0).getText() + " " + ((LinearLayout) m.findViewById(R.id.layout_sms_numbers)).getChildCount() + " " + protect().isChecked());
    }

    @Test
    public void bankSmsSavedCountedNotified() {
        // DC seeds data and settings without any activity, as on a start where the app's screens
        // never opened. The card's account "4455" is what the receiver looks for in message
        // bodies.
        DC.excute();
        DC.initSetting(app);
        long id = TestUtil.card("بانک ملت", "6104330000000001", "a", "4455").getBank_id();
        receive("+98200011", "4455: -10");
        // "+98200011" and "0098200011" both match the bank's sender, while the third sender
        // matches no bank and is dropped.
        receive("0098200011", "مانده");
        receive("+989121234567", "x");
        List<Sms> list = dbQuery.getSmsList();
        assertEquals(2, list.size());
        // The newest message comes first and has no account in its body, which explains the double
        // space. The older "4455: -10" gets account 4455 and the bank's id.
        assertEquals("مانده  4455 " + id, list.get(0).getBody() + " " + list.get(0).getHesabNumber() + " " + list.get(1).getHesabNumber() + " " + list.get(1).getBank_id());
        SharedPreferences badge = app.getSharedPreferences("application_Badge_count", 0);
        // Each stored message raises both the global count and the bank's count, giving 2 and 2.
        assertEquals("2 2", badge.getInt("sms_count", 0) + " " + badge.getInt("bank_sms_count" + id, 0));
        Notification n = notifications().get(0);
        assertEquals("بانک ملت مانده", n.extras.get("android.title") + " " + n.extras.get("android.text"));
    }

    @Test
    public void lastMatchDecidesProtectNoNotification() {
        DC.excute();
        app.getSharedPreferences("application_setting", 0).edit().putBoolean("sms_notification", false).commit();
        long id = TestUtil.card("بانک ملت", "6104330000000001", "a", "1").getBank_id();
        TestUtil.card("بانک ملی", "6037990000000001", "a", "2");
        ContentValues v = new ContentValues();
        v.put("smsProtect", "true");
        // smsProtect is stored as the string "true" directly on the bank row.
        dbQuery.update("bank", v, id);
        // "20001800" has no country prefix but still matches, and the message is filed under the
        // first bank.
        receive("20001800", "z");
        Sms sms = dbQuery.getSmsList().get(0);
        assertEquals(id, sms.getBank_id());
        assertTrue(notifications().isEmpty());
        ShadowContentResolver.DeleteStatement d = shadowOf(app.getContentResolver()).getDeleteStatements().get(0);
        assertEquals("content://sms", "" + d.getUri());
        assertArrayEquals(new String[]{"20001800", sms.getDate()}, d.getSelectionArgs());
    }

    private void open(long id) {
        m = Robolectric.buildActivity(ManageBankActivity.class, new Intent().putExtra("bank_id", id)).setup().get();
    }

    /**
     * Presses save, expects this exact toast and expects the screen to stay open.
     */
    private void save(String warning) {
        m.findViewById(R.id.bank_save_fab).performClick();
        assertEquals(warning, getTextOfLatestToast());
        assertFalse(m.isFinishing());
    }

    private EditText edit(int id) {
        return m.findViewById(id);
    }

    private EditText row(int i) {
        return ((LinearLayout) m.findViewById(R.id.layout_sms_numbers)).getChildAt(i).findViewById(R.id.input_bank_number);
    }

    private Switch protect() {
        return m.findViewById(R.id.switchButton_sms_protect);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    // SMS-DELIVER pdu, DCS 8 (UCS2); the sender has an even digit count
    private void receive(String from, String text) {
        // The layout is an SMSC length of 0 and a first octet of 4 (SMS-DELIVER). Then come the
        // sender's digit count, the address type (0x91 international when the sender has a leading
        // plus, 0x81 otherwise) and the digits in swapped pairs.
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        String d = from.replace("+", "");
        o.write(0);
        o.write(4);
        o.write(d.length());
        o.write(from.startsWith("+") ? 0x91 : 0x81);
        // Each pair goes low nibble first. For example "98" becomes (8<<4)|9 = 0x89. An odd digit
        // count would read past the end of the string and throw.
        for (int i = 0; i < d.length(); i += 2) o.write((d.charAt(i + 1) - '0') << 4 | d.charAt(i) - '0');
        // These are PID 0, DCS 8 (UCS2), seven timestamp octets and the user data length. At two
        // bytes per character, "مانده" gives 10.
        o.write(new byte[]{0, 8, 0x52, 0x10, 0x20, 0x30, 0x40, 0x50, 0, (byte) (text.length() * 2)}, 0, 10);
        for (char c : text.toCharArray()) {
            // Each character is written big-endian, high byte first. write(int) keeps only the low
            // eight bits.
            o.write(c >> 8);
            o.write(c);
        }
        // The single PDU is passed in the "pdus" extra with the 3gpp format, the same way a real
        // SMS_RECEIVED broadcast carries it.
        new SMSBroadcastReceiver().onReceive(app, new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{o.toByteArray()}).putExtra("format", "3gpp"));
    }
}

/*
 * Tests the settings screen, the theme picker, the card-overlay browser, bill payment from a
 * scanned barcode, the support and store links, and the bill-id helpers in Charge. Most tests
 * build MainActivity through TestUtil and then act on it or on another screen. Results are checked
 * through the setting and card preferences, toasts, the latest dialog and the intents the shadow
 * activity records. The theme test needs its choice stored before the three screens are built,
 * since their toolbars are checked afterwards. The browser test selects its card through
 * Current_card_info before each build.
 */
package com.valsalia;

import android.app.Activity;
import android.content.*;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.afollestad.materialdialogs.*;
import com.valsalia.activity.*;
import com.valsalia.models.Card;
import com.valsalia.utils.Charge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// Settings, themes, secure browser, bill payment by barcode, support/store links, bill id rules.
@RunWith(RobolectricTestRunner.class)
public class MiscScreensTest {
    /**
     * The URL handed to WebViewActivity and expected back in its address field.
     */
    static final String U = "https://bank.example/pay";

    static SharedPreferences prefs(String n) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(n, 0);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsSwitchesPasswordAndBack() {
        MainActivity m = TestUtil.main().get();
        // With the exit dialog enabled, back opens a dialog. The positive button must keep main
        // open, and only the neutral button finishes it.
        for (DialogAction b : new DialogAction[]{DialogAction.POSITIVE, DialogAction.NEUTRAL}) {
            m.onBackPressed();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(b).performClick();
            assertEquals(b == DialogAction.NEUTRAL, m.isFinishing());
        }
        // sms_notification is seeded as false, cart_preview is left unset and exit_dialog is
        // seeded as true, which gives the switch states in was.
        prefs("application_setting").edit().putBoolean("sms_notification", false).putBoolean("exit_dialog", true).commit();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String[] keys = {"sms_notification", "cart_preview", "exit_dialog"};
        int[] ids = {R.id.switch2, R.id.switch3, R.id.switch6};
        boolean[] was = {false, true, true};
        for (int i = 0; i < 3; i++) {
            Switch sw = s.findViewById(ids[i]);
            assertEquals(was[i], sw.isChecked());
            sw.performClick();
            // was[i] is passed as the default, so a click that writes nothing fails the assertion.
            assertEquals(!was[i], prefs("application_setting").getBoolean(keys[i], was[i]));
        }
        // The loop turned exit_dialog off, so back now finishes main without a dialog.
        m = TestUtil.main().get();
        m.onBackPressed();
        assertTrue(m.isFinishing());
        s.findViewById(R.id.layout_change_pass).performClick();
        assertEquals(PinTypeActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        s.findViewById(R.id.layout_theme).performClick();
        assertEquals(SelectThemeActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        s.findViewById(R.id.imageView1).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void themeList() {
        SelectThemeActivity t = Robolectric.buildActivity(SelectThemeActivity.class).setup().get();
        ListView list = t.findViewById(R.id.list);
        ListAdapter a = list.getAdapter();
        String[] names = {"پوسته برنامه را انتخاب نمایید", "خاکستری", "قرمز", "آبی", "نیلی", "صورتی", "بنفش", "سبز", "سبز روشن"};
        String[] colours = {"", "#37474F", "#d32f2f", "#1976D2", "#303F9F", "#C2185B", "#7B1FA2", "#00796B", "#388E3C"};
        // There are nine rows: a header row without a colour swatch, then eight named themes whose
        // swatches must match colours.
        assertEquals(9, a.getCount());
        for (int i = 0; i < 9; i++) {
            View row = a.getView(i, null, list);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.txt_color_name)).getText().toString());
            View swatch = row.findViewById(R.id.view_color);
            if (i == 0) assertEquals(View.GONE, swatch.getVisibility());
            else assertEquals(Color.parseColor(colours[i]), ((ColorDrawable) swatch.getBackground()).getColor());
        }
        // Clicking the header row neither stores a theme nor finishes the screen.
        list.performItemClick(null, 0, 0);
        assertFalse(t.isFinishing());
        // Position 2 is the red theme. It saves "#d32f2f" and finishes the picker.
        list.performItemClick(null, 2, 2);
        assertEquals("#d32f2f", prefs("application_setting").getString("theme_color", ""));
        assertTrue(t.isFinishing());
        // Screens built after the choice must paint their toolbar in the stored colour.
        for (Activity s : new Activity[]{TestUtil.main().get(), Robolectric.setupActivity(SettingActivity.class), Robolectric.setupActivity(ManageBankActivity.class)})
            assertEquals(Color.parseColor("#d32f2f"), ((ColorDrawable) s.findViewById(R.id.layout_toolbar).getBackground()).getColor());
    }

    /**
     * Selects the card by storing its id in Current_card_info, then opens the browser with U and
     * the given enteredPass flag.
     */
    static WebViewActivity browser(Card card, boolean pass) {
        prefs("Current_card_info").edit().putString("id", "" + card.getId()).commit();
        return Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", U).putExtra("enteredPass", pass)).setup().get();
    }

    @Test
    public void secureBrowser() {
        TestUtil.main();
        Card card = TestUtil.card("بانک ملت", "6104337812345678", "علی رضایی", "111");
        WebViewActivity w = browser(card, true);
        WebView web = w.findViewById(R.id.webView);
        assertEquals(U, shadowOf(web).getLastLoadedUrl());
        assertEquals(U, text(w, R.id.editText_url));
        web.loadUrl("about:blank");
        // After the page is changed to about:blank, the imageView16 icon loads U again.
        w.findViewById(R.id.imageView16).performClick();
        assertEquals(U, shadowOf(web).getLastLoadedUrl());
        View over = w.findViewById(R.id.layout_card);
        // The imageView1 icon toggles the card overlay on and then off.
        w.findViewById(R.id.imageView1).performClick();
        assertEquals(View.VISIBLE, over.getVisibility());
        // "6104337812345678" is shown as four groups of four digits with double spaces between
        // them.
        assertEquals("6104  3378  1234  5678", text(w, R.id.textView1));
        assertEquals("علی رضایی", text(w, R.id.textView2));
        // The expiry "1405/10" and the CVV "123" come from TestUtil.card and appear behind their
        // labels.
        assertEquals("انقضاء : 1405/10", text(w, R.id.textView3));
        assertEquals("CVV2 : 123", text(w, R.id.textView4));
        assertEquals(w.getDrawable(R.drawable.card_mellat).getConstantState(), w.findViewById(R.id.layout_card_item).getBackground().getConstantState());
        w.findViewById(R.id.imageView1).performClick();
        assertEquals(View.GONE, over.getVisibility());
        // The constructor order is owner, bank id, account, number, expiry, CVV and colour. This
        // card has an empty expiry and CVV, which must show as empty fields, and its number must
        // be drawn in its own colour.
        Card blank = new Card("", card.getBank_id(), "", "6037991122334455", "", "", Color.YELLOW);
        blank.save();
        w = browser(blank, true);
        assertEquals("", text(w, R.id.textView3) + text(w, R.id.textView4));
        assertEquals(Color.YELLOW, ((TextView) w.findViewById(R.id.textView1)).getCurrentTextColor());
        // The address can also come from the intent's data URI rather than the url extra.
        w = Robolectric.buildActivity(WebViewActivity.class, new Intent().setData(Uri.parse(U)).putExtra("enteredPass", true)).setup().get();
        assertEquals(U, text(w, R.id.editText_url));
        // Without enteredPass, the browser shows a toast and closes.
        w = browser(card, false);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("مرورگر امن"));
        assertTrue(w.isFinishing());
    }

    /**
     * Starts the scan, checks that the request allows ITF barcodes but not QR codes, and returns
     * code as a successful ITF result to main.
     */
    static void scan(MainActivity main, String code) {
        main.showBarcodeScanner();
        ShadowActivity.IntentForResult sc = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", sc.intent.getAction());
        String f = sc.intent.getStringExtra("SCAN_FORMATS");
        assertTrue(f.contains("ITF") && !f.contains("QR_CODE"));
        shadowOf(main).receiveResult(sc.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code).putExtra("SCAN_RESULT_FORMAT", "ITF"));
    }

    // payment id 0000012540577: 125 thousand rials, its last digit checks bill id + payment id
    @Test
    public void billPaymentByBarcode() {
        MainActivity main = TestUtil.main().get();
        prefs("Current_card_info").edit().putString("cartNumber", "6104337812345678").commit();
        // The barcode is a 13-digit bill id followed by a 13-digit payment id. Here only the bill
        // id's last digit changes, to 7, which makes the bill id invalid.
        scan(main, "0000123456727" + "0000012540577");
        assertEquals("شناسه قبض صحیح نیست.", ShadowToast.getTextOfLatestToast());
        // The bill id is valid here, and changing the payment id's last digit to 8 makes it fail
        // instead.
        scan(main, "0000123456726" + "0000012540578");
        assertEquals("شناسه پرداخت صحیح نیست.", ShadowToast.getTextOfLatestToast());
        scan(main, "0000123456726" + "0000012540577");
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("نوع قبض : برق", ((TextView) d.findViewById(R.id.textView_type)).getText().toString());
        // The amount 125000 rials comes from the payment id "0000012540577".
        assertEquals("مبلغ : 125000 ریال", ((TextView) d.findViewById(R.id.textView_price)).getText().toString());
        ShadowLooper.idleMainLooper();
        assertEquals(View.TEXT_DIRECTION_LTR, d.findViewById(R.id.radioButtonPayHaftHashtad).getTextDirection());
        d.getActionButton(DialogAction.NEUTRAL).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The neutral button dials a USSD code built from the stored card number, the bill id and
        // the payment id, with "#" encoded as %23.
        assertEquals("tel:*780*1*6104337812345678*0000123456726*0000012540577%23", call.getDataString());
    }

    @Test
    public void supportAndStoreLinks() {
        MainActivity main = TestUtil.main().get();
        main.findViewById(R.id.imageView).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView items = main.findViewById(R.id.material_drawer_recycler_view);
        // Scrolling down binds row 8, which is not bound when the drawer first opens.
        items.scrollBy(0, 400);
        items.findViewHolderForAdapterPosition(8).itemView.performClick();
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        // rate, rateApp and myAppList each start a view intent whose data is a store URI for this
        // package or its developer.
        main.rate();
        assertEquals("bazaar://details?id=com.valsalia", shadowOf(main).getNextStartedActivity().getDataString());
        main.rateApp();
        assertEquals("market://details?id=com.valsalia", shadowOf(main).getNextStartedActivity().getDataString());
        main.myAppList();
        assertEquals("bazaar://collection?slug=by_author&aid=sampledev", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void billIdRules() {
        assertTrue(Charge.isValidShenase("0000123456726"));
        // The 9-digit bill id without leading zeros checks the same as its 13-digit form with
        // leading zeros.
        assertTrue(Charge.isValidShenase("123456726"));
        assertTrue(Charge.isValidShenase("1000020") && Charge.isValidShenase("1000080")); // remainders 0 and 1
        assertFalse(Charge.isValidShenase("1000021"));
        // A non-digit character makes the id invalid, even with the same check digit as a valid
        // id.
        assertFalse(Charge.isValidShenase("12345a726"));
        String[] types = {"آب", "برق", "گاز", "تلفن ثابت", "تلفن همراه", "عوارض شهرداری", null, "سازمان مالیات", "جرایم رانندگی"};
        // The type comes from the second-to-last digit. For example, t=2 gives "1234520" and
        // types[1]. Type 7 has no expected name, so it is skipped.
        for (int t = 1; t <= 9; t++) if (t != 7) assertEquals(types[t - 1], Charge.getGhabzType("12345" + t + "0"));
        assertEquals("125000", Charge.getPrice("0000012540577"));
        // Payment ids "0000012540577" and "0000100040577" must price as 125000 and 1000000.
        assertEquals("1000000", Charge.getPrice("0000100040577"));
    }
}

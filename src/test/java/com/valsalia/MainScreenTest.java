/*
 * Tests the main screen and what it launches. The tests open the end-side drawer and the filter
 * drawer, tap card rows and their action dialog, and switch between the two message tabs of the
 * bottom navigation. They also add cards up to the free limit and open the help and about pages.
 * The helpers settle Robolectric's main looper after each click and bind RecyclerView rows before
 * reading them. Rows are read through the list adapter, so checks do not depend on layout. Cards,
 * banks, messages and badge counts are seeded through the models, TestUtil and shared preferences
 * before MainActivity is built.
 */
package com.valsalia;

import android.app.Activity;
import android.content.*;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.valsalia.activity.*;
import com.valsalia.date.DateConvertor;
import com.valsalia.models.*;
import com.valsalia.utils.dbQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// Main screen, drawer, cards tab and filter, message tabs, adding a card, help, about.
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * These are bank names exactly as the seeded bank list stores them, and TestUtil.bank looks
     * banks up by them.
     */
    static final String MELLAT = "بانک ملت", MELLI = "بانک ملی";

    static SharedPreferences pref(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Advances the main looper by one second so that delayed tasks, such as drawer animation
     * steps, get to run.
     */
    static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Idling, forcing a scroll computation and idling again lets the drawer finish opening before
     * isDrawerOpen is read.
     */
    static boolean open(Activity a, int icon, int gravity) {
        a.findViewById(icon).performClick();
        DrawerLayout dl = a.findViewById(R.id.material_drawer_layout);
        idle();
        dl.computeScroll();
        idle();
        return dl.isDrawerOpen(gravity);
    }

    /**
     * A RecyclerView only binds rows near the visible range, and findViewHolderForAdapterPosition
     * returns null for a row that is not bound, so the row is scrolled to first.
     */
    static View drawerRow(View slider, int pos) {
        RecyclerView rv = slider.findViewById(R.id.material_drawer_recycler_view);
        rv.scrollToPosition(pos);
        idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * The filter drawer is found by its "lDrawer" tag on the decor view, because it reuses the
     * same recycler id as the end-side drawer.
     */
    static View filterRow(Activity a, int pos) {
        return drawerRow(a.getWindow().getDecorView().findViewWithTag("lDrawer"), pos);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static ListView list(Activity a) {
        return a.findViewById(R.id.list);
    }

    /**
     * Asks the adapter for a new row view instead of a laid-out child, so the row can be read
     * before any layout pass.
     */
    static View row(Activity a, int pos) {
        return list(a).getAdapter().getView(pos, null, list(a));
    }

    static void tab(Activity m, int i) {
        ((AHBottomNavigation) m.findViewById(R.id.bottom_navigation)).getViewAtPosition(i).performClick();
        idle();
    }

    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void drawerItemsStartTheirScreens() {
        MainActivity m = TestUtil.main().get();
        assertTrue(open(m, R.id.imageView, Gravity.END));
        View s = m.findViewById(R.id.material_drawer_slider_layout);
        // Screen i is matched with drawer row pos[i]. The fifth screen has no row, because index 4
        // clicks the imageView15 icon instead.
        Class[] screens = {ManageBankActivity.class, SettingActivity.class, HelpActivity.class, AboutActivity.class, HelpActivity.class};
        int[] pos = {2, 3, 9, 10};
        for (int i = 0; i < 5; i++) {
            (i < 4 ? drawerRow(s, pos[i]) : m.findViewById(R.id.imageView15)).performClick();
            assertEquals(screens[i].getName(), next(m).getComponent().getClassName());
        }
        drawerRow(s, 8).performClick();
        // The support row starts a chooser, and the actual mail intent is wrapped in its
        // EXTRA_INTENT.
        assertEquals("mailto:support@mail.example", ((Intent) next(m).getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        drawerRow(s, 5).performClick();
        assertEquals("محدودیت در نگارش رایگان", dialog().getTitleView().getText());
        drawerRow(s, 1).performClick();
        Intent add = next(m);
        // Row 1 opens add mode for a new record: frm_mode is "add" and id is "0", read as "add0".
        // Main finishes as well.
        assertEquals("add0", add.getStringExtra("frm_mode") + add.getStringExtra("id"));
        assertTrue(m.isFinishing());
    }

    @Test
    public void cardsTabAndCardActions() {
        TestUtil.main();
        long bank = new Bank("x", "111111", "021", "", "", "r", "t", "", "card_mellat", "", "s").save();
        long id = new Card("a", bank, "", "1111112222333344", "", "", 0).save();
        MainActivity m = TestUtil.main().get();
        View r = row(m, 0);
        // The row shows the bank name, the number split into groups of four with double spaces,
        // and then the owner. Its background is the drawable named by the bank's "card_mellat"
        // field.
        assertEquals("x1111  1122  2233  3344a", text(r, R.id.txt_bank) + text(r, R.id.txt_number) + text(r, R.id.txt_owner));
        assertEquals(R.drawable.card_mellat, shadowOf(r.getBackground()).getCreatedFromResId());
        // The five dialog items are checked in order. The first is the scan action. The next three
        // are screens opened with the bank's "t", "r" and "s" values as url, each with enteredPass
        // set to true. The last dials tel:021.
        String[] want = {"com.google.zxing.client.android.SCAN", "ttrue", "rtrue", "strue", "tel:021"};
        for (int i = 0; i < 5; i++) {
            // The card's action dialog is opened again on each pass before item i is clicked.
            list(m).performItemClick(null, 0, 0);
            idle();
            dialog().getRecyclerView().findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent it = next(m);
            assertEquals(want[i], i == 0 ? it.getAction() : i == 4 ? it.getDataString() : it.getStringExtra("url") + it.getBooleanExtra("enteredPass", false));
        }
        SharedPreferences info = pref("Current_card_info");
        // Opening a card's actions stores its id and number in Current_card_info. This is the
        // selection the browser and the bill payment read later.
        assertEquals(id + "1111112222333344", info.getString("id", "") + info.getString("cartNumber", ""));
    }

    @Test
    public void cardFilterDrawer() {
        TestUtil.main();
        // Three cards are saved: two belong to owner "a" and one to "b". The filter drawer lists
        // an "all" row first and then one row per owner, each with a count badge.
        TestUtil.card(MELLAT, "6104330000000001", "a", "");
        TestUtil.card(MELLAT, "6104330000000002", "a", "");
        TestUtil.card(MELLI, "6037990000000003", "b", "");
        MainActivity m = TestUtil.main().get();
        assertTrue(open(m, R.id.txt_filter, Gravity.START));
        assertEquals("(3)", text(filterRow(m, 1), R.id.material_drawer_badge));
        // The order of the two owner rows is not fixed, so p is whichever of rows 2 and 3 is "b".
        int p = text(filterRow(m, 2), R.id.material_drawer_name).equals("b") ? 2 : 3;
        assertEquals("(1)", text(filterRow(m, p), R.id.material_drawer_badge));
        filterRow(m, p).performClick();
        idle();
        assertEquals(1, list(m).getCount());
        assertEquals("b", text(row(m, 0), R.id.txt_owner));
        // Choosing the first row brings back all three cards.
        open(m, R.id.txt_filter, Gravity.START);
        filterRow(m, 1).performClick();
        idle();
        assertEquals(3, list(m).getCount());
    }

    @Test
    public void messageTabsClearTheirCounts() {
        TestUtil.main();
        long mellat = TestUtil.bank(MELLAT).getId();
        // Two messages are stored with timestamps 1000000000000 and 999999999999. The newer one
        // must come first in tab 0, and the badge count is preset to 2.
        new Sms("", "1000000000000", "", "", mellat).save();
        new Sms("", "999999999999", "old", "", TestUtil.bank(MELLI).getId()).save();
        SharedPreferences badge = pref("application_Badge_count");
        badge.edit().putInt("sms_count", 2).putInt("bank_sms_count" + mellat, 2).commit();
        MainActivity m = TestUtil.main().get();
        tab(m, 0);
        View r = row(m, 0);
        // The expected date reuses DateConvertor, replacing its trailing "..-..-.." with the %tT
        // time of the same timestamp in the default time zone.
        assertEquals(MELLAT + DateConvertor.garegorianTimestampToPersianDateLongText(1000000000000L).replaceAll("..-..-..$", String.format("%tT", 1000000000000L)), text(r, R.id.txt_bank) + text(r, R.id.txt_date));
        assertEquals("old", text(row(m, 1), R.id.txt_body));
        // Opening the all-messages tab resets the sms_count badge to 0.
        assertEquals(0, badge.getInt("sms_count", -1));
        tab(m, 1);
        assertEquals(2, list(m).getCount());
        // The per-bank tab lists both banks, and row 1 shows the preset count of 2 for the first
        // bank.
        assertEquals(MELLAT + "2", text(row(m, 1), R.id.txt_bank) + text(row(m, 1), R.id.txt_count));
        list(m).performItemClick(null, 1, 0);
        assertEquals(0, badge.getInt("bank_sms_count" + mellat, -1));
        // Clicking the bank resets only that bank's count and opens a dialog listing its one
        // message.
        assertEquals(1, ((ListView) dialog().getCustomView()).getCount());
    }

    /**
     * Typing a number and pressing save either shows a toast or saves the card and starts the next
     * screen, which callers read with next().
     */
    static AddNewCardActivity add(String number) {
        AddNewCardActivity a = Robolectric.buildActivity(AddNewCardActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.input_card_number)).setText(number);
        a.findViewById(R.id.btn_save).performClick();
        return a;
    }

    static int pay(Activity m) {
        return m.findViewById(R.id.textView_pay).getVisibility();
    }

    @Test
    public void addCardAndLimitedVersion() {
        TestUtil.main();
        // The empty and 15-digit inputs fail the 16-digit rule. "1234561234567890" has 16 digits,
        // but its prefix is rejected.
        for (String n : new String[]{"", "610433123456789", "1234561234567890"}) {
            add(n);
            assertTrue(ShadowToast.getTextOfLatestToast().contains(n.length() < 16 ? "۱۶" : "پیش شماره"));
        }
        // The intent started by a successful save is replayed to build the MainActivity it points
        // to.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, next(add("6104331234567890"))).setup().get();
        assertFalse(m.isFinishing());
        assertEquals(MELLAT, text(row(m, 0), R.id.txt_bank));
        assertEquals(View.GONE, pay(m));
        TestUtil.card(MELLAT, "6104330000000002", "", "");
        // One saved card hides the pay link, and a second card shows it.
        assertEquals(View.VISIBLE, pay(TestUtil.main().get()));
        Intent shop = next(add("6104331234567891"));
        // A third card is not saved. The save opens the shop instead, naming AddNewCardActivity as
        // the starter, and the card count stays at 2.
        assertEquals(ShopActivity.class.getName() + "AddNewCardActivity", shop.getComponent().getClassName() + shop.getStringExtra("starter_activity"));
        assertEquals(2, dbQuery.getCardList().size());
        // With version set to "full", the pay link is hidden again even with two cards.
        pref("app_version").edit().putString("version", "full").commit();
        assertEquals(View.GONE, pay(TestUtil.main().get()));
    }

    @Test
    public void helpAndAboutShowTextAndClose() {
        for (Class c : new Class[]{HelpActivity.class, AboutActivity.class}) {
            Activity a = (Activity) Robolectric.buildActivity(c).setup().get();
            // Both screens must fill textView_content with more than 50 characters and finish when
            // the imageView1 back icon is clicked.
            assertTrue(((TextView) a.findViewById(R.id.textView_content)).length() > 50);
            a.findViewById(R.id.imageView1).performClick();
            assertTrue(a.isFinishing());
        }
    }
}

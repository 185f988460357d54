/*
 * Tests the app's lock flow under Robolectric. Helpers seed the login and setting preference files
 * and start an activity. They press its widgets or call its pattern callback, then check the next
 * started intent, the latest toast or dialog, and the stored preferences. Each test builds its own
 * activities, and the only state they share is these two preference files. unlocked() checks how
 * every screen signals success: it starts MainActivity with enteredPass set to true, and the
 * screen itself is finishing.
 */
package com.valsalia;

import android.app.Activity;
import android.content.*;
import android.view.*;
import android.widget.*;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valsalia.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView.Cell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// Lock screens: login gate, first PIN, PIN and pattern unlock, login type, change PIN, set pattern.
@RunWith(RobolectricTestRunner.class)
public class LockTest {
    /**
     * Two four-cell patterns on the 3x3 grid, with cells given as (row, column). They share the
     * cells (0,1) and (0,2), and B serves as the wrong pattern or the replacement one.
     */
    static final List<Cell> A = Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 2));
    static final List<Cell> B = Arrays.asList(Cell.of(2, 0), Cell.of(1, 1), Cell.of(0, 2), Cell.of(0, 1));

    /**
     * LOGIN holds pass, pass_length, question, reply and pattern_value. SETTING holds login_type.
     */
    static final String LOGIN = "application_login", SETTING = "application_setting";

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static void put(String file, String key, String value) {
        prefs(file).edit().putString(key, value).commit();
    }

    /**
     * The app stores patterns as this SHA-1 string, so tests seed and compare hashes rather than
     * cell lists.
     */
    static String sha(List<Cell> cells) {
        return PatternUtils.patternToSha1String(cells);
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so successive calls check successive
     * starts. If nothing was started, the call ends in a NullPointerException, not an assertion
     * message.
     */
    static Intent next(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    static void unlocked(Activity a) {
        assertTrue(next(a, MainActivity.class).getBooleanExtra("enteredPass", false));
        assertTrue(a.isFinishing());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Seeds a PIN the same way CreatePinActivity stores one. pass_length comes from the string, so
     * "1234" gives 4, and reply is always "tehran", which answer() types in.
     */
    static void pin(String pass, String question) {
        prefs(LOGIN).edit().putString("pass", pass).putInt("pass_length", pass.length()).putString("question", question).putString("reply", "tehran").commit();
    }

    static PinActivity pad(String digits) {
        PinActivity a = Robolectric.buildActivity(PinActivity.class).setup().get();
        key(a, digits);
        return a;
    }

    /**
     * Presses keys by matching each digit against the labels of the keyboard view's children, so
     * every child must be a Button. An empty string presses nothing.
     */
    static void key(PinActivity a, String digits) {
        ViewGroup keys = a.findViewById(R.id.pin_code_keyboard_view);
        for (char d : digits.toCharArray())
            for (int i = 0; i < keys.getChildCount(); i++)
                if (((Button) keys.getChildAt(i)).getText().equals("" + d)) keys.getChildAt(i).performClick();
    }

    /**
     * Checks that the forgot-PIN dialog shows the "city?" question seeded by pin(), types the
     * reply and presses the neutral button. The toast that follows tells whether the reply
     * matched.
     */
    static void answer(String reply) {
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        View v = d.getCustomView();
        assertEquals("city?", ((TextView) v.findViewById(R.id.txt_question)).getText().toString());
        ((EditText) v.findViewById(R.id.editText_reply)).setText(reply);
        d.getActionButton(DialogAction.NEUTRAL).performClick();
    }

    /**
     * Without the enteredPass extra, MainActivity must finish at once and hand over to a lock
     * screen, which the caller names through next().
     */
    static Activity gate() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.isFinishing());
        return main;
    }

    @Test
    public void gateOpensPatternOnlyWhenChosenAndSaved() {
        // Opens the unlocked main screen once first, so setup done on the first start happens
        // before the gate is probed.
        TestUtil.main();
        put(SETTING, "login_type", "pattern");
        // login_type says pattern but no pattern is saved yet, so the gate still falls back to the
        // PIN screen.
        next(gate(), PinActivity.class);
        put(LOGIN, "pattern_value", sha(A));
        next(gate(), PatternActivity.class);
    }

    @Test
    public void firstPinMustMatchAndIsSaved() {
        CreatePinActivity a = Robolectric.buildActivity(CreatePinActivity.class).setup().get();
        type(a, R.id.editText_pass, "1234");
        // The repeat "1243" differs from "1234", which must give a toast and leave pass unset.
        type(a, R.id.editText_pass_repeat, "1243");
        a.findViewById(R.id.button1).performClick();
        assertNotNull(toast());
        assertEquals("", prefs(LOGIN).getString("pass", ""));
        type(a, R.id.editText_pass_repeat, "1234");
        type(a, R.id.editText_question, "city?");
        type(a, R.id.editText_reply, "tehran");
        a.findViewById(R.id.button1).performClick();
        SharedPreferences p = prefs(LOGIN);
        // One concatenation checks all four stored fields: "1234", then length 4, then "city?",
        // then "tehran".
        assertEquals("1234" + 4 + "city?tehran", p.getString("pass", "") + p.getInt("pass_length", 0) + p.getString("question", "") + p.getString("reply", ""));
        unlocked(a);
    }

    @Test
    public void wrongPinIsRefusedThenRightOneUnlocks() {
        pin("1234", "");
        PinActivity a = pad("1235");
        assertEquals(a.getString(R.string.activity_login_enter_pass_pin_failure_msg), toast());
        // A failed attempt must clear the entered dots, shake the keypad and start nothing. The
        // same activity then accepts the right PIN.
        assertEquals("", ((TextView) a.findViewById(R.id.pin_code_round_view)).getText().toString());
        assertNotNull(a.findViewById(R.id.pin_code_keyboard_view).getAnimation());
        assertNull(shadowOf(a).getNextStartedActivity());
        key(a, "1234");
        unlocked(a);
    }

    @Test
    public void forgotPinAsksTheQuestion() {
        pin("1234", "");
        // An empty string presses no keys and only opens the pad.
        PinActivity a = pad("");
        View forgot = a.findViewById(R.id.pin_code_forgot_textview);
        forgot.performClick();
        assertEquals("سوال امنیتی تنظیم نشده است", toast());
        // The question is reseeded after the activity is built. The next click still finds it, so
        // the question is read on each click.
        pin("1234", "city?");
        forgot.performClick();
        answer("x");
        assertEquals("پاسخ سوال امنیتی اشتباه است", toast());
        answer("tehran");
        assertEquals("رمز عبور شما : 1234", toast());
    }

    @Test
    public void patternUnlocksOnlyWithTheSavedOne() {
        put(LOGIN, "pattern_value", sha(A));
        PatternActivity a = Robolectric.buildActivity(PatternActivity.class).setup().get();
        // A pattern whose hash differs from the stored one only shows a toast and leaves the
        // screen open.
        a.onPatternDetected(B);
        assertEquals("الگو اشتباه است", toast());
        assertFalse(a.isFinishing());
        a.onPatternDetected(A);
        unlocked(a);
    }

    @Test
    public void loginTypeSwitchAndButtons() {
        // The screen starts in PIN mode with only the PIN button enabled. The sticky switch flips
        // login_type and swaps which button is enabled.
        PinTypeActivity a = Robolectric.buildActivity(PinTypeActivity.class).setup().get();
        View pinBtn = a.findViewById(R.id.button1), patBtn = a.findViewById(R.id.button2);
        assertTrue(pinBtn.isEnabled() && !patBtn.isEnabled());
        a.findViewById(R.id.sticky_switch).performClick();
        assertEquals("pattern", prefs(SETTING).getString("login_type", ""));
        assertTrue(!pinBtn.isEnabled() && patBtn.isEnabled());
        patBtn.performClick();
        // The default given here is true, so a false result proves the extra was set to false
        // while no pattern was saved.
        assertFalse(next(a, ChangePatternActivity.class).getBooleanExtra("login", true));
        // Any stored pattern_value, even "x", is enough to make the next start ask for the current
        // pattern.
        put(LOGIN, "pattern_value", "x");
        patBtn.performClick();
        assertTrue(next(a, ChangePatternActivity.class).getBooleanExtra("login", false));
        a.findViewById(R.id.sticky_switch).performClick();
        assertEquals("pin", prefs(SETTING).getString("login_type", ""));
        pinBtn.performClick();
        next(a, ChangePassActivity.class);
    }

    @Test
    public void changePinNeedsTheCurrentOne() {
        pin("1234", "city?");
        ChangePassActivity a = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        // A wrong current PIN is refused. The new PIN and repeat typed here stay in their fields
        // and are used by the second attempt.
        type(a, R.id.editText_current, "4321");
        type(a, R.id.editText_pass, "56789");
        type(a, R.id.editText_pass_repeat, "56789");
        a.findViewById(R.id.button1).performClick();
        assertEquals("رمز عبور فعلی اشتباه است", toast());
        assertFalse(a.isFinishing());
        type(a, R.id.editText_current, "1234");
        type(a, R.id.editText_question, "name?");
        a.findViewById(R.id.button1).performClick();
        SharedPreferences p = prefs(LOGIN);
        // The new PIN "56789" is stored with length 5 and the new question "name?", while the
        // reply keeps its seeded value.
        assertEquals("56789" + 5 + "name?", p.getString("pass", "") + p.getInt("pass_length", 0) + p.getString("question", ""));
        assertTrue(a.isFinishing());
        // After the change, the old-length attempt "12345" starts nothing, and only "56789"
        // unlocks.
        assertNull(shadowOf(pad("12345")).getNextStartedActivity());
        unlocked(pad("56789"));
    }

    @Test
    public void changePatternAsksCurrentThenNewTwice() {
        TestUtil.main();
        put(LOGIN, "pattern_value", sha(A));
        ChangePatternActivity a = Robolectric.buildActivity(ChangePatternActivity.class, new Intent().putExtra("login", true)).setup().get();
        // The sequence runs as follows: B is refused as the current pattern and A is accepted. B
        // then A is a new pattern with a mismatched confirmation, so it is refused. B then B saves
        // B.
        a.onPatternDetected(B);
        assertEquals("الگوی فعلی اشتباه است", toast());
        a.onPatternDetected(A);
        a.onPatternDetected(B);
        a.onPatternDetected(A);
        assertEquals("الگوها یکسان نیستند", toast());
        a.onPatternDetected(B);
        a.onPatternDetected(B);
        assertTrue(a.isFinishing());
        assertEquals(sha(B), prefs(LOGIN).getString("pattern_value", ""));
        // login_type is unset, so the gate opens the PIN screen even with a pattern saved. Only
        // after it is set to pattern does the gate open the pattern screen.
        next(gate(), PinActivity.class);
        put(SETTING, "login_type", "pattern");
        next(gate(), PatternActivity.class);
    }
}

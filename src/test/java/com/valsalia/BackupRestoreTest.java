/*
 * Each test sets the app_version preference before MainActivity starts, then opens drawer items 5
 * and 6 by adapter position and follows the dialogs they show. Backup and restore run in the
 * background, so press waits for the progress dialog's close button to appear. Restore goes
 * through a FilePickerActivity intent, which is answered with a FileProvider URI for the chosen
 * file.
 */
package com.valsalia;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.valsalia.activity.MainActivity;
import com.valsalia.activity.ShopActivity;
import com.valsalia.date.DateConvertor;
import com.valsalia.models.Card;
import com.valsalia.utils.dbQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.GregorianCalendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// Backup and restore from the drawer (free-version dialog, encrypted file, restore, bad file) and the Jalali date.
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    static File dir() {
        // Backups are written under this external-storage folder, and the file picker must start
        // in it.
        return new File(Environment.getExternalStorageDirectory(), "cardBankHamrah/backup");
    }

    static MainActivity main(String version) {
        // Written before main starts so the activity sees this version.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_version", 0).edit().putString("version", version).commit();
        return TestUtil.main().get();
    }

    static MaterialDialog drawer(MainActivity m, int item) {
        RecyclerView list = m.findViewById(R.id.material_drawer_recycler_view);
        // The row at this adapter position must already be bound, or
        // findViewHolderForAdapterPosition returns null.
        list.findViewHolderForAdapterPosition(item).itemView.performClick();
        ShadowLooper.idleMainLooper();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static MaterialDialog press(MaterialDialog d, DialogAction a) throws Exception {
        d.getActionButton(a).performClick();
        // The action opens a new dialog whose close button stays hidden until the work ends. The
        // loop polls up to 600 times at 50 ms, about thirty seconds.
        MaterialDialog p = (MaterialDialog) ShadowDialog.getLatestDialog();
        View close = p.findViewById(R.id.btn_close);
        assertEquals(View.GONE, close.getVisibility());
        for (int i = 0; i < 600 && close.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, close.getVisibility());
        return p;
    }

    static void restore(MainActivity m, File f) throws Exception {
        Intent pick = shadowOf(m).getNextStartedActivity();
        assertEquals(FilePickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(dir().getPath() + "/", pick.getStringExtra(FilePickerActivity.EXTRA_START_PATH));
        // -1 is RESULT_OK, and the file is handed over as a content URI under the app's provider
        // authority.
        shadowOf(m).receiveResult(pick, -1, new Intent().setData(FileProvider.getUriForFile(m, "com.valsalia.provider", f)));
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog is titled with the chosen file's name, and its neutral button starts
        // the restore.
        assertEquals(f.getName(), d.getTitleView().getText().toString());
        press(d, DialogAction.NEUTRAL);
    }

    @Test
    public void limitedVersionOffersTheFullVersion() {
        MainActivity m = main("limited");
        // Items 6 and 5 must each show the limit dialog and start nothing. Positive on 6 also
        // starts nothing, as the next round checks, and neutral on 5 leads to ShopActivity.
        for (int item = 6; item >= 5; item--) {
            MaterialDialog d = drawer(m, item);
            assertEquals("محدودیت در نگارش رایگان", d.getTitleView().getText().toString());
            assertNull(shadowOf(m).getNextStartedActivity());
            if (item == 6) d.getActionButton(DialogAction.POSITIVE).performClick();
            else d.getActionButton(DialogAction.NEUTRAL).performClick();
        }
        assertEquals(ShopActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backupThenRestoreBringsBackTheBackedUpCards() throws Exception {
        MainActivity m = main("full");
        Card kept = TestUtil.card("بانک ملت", "6104337812345678", "Ali", "1");
        press(drawer(m, 5), DialogAction.NEUTRAL).findViewById(R.id.btn_close).performClick();
        File backup = dir().listFiles()[0];
        // The backup must not contain the plain SQLite header text, so it is not a raw copy of the
        // database.
        assertFalse(new String(Files.readAllBytes(backup.toPath()), "ISO-8859-1").contains("SQLite format 3") || backup.getName().contains("/"));
        TestUtil.card("بانک ملت", "6104337887654321", "Reza", "2");
        // The kept card is deleted straight from the database file, bypassing dbQuery. After the
        // restore, only the backed-up card may be listed and the later card must be gone.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(m.getDatabasePath("com.valsalia_db.db").getPath(), null, 0);
        db.delete("card", "id = ?", new String[]{"" + kept.getId()});
        db.close();
        drawer(m, 6);
        restore(m, backup);
        ShadowLooper.idleMainLooper();
        ListView list = m.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(kept.getCartNumber(), ((Card) list.getAdapter().getItem(0)).getCartNumber());
    }

    @Test
    public void fileThatIsNoBackupShowsErrorAndKeepsCards() throws Exception {
        MainActivity m = main("full");
        Card c = TestUtil.card("بانک ملت", "6104337812345678", "Ali", "1");
        dir().mkdirs();
        File junk = new File(dir(), "junk");
        // A 100-byte file never written by backup must make restore report an error and leave the
        // current cards in place.
        Files.write(junk.toPath(), new byte[100]);
        drawer(m, 6);
        restore(m, junk);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        assertEquals(c.getCartNumber(), dbQuery.getCardList().get(0).getCartNumber());
    }

    @Test
    public void jalaliDates() {
        String[] expected = {"27 آذر 1405", "1 فروردین 1404", "30 اسفند 1403"};
        // GregorianCalendar counts months from 0, so 11 is December and 2 is March. The last two
        // inputs are one day apart across the Persian new year, so both sides of it are checked.
        int[][] dates = {{2026, 11, 18}, {2025, 2, 21}, {2025, 2, 20}};
        for (int i = 0; i < 3; i++) {
            String text = DateConvertor.garegorianTimestampToPersianDateLongText(new GregorianCalendar(dates[i][0], dates[i][1], dates[i][2], 9, 5).getTimeInMillis());
            // The long text spells out the month name and must contain no slash.
            assertTrue(text, text.contains(expected[i]) && !text.contains("/"));
        }
    }
}

/*
 * Runs the app's main screen. When the launching intent does not carry "enteredPass", it closes
 * itself and opens a pattern or PIN screen. It builds a right-hand menu drawer, a left-hand drawer
 * that filters cards by owner name, and a bottom bar that swaps three fragments in one container.
 * Menu items open other screens or run an encrypted backup or restore of the app database; both
 * show a timed progress dialog and do the real work only when its animation ends. Results from the
 * file picker, the add-card screen and the barcode scanner all return through onActivityResult,
 * which dispatches on request code. Shared preferences carry state between these paths: the
 * selected card number, the owner filter and the limited or full version flag.
 */
package com.valsalia.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.ronash.pushe.Pushe;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valsalia.R;
import com.valsalia.date.DateConvertor;
import com.valsalia.fragment.SortFragment;
import com.valsalia.fragment.actionFragment;
import com.valsalia.fragment.messageFragment;
import com.valsalia.models.Card;
import com.valsalia.utils.AppFont;
import com.valsalia.utils.Charge;
import com.valsalia.utils.CryptoUtils;
import com.valsalia.utils.CurrentActivity;
import com.valsalia.utils.DC;
import com.valsalia.utils.Market;
import com.valsalia.utils.dbQuery;
import com.valsalia.utils.p0a34;
import com.valsalia.utils.p0a87;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.nononsenseapps.filepicker.FilePickerActivity;
import com.nononsenseapps.filepicker.Utils;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The views, drawers and preference handles are kept in fields because the anonymous listeners
 * created in onCreate read them later, long after onCreate has returned.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Preferences file "app_data"; its "data_exist" flag makes the first-run setup in onCreate
     * happen once.
     */
    private SharedPreferences app_data;
    /**
     * Preferences file "Current_card_info". Bill payment reads the selected card's "cartNumber"
     * from it, and the left drawer writes the owner "filter" into it.
     */
    private SharedPreferences sharedCurentSelectedCardInfo;
    private SharedPreferences application_Badge_count;
    /**
     * Preferences file "application_setting". "login_type" chooses pattern or PIN entry,
     * "exit_dialog" controls the back-button prompt, and changeTheme reads "theme_color" from the
     * same file name.
     */
    private SharedPreferences app_setting;
    /**
     * Preferences file "application_login". The pattern screen is chosen only when it holds a
     * non-empty "pattern_value".
     */
    private SharedPreferences app_login_pass;
    private TextView txt_page_title;
    /**
     * Link that leads to ShopActivity. onCreate hides it when there are fewer than two cards or
     * the full version is active.
     */
    private TextView textView_pay;
    private RewardedVideoAd mRewardedVideoAd;
    private FloatingActionButton btn_add_card;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private AccountHeader headerResult = null;
    /**
     * The right-hand menu drawer built in onCreate. createLDrawer also uses its DrawerLayout to
     * host the left filter drawer, and onActivityResult checks it for null before handling scanner
     * results.
     */
    private Drawer result = null;
    private Intent callIntent;
    private static final int REQUEST_CALL = 1;
    private static final String TAG = "UpdateCheck";
    /**
     * Copied from the launching intent's "enteredPass" extra. False means the user has not passed
     * the lock screen, so onCreate redirects to it.
     */
    private boolean enteredPass = false;
    /**
     * Author id placed into the bazaar developer-listing URL in myAppList.
     */
    private String developer_id = "sampledev";
    private IProfile profile;
    /**
     * Builder for the left filter drawer; createLDrawer rebuilds it on each call.
     */
    private DrawerBuilder drawerBuilder1;
    /**
     * Card list reloaded from dbQuery in onCreate and createLDrawer. Its size decides whether the
     * pay link shows and fills the "all cards" badge.
     */
    private List<Card> cards;
    /**
     * Set by createBottombar, which onCreate calls before the first fragment commit. The restore
     * path later selects tab 2 on it.
     */
    private AHBottomNavigation bottomNavigation;
    /**
     * Shared by onCreate, the restore callback and the tab listener. Each of them begins a fresh
     * transaction here before replacing the fragment and committing.
     */
    private FragmentTransaction transaction;


    /**
     * Colors the toolbar from the "theme_color" preference, defaulting to "#37474F". It must run
     * after setContentView, because findViewById finds layout_toolbar only once the layout is
     * inflated.
     */
    public void changeTheme() {
        RelativeLayout layout_toolbar = (RelativeLayout) findViewById(R.id.layout_toolbar);
        // Color.parseColor throws IllegalArgumentException for a malformed stored value, so the
        // preference must hold a color string such as "#RRGGBB".
        layout_toolbar.setBackgroundColor(Color.parseColor(getSharedPreferences("application_setting", MODE_PRIVATE).getString("theme_color", "#37474F")));
    }


    /**
     * Starts the zxing scanner for one-dimensional barcodes with the first camera, no beep, and
     * the barcode image kept. The scanned text comes back through the last branch of
     * onActivityResult.
     */
    public void showBarcodeScanner() {

        IntentIntegrator integrator = new IntentIntegrator(MainActivity.this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
        integrator.setPrompt("اسکن بارکد قبض...");
        integrator.setCameraId(0);
        integrator.setBeepEnabled(false);
        integrator.setBarcodeImageEnabled(true);
        integrator.initiateScan();
    }

    /**
     * Places a call to the given number with ACTION_CALL. Android throws SecurityException from
     * startActivity unless CALL_PHONE has been granted, and this method does not catch it. Bill
     * payment passes a full code ending in an encoded "#".
     */
    public void call_Phone(String phone_number) {
        callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phone_number));
        startActivity(callIntent);
    }


    /**
     * Wraps the base context with Calligraphy so views inflated by this activity pick up its
     * configured fonts. It must happen here, before any view is created.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Request code for the add-card flow; its result is forwarded to ManageBankActivity.
     */
    private static final int ADD_CARD = 10;
    /**
     * Request code for the file picker opened by the restore menu item.
     */
    private int FILE_CODE = 20;

    /**
     * Handles three kinds of result. FILE_CODE restores a backup, ADD_CARD forwards bank data, and
     * every other request, including a failed or cancelled ADD_CARD, is parsed as a barcode scan.
     * The FILE_CODE block does not return, so after it control also reaches the ADD_CARD and else
     * checks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FILE_CODE && resultCode == RESULT_OK) {
            Uri uri;

            // The picker is opened with multiple selection off, so the single-file branch is the
            // one the restore menu reaches. Utils.getFileForUri turns the picker's URI into a
            // File.
            if (!data.getBooleanExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false)) {
                // Get the file path
                final File selected_file = Utils.getFileForUri(data.getData());
                uri = Uri.fromFile(selected_file);
                // Confirmation dialog that cannot be dismissed by tapping outside. The positive
                // button only dismisses it, and the neutral button starts the restore, which
                // replaces the current cards and transactions with the backup's contents.
                new MaterialDialog.Builder(MainActivity.this)
                        .typeface("IRANSansMobile_Medium.ttf", "IRANSansMobile_Medium.ttf")
                        .titleGravity(GravityEnum.CENTER)
                        .contentGravity(GravityEnum.CENTER)
                        .title(selected_file.getName())
                        .iconRes(R.drawable.ic_restore_dialog)
                        .buttonsGravity(GravityEnum.END)
                        .cancelable(false)
                        .content("توجه داشته باشید در صورت بازگردانی نسخه پشتیبان تمامی اطلاعات فعلی (شامل اطلاعات کارت های بانکی و تراکنش ها) حذف شده واطلاعات نسخه پشتیبان جایگزین می شوند.")
                        .titleColorRes(R.color.primary_dark)
                        .neutralColorRes(R.color.accent)
                        .positiveText("انصراف")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .neutralText("بازگردانی نسخه پشتیبان")
                        .onNeutral(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Progress dialog with a close button. The close button becomes
                                // visible only after the restore attempt has finished, whether it
                                // succeeded or failed.
                                final View v_bk = getLayoutInflater().inflate(R.layout.dialog_restore, null);
                                final Button btn_close = (Button) v_bk.findViewById(R.id.btn_close);

                                final AnimatedCircleLoadingView animatedCircleLoadingView = (AnimatedCircleLoadingView) v_bk.findViewById(R.id.circle_loading_view);
                                final MaterialDialog di_bk = new MaterialDialog.Builder(MainActivity.this)
                                        .typeface("IRANSansMobile_Medium.ttf", "IRANSansMobile_Medium.ttf")
                                        .titleGravity(GravityEnum.CENTER)
                                        .customView(v_bk, true)
                                        .cancelable(false)
                                        .contentGravity(GravityEnum.CENTER)
                                        .title("بازگردانی نسخه پشتیبان...")
                                        .buttonsGravity(GravityEnum.END)
                                        .titleColorRes(R.color.primary_dark)
                                        .neutralColorRes(R.color.accent)
                                        .show();
                                // The restore runs in onAnimationEnd. It therefore waits until the
                                // loading view reports its animation finished, which the thread
                                // below drives by stepping the percent.
                                animatedCircleLoadingView.setAnimationListener(new AnimatedCircleLoadingView.AnimationListener() {
                                    @Override
                                    public void onAnimationEnd(boolean b) {
                                        try {
                                            // Target is the app's own database file, named by
                                            // dbQuery.DB_NAME. The decrypted backup is written
                                            // over it.
                                            File dbSSAHPARDAZESH = getDatabasePath(dbQuery.DB_NAME);
                                            // Builds the key text by passing the concatenated
                                            // p0a34 values through the chained p0a87 calls. The
                                            // backup path below builds it the same way, so both
                                            // produce the same key.
                                            String str_security_key = new String(p0a87.rcdapp6(p0a87.rcdapp5(p0a87.rcdapp4(p0a87.rcdapp3(p0a87.rcdapp2(p0a87.rcdapp1(p0a34.rcdapp1() + p0a34.rcdapp2() + p0a34.rcdapp3() + p0a34.rcdapp4() + p0a34.rcdapp5() + p0a34.rcdapp6() + p0a34.rcdapp7() + p0a34.rcdapp8() + p0a34.rcdapp9() + p0a34.rcdapp10())))))));
                                            // Only the first 16 characters are used as the key.
                                            // substring throws if the text is shorter, and the
                                            // catch below reports that as a toast.
                                            String security_key = str_security_key.substring(0, 16);
                                            // Decrypts the chosen backup file into the database
                                            // path with the same key that encrypt uses in the
                                            // backup path.
                                            CryptoUtils.decrypt(security_key, selected_file, dbSSAHPARDAZESH, getApplicationContext());
                                            // Reloads actionFragment so the card list is read
                                            // again from the restored database, then selects tab
                                            // 2, the card tab, in the bottom bar.
                                            transaction = getSupportFragmentManager().beginTransaction();
                                            transaction.replace(R.id.frame_fragment_containers, new actionFragment());
                                            transaction.commit();
                                            bottomNavigation.setCurrentItem(2);
                                        } catch (Exception e) {
                                            // Any failure, such as an unreadable file or a bad
                                            // key, is shown as a toast with the exception message.
                                            // It does not reach the caller.
                                            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                        // Runs after both success and failure, so the dialog,
                                        // which cannot be cancelled, can always be closed.
                                        btn_close.setVisibility(View.VISIBLE);
                                    }
                                });

                                btn_close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        di_bk.dismiss();

                                    }
                                });

                                // Puts the view in determinate mode so that setPercent calls from
                                // the thread move it from 0 to 100.
                                animatedCircleLoadingView.startDeterminate();
                                // A background thread paces the fake progress. It waits 1500 ms,
                                // then steps 0 through 100, which is 101 steps of 65 ms. That is
                                // 1500 + 6565 = 8065 ms of sleeping before the last percent is
                                // posted.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            Thread.sleep(1500);
                                            int Percent = 0;
                                            while (Percent <= 100) {
                                                Thread.sleep(65);
                                                final int finalPercent = Percent;
                                                // Android views may only be touched on the main
                                                // thread, so each percent update is posted there.
                                                // finalPercent copies the loop counter because the
                                                // runnable needs a value that will not change.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        animatedCircleLoadingView.setPercent(finalPercent);
                                                    }
                                                });
                                                Percent++;
                                            }

                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                            }
                        }).show();

            } else {
                // Multi-selection enabled
                ArrayList<String> pathArray = data.getStringArrayListExtra(FilePickerActivity.EXTRA_PATHS);
                // Multiple-selection results arrive as a list of path strings under EXTRA_PATHS; a
                // missing list is skipped.
                if (pathArray != null) {
                    for (String p : pathArray) {
                        uri = Uri.fromFile(Utils.getFileForUri(Uri.parse(p)));
                    }

                }
            }
        }

        // Copies each bank field from the add-card result into a new intent for
        // ManageBankActivity. "smsProtect" defaults to true when it is absent.
        if (requestCode == ADD_CARD && resultCode == RESULT_OK) {

            Intent enterUp = new Intent(this, ManageBankActivity.class);
            enterUp.putExtra("name", data.getStringExtra("name"));
            enterUp.putExtra("pishShomare", data.getStringExtra("pishShomare"));
            enterUp.putExtra("phoneNumber", data.getStringExtra("phoneNumber"));
            enterUp.putExtra("smsNumbers", data.getStringExtra("smsNumbers"));
            enterUp.putExtra("ussd", data.getStringExtra("ussd"));
            enterUp.putExtra("receivingLink", data.getStringExtra("receivingLink"));
            enterUp.putExtra("transferLink", data.getStringExtra("transferLink"));
            enterUp.putExtra("image", data.getStringExtra("image"));
            enterUp.putExtra("cardImage", data.getStringExtra("cardImage"));
            enterUp.putExtra("smsProtect", data.getBooleanExtra("smsProtect", true));
            // "bank_id" arrives as a string and is parsed to long. A missing or non-numeric value
            // makes Long.parseLong throw, so the sender must supply digits.
            enterUp.putExtra("bank_id", Long.parseLong(data.getStringExtra("bank_id")));
            startActivity(enterUp);

        } else {
            // Scanner results are handled only once the main drawer exists, which onCreate
            // guarantees. Otherwise the result goes to the superclass.
            if (result != null) {
                try {
                    // parseActivityResult turns the returned intent into the scanned text. Any
                    // exception in this block, including a scan shorter than 26 characters, is
                    // caught by the empty catch below and shows nothing.
                    IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                    // The first 13 characters are the bill id. For example, a 26-character scan
                    // splits into characters 0–12 for the bill and 13–25 for the payment id.
                    String ghabz = scanResult.getContents().substring(0, 13);
                    String pardakht = scanResult.getContents().substring(13, 26);

                    // The bill id must pass Charge.isValidShenase on its own before the payment id
                    // is checked.
                    if (Charge.isValidShenase(ghabz) == false) {
                        TastyToast.makeText(this, "شناسه قبض صحیح نیست.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                    } else {
                        // The payment id is checked on the bill and payment ids joined after
                        // leading zeros are stripped. The pattern "^0+(?!$)" keeps one zero for an
                        // all-zero string: "0001234" becomes "1234", while "000" becomes "0".
                        if (Charge.isValidShenase(ghabz.replaceFirst("^0+(?!$)", "") + pardakht.replaceFirst("^0+(?!$)", "")) == false) {
                            TastyToast.makeText(this, "شناسه پرداخت صحیح نیست.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        } else {
                            // Shows the bill type and the amount derived from the payment id
                            // through Charge, then lets the user pay with the selected card.
                            final View v_ghabz = getLayoutInflater().inflate(R.layout.dialog_ghabz_pay, null);
                            ((TextView) v_ghabz.findViewById(R.id.textView_type)).setText("نوع قبض : " + Charge.getGhabzType(ghabz));
                            ((TextView) v_ghabz.findViewById(R.id.textView_price)).setText("مبلغ : " + Charge.getPrice(pardakht) + " ریال");
                            // The radio button's tag holds the dial template used when the pay
                            // button is pressed.
                            final RadioButton radio_pay = (RadioButton) v_ghabz.findViewById(R.id.radioButtonPayHaftHashtad);
                            new MaterialDialog.Builder(this)
                                    .typeface("IRANSansMobile_Light.ttf", "IRANSansMobile_Light.ttf")
                                    .titleGravity(GravityEnum.CENTER)
                                    .contentGravity(GravityEnum.CENTER)
                                    .title("پرداخت قبض")
                                    .buttonsGravity(GravityEnum.END)
                                    .titleColorRes(R.color.primary_dark)
                                    .customView(v_ghabz, true)
                                    .neutralColorRes(R.color.primary_dark)
                                    .positiveText("انصراف")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .neutralText("پرداخت")
                                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // The tag's placeholders "card_number", "ghabz" and
                                            // "pardakht" are replaced in that order with the
                                            // stored card number, the bill id and the payment id.
                                            String charge = radio_pay.getTag().toString();
                                            // An empty string is used when no card number is
                                            // stored, so the template then loses that part.
                                            String collectCG = sharedCurentSelectedCardInfo.getString("cartNumber", "");
                                            charge = charge.replace("card_number", collectCG);
                                            charge = charge.replace("ghabz", ghabz);
                                            charge = charge.replace("pardakht", pardakht);
                                            // "#" is passed through Uri.encode, so it is dialed as
                                            // "%23" and is not taken as a URI fragment when
                                            // call_Phone parses "tel:" + number.
                                            call_Phone(charge + Uri.encode("#"));
                                        }
                                    })
                                    .show();
                        }
                    }
                } catch (Exception e) {

                }
            } else {
                // Non-scanner results go to the superclass when the drawer is not yet built.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

    }


    /**
     * Sets up the screen in a fixed order. It applies the theme, opens the preferences, runs
     * first-run setup once, builds both drawers' data and the right drawer, and redirects to the
     * lock screen if needed. It then sets the pay link, creates the bottom bar, commits
     * actionFragment and asks for storage permissions.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // changeTheme runs right after setContentView, because it needs the inflated toolbar.
        changeTheme();
        Pushe.initialize(this, true);
        sharedCurentSelectedCardInfo = getSharedPreferences("Current_card_info", MODE_PRIVATE);
        application_Badge_count = getSharedPreferences("application_Badge_count", MODE_PRIVATE);
        app_setting = getSharedPreferences("application_setting", MODE_PRIVATE);
        app_login_pass = getSharedPreferences("application_login", MODE_PRIVATE);
        txt_page_title = (TextView) findViewById(R.id.txt_page_title);
        textView_pay = (TextView) findViewById(R.id.textView_pay);
        txt_page_title.setTypeface(new AppFont(this).getFontMedium());
        textView_pay.setTypeface(new AppFont(this).getFontLight());
        // Shakes the pay link for 3000 ms to draw attention to it.
        YoYo.with(Techniques.Shake)
                .duration(3000)
                .playOn(textView_pay);
        // Tapping the pay link closes this screen and opens ShopActivity. The "starter_activity"
        // extra tells the shop which screen launched it.
        textView_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Intent goToMarket = new Intent(MainActivity.this, ShopActivity.class);
                goToMarket.putExtra("starter_activity", "MainActivity");
                startActivity(goToMarket);
            }
        });
        // Registers this instance with CurrentActivity, so code outside this class can reach it.
        CurrentActivity.setmActivity(this);
        enteredPass = getIntent().getBooleanExtra("enteredPass", false);
        app_data = getSharedPreferences("app_data", MODE_PRIVATE);
        // First-run setup. The DC calls run only while "data_exist" is false. The flag is then
        // saved with commit, which writes synchronously, so a restart does not repeat them.
        if (!app_data.getBoolean("data_exist", false)) {
            DC.excute();
            DC.initSetting(this);
            SharedPreferences.Editor editor = app_data.edit();
            editor.putBoolean("data_exist", true);
            editor.commit();
        }
        // Builds the account header, restoring its state from savedInstanceState;
        // onSaveInstanceState later saves it again.
        buildHeader(false, savedInstanceState);
        // Groups cards by owner name with the same counting as createLDrawer. Non-empty names come
        // first in HashMap order, and the empty name, if any, is added last.
        cards = dbQuery.getCardList();
        List<String> lst_person_name = new ArrayList<>();
        List<String> lst_card_count = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            lst_person_name.add(cards.get(i).getPersonName());
        }
        // count cards per person name
        Map<String, Integer> map = new HashMap<>();
        // Counts each name. For names ["x","y","x",""] the map becomes x→2, y→1, ""→1.
        for (String c : lst_person_name) {
            Integer cnt = map.get(c);
            cnt = cnt == null ? 1 : ++cnt;
            map.put(c, cnt);
        }
        lst_person_name.clear();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            if (!entry.getKey().equals("")) {
                lst_person_name.add(entry.getKey());
                lst_card_count.add("" + entry.getValue());
            }
        }
        if (map.get("") != null) {
            lst_person_name.add("");
            lst_card_count.add("" + map.get(""));
        }
        // The right-hand drawer (Gravity.END). Click positions follow the order of addDrawerItems
        // with the header counted as 0: 1 add card, 2 banks, 3 settings, 5 backup, 6 restore, 8
        // support, 9 help, 10 about. The section titles at 4 and 7 have no case.
        result = new DrawerBuilder()
                .withDrawerGravity(Gravity.END)
                .withActivity(this)
                .withDisplayBelowStatusBar(true)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        switch (position) {
                            // Closes this screen before opening AddNewCardActivity in "add" mode
                            // with id "0".
                            case 1:
                                finish();
                                Intent intent = new Intent(MainActivity.this, AddNewCardActivity.class);
                                intent.putExtra("id", "0");
                                intent.putExtra("frm_mode", "add");
                                startActivity(intent);
                                break;
                            case 2:
                                closeDrawer();
                                intent = new Intent(MainActivity.this, ManageBankActivity.class);
                                startActivity(intent);
                                break;
                            case 3:
                                closeDrawer();
                                intent = new Intent(MainActivity.this, SettingActivity.class);
                                startActivity(intent);
                                break;

                            // Backup is allowed only when "app_version" holds "full"; the default
                            // "limited" shows the upgrade dialog instead.
                            case 5:
                                closeDrawer();
                                SharedPreferences app_version_ = getSharedPreferences("app_version", MODE_PRIVATE);
                                if (!app_version_.getString("version", "limited").equals("full")) {
                                    checkVersion();
                                } else {
                                    // Confirmation dialog. The positive button only dismisses it,
                                    // and the neutral button starts the backup, with the same
                                    // timed progress dialog as the restore.
                                    new MaterialDialog.Builder(MainActivity.this).typeface("IRANSansMobile_Medium.ttf", "IRANSansMobile_Medium.ttf")
                                            .titleGravity(GravityEnum.CENTER)
                                            .contentGravity(GravityEnum.CENTER)
                                            .iconRes(R.drawable.ic_backup_dialog)
                                            .title("پشتیبان گیری از اطلاعات")
                                            .buttonsGravity(GravityEnum.END)
                                            .cancelable(false)
                                            .titleColorRes(R.color.primary_dark)
                                            .neutralColorRes(R.color.accent)
                                            .positiveText("انصراف")
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .neutralText("تهیه نسخه پشتیبان")
                                            .onNeutral(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    final View v_bk = getLayoutInflater().inflate(R.layout.dialog_backup, null);
                                                    final Button btn_close = (Button) v_bk.findViewById(R.id.btn_close);

                                                    final AnimatedCircleLoadingView animatedCircleLoadingView = (AnimatedCircleLoadingView) v_bk.findViewById(R.id.circle_loading_view);
                                                    final MaterialDialog di_bk = new MaterialDialog.Builder(MainActivity.this)
                                                            .typeface("IRANSansMobile_Medium.ttf", "IRANSansMobile_Medium.ttf")
                                                            .titleGravity(GravityEnum.CENTER)
                                                            .iconRes(R.drawable.ic_backup_dialog)
                                                            .customView(v_bk, true)
                                                            .cancelable(false)
                                                            .contentGravity(GravityEnum.CENTER)
                                                            .title("پشتیبان گیری از اطلاعات...")
                                                            .buttonsGravity(GravityEnum.END)
                                                            .titleColorRes(R.color.primary_dark)
                                                            .neutralColorRes(R.color.accent)
                                                            .show();

                                                    // The backup runs in onAnimationEnd, after the
                                                    // progress thread below has stepped the loading view
                                                    // through to 100.
                                                    animatedCircleLoadingView.setAnimationListener(new AnimatedCircleLoadingView.AnimationListener() {
                                                        @Override
                                                        public void onAnimationEnd(boolean b) {
                                                            try {
                                                                File dbSSAHPARDAZESH = getDatabasePath(dbQuery.DB_NAME);
                                                                // Backups go in "cardBankHamrah/backup" under
                                                                // external storage. mkdirs creates any missing
                                                                // parent folders, which needs the storage permission
                                                                // requested in onCreate.
                                                                File folder = new File(Environment.getExternalStorageDirectory(), "cardBankHamrah/backup");
                                                                if (!folder.exists()) {
                                                                    folder.mkdirs();
                                                                }
                                                                // The file name is the current time as text from
                                                                // DateConvertor. Two backups that produce the same
                                                                // text target the same file.
                                                                String filename = DateConvertor.garegorianTimestampToPersianDateLongText(new Date().getTime());
                                                                File destination = new File(Environment.getExternalStorageDirectory(), "cardBankHamrah/backup/" + filename
                                                                );
                                                                // createNewFile runs only for a new name. An
                                                                // existing file is reused as the destination.
                                                                if (!destination.exists()) {
                                                                    destination.createNewFile();
                                                                }
                                                                // Builds the same 16-character key as the restore
                                                                // path, so a backup made here can be decrypted
                                                                // there.
                                                                String str_security_key = new String(p0a87.rcdapp6(p0a87.rcdapp5(p0a87.rcdapp4(p0a87.rcdapp3(p0a87.rcdapp2(p0a87.rcdapp1(p0a34.rcdapp1() + p0a34.rcdapp2() + p0a34.rcdapp3() + p0a34.rcdapp4() + p0a34.rcdapp5() + p0a34.rcdapp6() + p0a34.rcdapp7() + p0a34.rcdapp8() + p0a34.rcdapp9() + p0a34.rcdapp10())))))));
                                                                String security_key = str_security_key.substring(0, 16);
                                                                // Encrypts the app database into the destination
                                                                // file. Errors surface as a toast, and the close
                                                                // button is then shown either way.
                                                                CryptoUtils.encrypt(security_key, dbSSAHPARDAZESH, destination, getApplicationContext());
                                                            } catch (Exception e) {
                                                                Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                            btn_close.setVisibility(View.VISIBLE);
                                                        }
                                                    });

                                                    btn_close.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            di_bk.dismiss();

                                                        }
                                                    });

                                                    // Same pacing thread as the restore: 1500 ms, then
                                                    // 101 steps of 65 ms on the main thread.
                                                    animatedCircleLoadingView.startDeterminate();
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            try {
                                                                Thread.sleep(1500);
                                                                int Percent = 0;
                                                                while (Percent <= 100) {
                                                                    Thread.sleep(65);
                                                                    final int finalPercent = Percent;
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            animatedCircleLoadingView.setPercent(finalPercent);
                                                                        }
                                                                    });
                                                                    Percent++;
                                                                }

                                                            } catch (InterruptedException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }).start();

                                                }
                                            }).show();

                                }
                                break;
                            // Restore is gated by the same "full" version check as backup.
                            case 6:
                                closeDrawer();
                                SharedPreferences app_version = getSharedPreferences("app_version", MODE_PRIVATE);
                                if (!app_version.getString("version", "limited").equals("full")) {
                                    checkVersion();
                                } else {
                                    // Opens the file picker for a single existing file, with
                                    // folder creation off, starting in the backup folder. The
                                    // result returns under FILE_CODE.
                                    intent = new Intent(MainActivity.this, FilePickerActivity.class);

                                    intent.putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false);
                                    intent.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false);
                                    intent.putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_FILE);
                                    intent.putExtra(FilePickerActivity.EXTRA_START_PATH, Environment.getExternalStorageDirectory().getPath() + "/cardBankHamrah/backup/");
                                    startActivityForResult(intent, FILE_CODE);
                                }

                                break;

                            // Support, help and about close the drawer first, so it is not left
                            // open when the user returns.
                            case 8:
                                closeDrawer();
                                suport();
                                break;
                            case 9:
                                closeDrawer();
                                intent = new Intent(MainActivity.this, HelpActivity.class);
                                startActivity(intent);
                                break;
                            case 10:
                                closeDrawer();
                                intent = new Intent(MainActivity.this, AboutActivity.class);
                                startActivity(intent);
                                break;
                        }
                        return true;
                    }
                })
                .withHeader(R.layout.right_header)
                .addDrawerItems(
                        new SecondaryDrawerItem().withName("افزودن کارت بانکی").withIcon(R.drawable.ic_drawer_add),
                        new SecondaryDrawerItem().withName("مدیریت بانک ها").withIcon(R.drawable.ic_drawer_bank),
                        new SecondaryDrawerItem().withName("تنظیمات").withIcon(R.drawable.ic_drawer_setting),
                        new SectionDrawerItem().withName("پشتیبان گیری"),
                        new SecondaryDrawerItem().withName("ایجاد نسخه پشتیبان").withIcon(R.drawable.ic_drawer_backup),
                        new SecondaryDrawerItem().withName("بازگردانی نسخه پشتیبان").withIcon(R.drawable.ic_drawer_restore),
                        new SectionDrawerItem().withName("سایر"),
                        new SecondaryDrawerItem().withName("تماس با پشتیبانی").withIcon(R.drawable.ic_drawer_support),
                        new SecondaryDrawerItem().withName("راهنمای برنامه").withIcon(R.drawable.ic_drawer_question).withEnabled(true),
                        new SecondaryDrawerItem().withName("درباره").withIcon(R.drawable.ic_drawer_about).withEnabled(true)
                )
                .withOnDrawerNavigationListener(new Drawer.OnDrawerNavigationListener() {
                    // A navigation click in the drawer closes the whole activity.
                    @Override
                    public boolean onNavigationClickListener(View clickedView) {
                        finish();
                        return true;
                    }
                })
                .withSavedInstance(savedInstanceState)
                .build();

        ImageView img_menu = (ImageView) findViewById(R.id.imageView);
        ImageView img_help = (ImageView) findViewById(R.id.imageView15);
        // The menu icon toggles the right drawer open or closed.
        img_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (result != null && result.isDrawerOpen()) {
                    result.closeDrawer();
                } else {
                    result.openDrawer();
                }
            }
        });
        // The help icon opens HelpActivity directly, the same as drawer item 9.
        img_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, HelpActivity.class);
                startActivity(intent);
            }
        });
        // Lock-screen redirect. finish() only schedules the close, so the rest of onCreate still
        // runs. The pattern screen is used only when "login_type" is "pattern", the default, and a
        // pattern is stored; every other case gets the PIN screen. Both get "type" 0.
        if (!enteredPass) {
            finish();
            if (app_setting.getString("login_type", "pattern").equals("pattern") && !app_login_pass.getString("pattern_value", "").equals("")) {
                Intent enter = new Intent(this, PatternActivity.class);
                enter.putExtra("type", 0);
                startActivity(enter);
            } else {
                Intent enter = new Intent(this, PinActivity.class);
                enter.putExtra("type", 0);
                startActivity(enter);
            }
        }

        // The pay link is hidden when there are fewer than two cards, and also when the full
        // version is active.
        if (cards.size() < 2) {
            textView_pay.setVisibility(View.GONE);
        }
        SharedPreferences app_version_ = getSharedPreferences("app_version", MODE_PRIVATE);
        if (app_version_.getString("version", "limited").equals("full")) {
            textView_pay.setVisibility(View.GONE);
        }

        // The bottom bar is created before the first commit, and tab 2 is selected to match the
        // actionFragment committed here.
        createBottombar();
        transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.frame_fragment_containers, new actionFragment());

        transaction.commit();

        // Asks for external storage read and write, which the backup and restore paths need.
        // Denial closes the activity; granting does nothing extra.
        String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,};
        Permissions.Options options = new Permissions.Options()
                .setRationaleDialogTitle("دسترسی")
                .setSettingsDialogTitle("هشدار");
        Permissions.check(this, PERMISSIONS, "لطفا دسترسی های لازم را به برنامه بدهید ...", options, new PermissionHandler() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                finish();
                // permission denied, block the feature.
            }
        });


    }

    /**
     * Builds the drawer account header with the header_bg background. compact selects the compact
     * style, and savedInstanceState restores its previous state.
     */
    private void buildHeader(boolean compact, Bundle savedInstanceState) {

        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.header_bg)
                .withCompactStyle(compact)
                .withSavedInstance(savedInstanceState)
                .build();
    }

    /**
     * Chains both saved states into one bundle: the drawer's state is added first, then the
     * header's state is added to the returned bundle before it goes to the superclass. It relies
     * on result and headerResult having been built in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //add the values which need to be saved from the drawer to the bundle
        Bundle outState_n = result.saveInstanceState(outState);
        //add the values which need to be saved from the accountHeader to the bundle
        super.onSaveInstanceState(headerResult.saveInstanceState(outState_n));
    }

    /**
     * Rebuilds and opens the left filter drawer. It regroups cards by owner name, adds one item
     * per name with its card count, then attaches the drawer to the main drawer's layout.
     */
    public void createLDrawer() {

        // Reloads the cards so the counts reflect the current database, not the list read in
        // onCreate.
        cards = dbQuery.getCardList();
        List<String> lst_person_name = new ArrayList<>();
        List<String> lst_card_count = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            lst_person_name.add(cards.get(i).getPersonName());
        }
        // count cards per person name
        Map<String, Integer> map = new HashMap<>();
        for (String c : lst_person_name) {
            Integer cnt = map.get(c);
            cnt = cnt == null ? 1 : ++cnt;
            map.put(c, cnt);
        }
        lst_person_name.clear();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            if (!entry.getKey().equals("")) {
                lst_person_name.add(entry.getKey());
                lst_card_count.add("" + entry.getValue());
            }
        }
        // The empty name group is added last so the unnamed cards appear at the end of the list
        // under the "no name" label.
        if (map.get("") != null) {
            lst_person_name.add("");
            lst_card_count.add("" + map.get(""));
        }
        // Left drawer, 230 dp wide, with no account header. Its positions start at 0 with the
        // section title, 1 for all cards, and 2 onward for owner names in lst_person_name order.
        drawerBuilder1 = new DrawerBuilder()
                .withDrawerGravity(Gravity.START)
                .withActivity(this)
                .withDrawerWidthDp(230)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int i, IDrawerItem iDrawerItem) {
                        // Stores the chosen filter, then reloads actionFragment, which is expected
                        // to read it. Position 1 stores "all".
                        SharedPreferences.Editor editor = sharedCurentSelectedCardInfo.edit();
                        if (i == 1) {
                            editor.putString("filter", "all");
                            editor.commit();
                        } else {
                            // Owner items start at position 2, so i - 2 indexes lst_person_name.
                            // With names ["a","b"], clicking position 3 stores "b"; the unnamed
                            // group stores "" rather than its label.
                            editor.putString("filter", lst_person_name.get(i - 2));
                            editor.commit();
                        }
                        getSupportFragmentManager().beginTransaction().replace(R.id.frame_fragment_containers, new actionFragment()).commit();
                        // Closes only the left slider. The left drawer shares the right drawer's
                        // DrawerLayout, so it is closed through result.
                        result.getDrawerLayout().closeDrawer(Gravity.START);
                        return true;
                    }
                })
                .withAccountHeader(null)
                .addDrawerItems(
                        new SectionDrawerItem().withName("فیلتر کارت ها براساس اشخاص").withTextColor(getResources().getColor(R.color.primary_dark)),
                        new SecondaryDrawerItem().withName("همه ی کارت ها").withTextColor(getResources().getColor(R.color.primary_dark)).withIcon(R.drawable.user_filter).withBadge("(" + cards.size() + ")")

                )
                .withOnDrawerNavigationListener(new Drawer.OnDrawerNavigationListener() {
                    @Override
                    public boolean onNavigationClickListener(View clickedView) {

                        finish();
                        return true;
                    }
                });
        // lst_card_count runs parallel to lst_person_name, so the same index gives a name and its
        // badge count. An empty name is shown under the "no name" label.
        for (int i = 0; i < lst_person_name.size(); i++)
            drawerBuilder1.addDrawerItems(new SecondaryDrawerItem().withName(lst_person_name.get(i).equals("") ? "بدون نام" : lst_person_name.get(i)).withTextColor(getResources().getColor(R.color.primary_dark)).withIcon(R.drawable.user_filter).withBadge("(" + lst_card_count.get(i) + ")"));
        // Removes the slider left by the previous call, found by its "lDrawer" tag, so repeated
        // calls do not stack drawers.
        result.getDrawerLayout().removeView(result.getDrawerLayout().findViewWithTag("lDrawer"));
        // append attaches this drawer to the existing one's DrawerLayout rather than creating a
        // new layout.
        Drawer lDrawer = drawerBuilder1.append(result);
        // The tag lets the next call find and remove this slider.
        lDrawer.getSlider().setTag("lDrawer");
        // Opens the new slider immediately, without animation.
        result.getDrawerLayout().openDrawer(lDrawer.getSlider(), false);

    }

    /**
     * Opens the store's comment page for this package in the store named by Market.marcket:
     * "bazaar", "myket" or "iranapps". Any other value launches nothing.
     */
    public void rate() {
        // The thank-you toast is shown before the store is tried, so it appears even when no store
        // app is installed.
        TastyToast.makeText(MainActivity.this, "نظرات مثبت شما باعث دلگرمی ماست.", TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
        try {
            // ActivityNotFoundException, for example when the store app is missing, is swallowed
            // by the catch below.
            switch (Market.marcket) {
                case "bazaar":
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setData(Uri.parse("bazaar://details?id=" + getPackageName()));
                    intent.setPackage("com.farsitel.bazaar");
                    startActivity(intent);
                    break;
                case "myket":
                    String uri = "myket://comment?id=" + getPackageName();
                    Intent myIntent = new Intent();
                    myIntent.setAction(Intent.ACTION_VIEW);
                    myIntent.setData(Uri.parse(uri));
                    startActivity(myIntent);
                    break;
                case "iranapps":
                    Intent iranapps_rate = new Intent("android.intent.action.VIEW");
                    iranapps_rate.setPackage("ir.tgbs.android.iranapps");
                    iranapps_rate.setData(Uri.parse("iranapps://app/" + getPackageName() + "?a=comment&r=5"));
                    startActivity(iranapps_rate);
                    break;
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Opens the Google Play listing for this package, first through the market scheme and then, if
     * no app handles it, through the web URL.
     */
    public void rateApp() {
        try {
            Intent rateIntent = rateIntentForUrl("market://details");
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            // Fallback for devices with no market handler. This second startActivity is not
            // wrapped in a try.
            Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
            startActivity(rateIntent);
        }
    }

    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, getPackageName())));
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        // From API 21, FLAG_ACTIVITY_NEW_DOCUMENT opens the store as a separate document task.
        // Older versions use the deprecated FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET instead.
        if (Build.VERSION.SDK_INT >= 21) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            //noinspection deprecation
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    /**
     * Opens the developer's app list in the current store. Bazaar uses developer_id, Myket a web
     * page keyed by this package, and IranApps a fixed user path. Launch failures are swallowed.
     */
    public void myAppList() {

        try {
            switch (Market.marcket) {
                case "bazaar":
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("bazaar://collection?slug=by_author&aid=" + developer_id));
                    intent.setPackage("com.farsitel.bazaar");
                    startActivity(intent);
                    break;
                case "myket":
                    String uri = "http://myket.ir/DeveloperApps.aspx?Packagename=" + getPackageName();
                    Intent myIntent = new Intent();
                    myIntent.setAction(Intent.ACTION_VIEW);
                    myIntent.setData(Uri.parse(uri));
                    startActivity(myIntent);
                    break;
                case "iranapps":
                    Intent iranapps_rate = new Intent("android.intent.action.VIEW");
                    iranapps_rate.setPackage("ir.tgbs.iranapps");
                    iranapps_rate.setData(Uri.parse("iranapps://user/sampledev"));
                    startActivity(iranapps_rate);
                    break;
            }
        } catch (Exception ignored) {
        }

    }


    public void update_app(long _id) {
    }

    /**
     * Opens an email chooser addressed to the support mailbox.
     */
    private void suport() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"));
        startActivity(Intent.createChooser(emailIntent, "تماس با پشتیبانی"));
    }

    /**
     * Shares a text link to this app's page in the store named by Market.marcket. For an unknown
     * store value the intent is sent with no text.
     */
    private void shareApp(String title) {
        String currentappname = getPackageName();
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.setType("text/plain");
        switch (Market.marcket) {
            case "bazaar":
                i.putExtra(Intent.EXTRA_TEXT, "https://cafebazaar.ir/app/" + currentappname + "/?l=fa");
                break;
            case "myket":
                i.putExtra(Intent.EXTRA_TEXT, "http://myket.ir/app/" + currentappname + "/?lang=fa");
                break;
            case "iranapps":
                i.putExtra(Intent.EXTRA_TEXT, "http://iranapps.ir/app/" + currentappname);
                break;
        }
        // createChooser always shows the picker with the given title, even if a default share
        // target is set.
        startActivity(Intent.createChooser(i, title));
    }

    /**
     * Closes the right drawer only when it exists and is open, so the drawer click handlers can
     * call it safely.
     */
    public void closeDrawer() {
        if (result != null && result.isDrawerOpen()) {
            result.closeDrawer();
        }
    }

    /**
     * Reads a color resource. From API 23 it uses ContextCompat; before that it uses the older
     * Resources.getColor(int).
     */
    public int get_Color(Context context, int id) {
        final int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(context, id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    /**
     * Explains that the action needs the full version. The positive button dismisses the dialog,
     * and the neutral button closes this screen and opens ShopActivity, marking MainActivity as
     * the starter.
     */
    public void checkVersion() {
        new MaterialDialog.Builder(this).typeface("IRANSansMobile_Medium.ttf", "IRANSansMobile_Medium.ttf")
                .titleGravity(GravityEnum.CENTER)
                .contentGravity(GravityEnum.CENTER)
                .title("محدودیت در نگارش رایگان")
                .buttonsGravity(GravityEnum.END)
                .titleColorRes(R.color.primary_dark)
                .content("برای انجام این عملیات نگارش ویژه برنامه را دریافت کنید.")
                .positiveColorRes(R.color.primary_dark)
                .positiveText("فعلا نه")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).neutralText("خرید نگارش ویژه")
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                        Intent goToMarket = new Intent(MainActivity.this, ShopActivity.class);
                        goToMarket.putExtra("starter_activity", "MainActivity");
                        startActivity(goToMarket);
                    }
                }).show();
    }

    /**
     * With "exit_dialog" false, the back button closes as usual. Otherwise the exit dialog appears
     * and only its neutral button finishes the activity; the positive button has no callback.
     */
    @Override
    public void onBackPressed() {
        if (!app_setting.getBoolean("exit_dialog", true)) {
            super.onBackPressed();
            return;
        }
        new MaterialDialog.Builder(this).typeface("IRANSansMobile_Medium.ttf", "IRANSansMobile_Medium.ttf")
                .titleGravity(GravityEnum.CENTER)
                .title("آیا می خواهید از برنامه خارج شوید؟")
                .buttonsGravity(GravityEnum.END)
                .titleColorRes(R.color.primary_dark)
                .positiveColorRes(R.color.primary_dark)
                .positiveText("ماندن")
                .neutralText("خروج")
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                }).show();
    }


    /**
     * Builds the three-tab bottom bar. Tab index 0 shows messageFragment, 1 SortFragment and 2
     * actionFragment, matching the order the items are added.
     */
    private void createBottombar() {
        bottomNavigation = findViewById(R.id.bottom_navigation);
        // Create items
        AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.tab1, R.drawable.ic_bottom_message, R.color.colorTab1);
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.tab2, R.drawable.ic_bottom_sort, R.color.colorTab2);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.tab3, R.drawable.ic_bottom_card, R.color.colorTab3);

        // Add items
        bottomNavigation.addItem(item1);
        bottomNavigation.addItem(item2);
        bottomNavigation.addItem(item3);

        // Display color under navigation bar
        bottomNavigation.setTranslucentNavigationEnabled(true);

        // Manage titles
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.SHOW_WHEN_ACTIVE);

        // setColored uses each item's color resource for the bar background as the selection
        // changes.
        bottomNavigation.setColored(true);

        // Set current item programmatically
        bottomNavigation.setCurrentItem(2);

        // Change colors
        bottomNavigation.setAccentColor(Color.parseColor("#3F51B5"));
        bottomNavigation.setInactiveColor(Color.parseColor("#757575"));

        // Set listeners
        bottomNavigation.setOnNavigationPositionListener(new AHBottomNavigation.OnNavigationPositionListener() {
            @Override
            public void onPositionChange(int y) {
            }
        });
        // Each selection begins a new transaction, replaces the container's fragment for that
        // index, and commits. Reselecting the current tab rebuilds its fragment because
        // wasSelected is ignored.
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Only positions 0 to 2 exist, since exactly three items were added above.
                switch (position) {
                    case 0:
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_fragment_containers, new messageFragment());
                        break;
                    case 1:
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_fragment_containers, new SortFragment());
                        break;
                    case 2:
                        transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_fragment_containers, new actionFragment());
                        break;
                }

                // Returning true tells the bar to accept the selection and show the tab as
                // selected.
                transaction.commit();
                return true;
            }
        });

    }

}

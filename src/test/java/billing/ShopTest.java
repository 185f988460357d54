/*
 * Robolectric tests that drive ShopActivity, PayWebViewActivity and MainActivity through clicks
 * and back presses, then check the toasts, started intents and stored version that follow. Before
 * each test a PayServer starts, the hamrahpay.host system property points at its local address,
 * and ANDROID_ID is set to dev1. A test adds entries to the server's paidCodes or paidDevices to
 * choose its answers. Replies arrive asynchronously, so results are read through await, which
 * idles the main looper between polls.
 */
package billing;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.valsalia.R;
import com.valsalia.TestUtil;
import com.valsalia.activity.AddNewCardActivity;
import com.valsalia.activity.MainActivity;
import com.valsalia.activity.PayWebViewActivity;
import com.valsalia.activity.ShopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Supplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// Shop: buying, recovery, error answers and back, against the billing stand-in.
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * A new server is made for each test and stopped after it.
     */
    PayServer server;
    /**
     * System property that the expected pay URLs are built from; each test points it at a local
     * server.
     */
    static final String host = "hamrahpay.host";

    @Before
    public void start() throws Exception {
        server = new PayServer(0);
        System.setProperty(host, "http://127.0.0.1:" + server.port());
        // The same id the recovery test marks as paid.
        deviceId("dev1");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void payOpensThePageAndBackVerifiesUnpaidThenPaid() {
        twoCards();
        MainActivity main = TestUtil.main().get();
        main.findViewById(R.id.textView_pay).performClick();
        // The click only records an intent; the test builds ShopActivity from that intent itself.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shop.findViewById(R.id.btn_pay).performClick();
        // The pay request completes off the main thread, so the started page intent is polled for.
        // Its pay_code is the last part of the page URL.
        Intent page = await(() -> shadowOf(shop).getNextStartedActivity());
        String code = page.getStringExtra("pay_code"), url = System.getProperty(host) + "/cart/app/pay/" + code;
        PayWebViewActivity pay = Robolectric.buildActivity(PayWebViewActivity.class, page).setup().get();
        assertEquals(url, ((EditText) pay.findViewById(R.id.editText_url)).getText().toString());
        WebView web = pay.findViewById(R.id.webView);
        // Loads a blank page first, so the click that follows has to bring the pay URL back.
        web.loadUrl("about:blank");
        pay.findViewById(R.id.imageView16).performClick();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // A page opened from a link carrying the same URL as data shows the same address.
        EditText link = Robolectric.buildActivity(PayWebViewActivity.class, new Intent().setData(Uri.parse(url))).setup().get().findViewById(R.id.editText_url);
        assertEquals(url, link.getText().toString());
        // Back is pressed while the server still counts the code as unpaid, so the error toast
        // must show and the pay button must stay visible.
        pay.onBackPressed();
        toast("تراکنش معتبر نمیباشد و یا با خطا مواجه شده است.");
        assertEquals(View.VISIBLE, TestUtil.main().get().findViewById(R.id.textView_pay).getVisibility());
        // Once the code is paid, back on a fresh page for the same intent reports success, and a
        // newly built main hides the pay button.
        server.paidCodes.add(code);
        Robolectric.buildActivity(PayWebViewActivity.class, page).setup().get().onBackPressed();
        toast("خرید با موفقیت انجام شد.");
        assertEquals(View.GONE, TestUtil.main().get().findViewById(R.id.textView_pay).getVisibility());
    }

    @Test
    public void recoveryOnAPaidDeviceMakesTheAppFullAndGoesBack() {
        // Marks this test's device id as one that has paid.
        server.paidDevices.add("dev1");
        ShopActivity shop = shop("MainActivity");
        shop.findViewById(R.id.btn_recovery).performClick();
        // Recovery must start MainActivity with enteredPass, finish the shop, and store full as
        // the version.
        Intent back = await(() -> shadowOf(shop).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("enteredPass", false));
        assertTrue(shop.isFinishing());
        assertEquals("full", shop.getSharedPreferences("app_version", 0).getString("version", ""));
    }

    @Test
    public void errorAnswersAndNoNetworkShowTheirMessages() throws Exception {
        // With an empty device id, the first click still goes to the PayServer and must show the
        // incomplete-data message.
        deviceId("");
        ShopActivity shop = shop("MainActivity");
        shop.findViewById(R.id.btn_pay).performClick();
        toast("اطلاعات ارسال شده ناقص است.");
        AtomicInteger hits = new AtomicInteger();
        String[] answer = {""};
        // Port 0 lets the system pick a free port. The handler counts each request and replies
        // with answer[0], a one-element array so the loop below can change it between clicks.
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fake.createContext("/", ex -> {
            hits.incrementAndGet();
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(answer[0].getBytes("UTF-8"));
            ex.close();
        });
        fake.start();
        System.setProperty(host, "http://127.0.0.1:" + fake.getAddress().getPort());
        String[][] cases = {{"SKU_NOT_FOUND", "شناسه کالا اشتباه است."},
                {"SELLER_BLOCKED", "حساب کاربری فروشنده بلاک شده است و یا فروش کالا متوقف شده است."}, {"", "m"}};
        for (String[] c : cases) {
            // For SKU_NOT_FOUND the body carries error false, status SKU_NOT_FOUND and message m,
            // and the fixed text for that status is expected. The empty status sends error true,
            // and then the server's own message m must show.
            answer[0] = "{\"error\":\"" + c[0].isEmpty() + "\",\"status\":\"" + c[0] + "\",\"message\":\"m\"}";
            shop.findViewById(R.id.btn_pay).performClick();
            toast(c[1]);
        }
        // With no active network the click must show the connection error. A fixed sleep is used
        // because there is no reply to wait for.
        shadowOf(shop.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shop.findViewById(R.id.btn_pay).performClick();
        Thread.sleep(300);
        assertEquals("خطا در برقراری ارتباط با اینترنت!", ShadowToast.getTextOfLatestToast());
        // Three hits means only the three case clicks reached this server, not the no-network
        // click.
        assertEquals(3, hits.get());
        fake.stop(0);
    }

    @Test
    public void backReturnsToTheCardForm() {
        twoCards();
        // With two cards already saved, pressing save on an insert-mode form starts ShopActivity.
        // Back from the shop must return to the form still in insert mode.
        AddNewCardActivity form = Robolectric.buildActivity(AddNewCardActivity.class, new Intent().putExtra("frm_mode", "insert")).setup().get();
        form.findViewById(R.id.btn_save).performClick();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        shop.onBackPressed();
        Intent back = shadowOf(shop).getNextStartedActivity();
        assertEquals(AddNewCardActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("insert", back.getStringExtra("frm_mode"));
    }

    static void deviceId(String id) {
        // Sets ANDROID_ID in Robolectric's secure settings; the tests vary the device id through
        // it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    static void twoCards() {
        // Main is started first, then two cards of the same bank are added.
        TestUtil.main();
        TestUtil.card("بانک ملت", "6104337800000001", "a", "1");
        TestUtil.card("بانک ملت", "6104337800000002", "b", "2");
    }

    static ShopActivity shop(String starter) {
        // starter_activity names the screen the shop returns to.
        return Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra("starter_activity", starter)).setup().get();
    }

    static void toast(String text) {
        // await gives null on timeout, so the assertion then fails showing null next to the
        // expected text.
        assertEquals(text, await(() -> text.equals(ShadowToast.getTextOfLatestToast()) ? text : null));
    }

    static <T> T await(Supplier<T> value) {
        // Runs at most 200 rounds of 50 ms, about ten seconds. Each round first runs whatever is
        // queued on the main looper, then polls.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            T v = value.get();
            if (v != null) return v;
            LockSupport.parkNanos(50_000_000);
        }
        return null;
    }
}

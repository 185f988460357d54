/*
 * Runs an in-app purchase against a remote billing service in two steps and unlocks the full
 * version on success. PayRequest posts the product sku and device id, then, depending on the
 * returned status, shows a message, opens PayWebViewActivity on the payment page, or unlocks at
 * once if the item was already bought. VerifyPayment posts a pay code to confirm a payment and
 * unlocks on success or on an earlier purchase. Both methods check connectivity first, send one
 * asynchronous form POST, and unlock through Activation, which stores a flag in shared
 * preferences.
 */
package com.valsalia.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valsalia.activity.PayWebViewActivity;
import com.valsalia.activity.ShopActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HamrayPay {

    // the billing service's address: the system property hamrahpay.host points it at another server
    private String host = System.getProperty("hamrahpay.host", "https://hamrahpay.com");
    private String PayRequestUrl = host + "/rest-api/pay-request";
    private String VerifyPaymentUrl = host + "/rest-api/verify-payment";
    /**
     * [pay_code] is a placeholder replaced with the code the pay request returns; for example,
     * code abc gives host + /cart/app/pay/abc.
     */
    private String PaymentUrl = host + "/cart/app/pay/[pay_code]";
    /**
     * Used for toasts, preferences, Volley and launching activities; the READY_TO_PAY and
     * BEFORE_PAID branches also cast it to ShopActivity, so it must be one whenever those branches
     * can run.
     */
    private Context mContext;

    public HamrayPay(Context context) {
        this.mContext = context;
    }

    /**
     * Asks the service to start a purchase of sku for device_id; it returns at once, and the
     * outcome is handled later in the listener, which Volley calls on the main thread.
     */
    public void PayRequest(final String  sku, final String device_id)
    {
        // With no Wi-Fi or mobile connection only a toast is shown and nothing is sent.
        if (!isNetworkAvailable(mContext))
        {
            Toast.makeText(mContext, "خطا در برقراری ارتباط با اینترنت!", Toast.LENGTH_LONG).show();
        }
        else {

            // A new queue is built on each call and carries only the one request added at the end.
            RequestQueue requestQueue = Volley.newRequestQueue(mContext);

            StringRequest request = new StringRequest(Request.Method.POST, PayRequestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Android's getString turns a JSON boolean into its text, so both
                                // false and "false" pass the check; a missing key throws
                                // JSONException, which the catch below only logs.
                                String error = jsonObject.getString("error");
                                if (error.equals("false")) {
                                    String status = jsonObject.getString("status");
                                    // A status not listed here falls through with no message and
                                    // no action.
                                    switch (status) {
                                        case "SELLER_BLOCKED":
                                            Toast.makeText(mContext, "حساب کاربری فروشنده بلاک شده است و یا فروش کالا متوقف شده است.", Toast.LENGTH_LONG).show();
                                            break;
                                        case "SKU_NOT_FOUND":
                                            Toast.makeText(mContext, "شناسه کالا اشتباه است.", Toast.LENGTH_LONG).show();
                                            break;
                                        case "BAD_PARAMETERS":
                                            Toast.makeText(mContext, "اطلاعات ارسال شده ناقص است.", Toast.LENGTH_LONG).show();
                                            break;
                                        case "READY_TO_PAY":
                                            String codePay = jsonObject.getString("pay_code");
                                            // Fills the placeholder in PaymentUrl with the code
                                            // just returned, giving the page the web view opens.
                                            String url = PaymentUrl.replace("[pay_code]", codePay);
                                            Intent intent = new Intent(mContext, PayWebViewActivity.class);
                                            intent.putExtra("url", url);
                                            intent.putExtra("pay_code", codePay);
                                            ((ShopActivity) mContext).startActivityForResult(intent, 200);
                                            break;
                                        case "BEFORE_PAID":
                                            Toast.makeText(mContext, "شما قبلا برنامه را خریداری نموده اید،برنامه شما به نسخه کامل ارتقاء یافت.", Toast.LENGTH_LONG).show();
                                            // Activation commits synchronously, so the
                                            // full-version flag is stored before the shop screen
                                            // is closed on the next line.
                                            Activation();
                                            ((ShopActivity) mContext).onBackPressed();
                                            break;
                                    }
                                } else {
                                    // When error is anything other than false, the server's own
                                    // message text is shown unchanged.
                                    Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Network and HTTP failures are only logged, so the user sees no
                            // message in that case.
                            error.printStackTrace();

                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    // Sent as a header next to the form-encoded body that Volley builds from
                    // getParams.
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("sku", sku);
                    params.put("device_id", device_id);
                    return params;
                }
            };

            requestQueue.add(request);
        }
    }

    /**
     * Confirms the payment identified by pay_code, such as a code returned by PayRequest with
     * READY_TO_PAY; it follows the same pattern: connectivity check, one asynchronous form POST,
     * and a toast for each outcome.
     */
    public void VerifyPayment(final String pay_code)
    {
        if (!isNetworkAvailable(mContext))
        {
            Toast.makeText(mContext, "خطا در برقراری ارتباط با اینترنت!", Toast.LENGTH_LONG).show();
        }
        else {

            RequestQueue requestQueue = Volley.newRequestQueue(mContext);

            StringRequest request = new StringRequest(Request.Method.POST, VerifyPaymentUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String error = jsonObject.getString("error");
                                if (error.equals("false"))
                                {
                                    String status = jsonObject.getString("status");
                                    switch (status)
                                    {
                                        // Only this status and BEFORE_PAID unlock; this path never
                                        // casts the context, so any Context works here.
                                        case "SUCCESSFUL_PAYMENT" :
                                            Toast.makeText(mContext, "خرید با موفقیت انجام شد.", Toast.LENGTH_LONG).show();
                                            Activation();
                                            break;
                                        case "INVALID_TRANSACTION" :
                                            Toast.makeText(mContext, "تراکنش معتبر نمیباشد و یا با خطا مواجه شده است.", Toast.LENGTH_LONG).show();
                                            break;
                                        case "BEFORE_PAID" :
                                            Toast.makeText(mContext, "شما قبلا برنامه را خریداری نموده اید،برنامه شما به نسخه کامل ارتقاء یافت.", Toast.LENGTH_LONG).show();
                                            Activation();
                                            break;
                                        case "BAD_PARAMETERS" :
                                            Toast.makeText(mContext, "اطلاعات ارسال شده ناقص است.", Toast.LENGTH_LONG).show();
                                            break;
                                    }
                                }
                                else {
                                    Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // As in PayRequest, failures are only logged and the user is not told.
                            error.printStackTrace();

                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded");
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    // The only field sent here; the sku and device id are not sent again.
                    params.put("pay_code", pay_code);

                    return params;
                }
            };

            requestQueue.add(request);
        }
    }

    /**
     * Marks the app as fully unlocked by writing version=full into the private app_version
     * preferences; repeated calls rewrite the same value. commit writes synchronously on the
     * calling thread, and its boolean result is ignored.
     */
    public void Activation()
    {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("app_version", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("version", "full");
        editor.commit();
    }

    /**
     * True only when an active network exists and its type is Wi-Fi or mobile; no network, or any
     * other type such as Ethernet, gives false. It reports the connection type, not whether the
     * billing service can be reached.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Runs a subscription payment through the Paytm PG SDK in four chained asynchronous steps, each
 * started from the success callback of the step before. First the server issues an order id, then
 * it returns a checksum for the request parameters, then the SDK payment screen collects payment,
 * and finally the server verifies the result. One PaytmPayload is filled in step by step and sent
 * with each server call, so the steps must run in that order. Every failure path ends in
 * showAlert, whose Retry button restarts from processForPayment and whose DONE button returns
 * RESULT_OK to the caller.
 */
package com.garriza.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.example.commonResources.MyCustomAlertDialog;
import com.garriza.android.AndroidUtilities;
import com.garriza.manager.DataSource;
import com.garriza.manager.MySharedPreference;
import com.garriza.model.PaytmPayload;
import com.garriza.model.loginmodule.User;
import com.garriza.rebook.R;
import com.garriza.sqlite.DBSource;
import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayTMActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton ibBack;
    ImageView imvBack;
    TextView lblStatus;
    AVLoadingIndicatorView loader;
    ImageView iconStatus;
    TextView statusMessage;
    TextView responseTitle;
    LinearLayout llPaymentStatus;
    /**
     * Logged-in user decoded from the JSON stored for the saved login email; processForPayment
     * reads its email as the customer id.
     */
    private User user;
    MyCustomAlertDialog alert;
    MySharedPreference mySharedPreference;
    /**
     * Shared state of the payment flow. It holds the login id and amount first, then the order id
     * and checksum, and finally the gateway's transaction details. It is rebuilt on every call to
     * processForPayment.
     */
    PaytmPayload paytmPayload;
    private DataSource dataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_tm);
        ibBack = findViewById(R.id.ib_Back);
        imvBack = findViewById(R.id.imv_Back);
        lblStatus = findViewById(R.id.lbl_status);
        loader = findViewById(R.id.loader);
        iconStatus = findViewById(R.id.icon_status);
        statusMessage = findViewById(R.id.status_message);
        responseTitle = findViewById(R.id.title_status);
        llPaymentStatus = findViewById(R.id.ll_Payment_Status);
        mySharedPreference = new MySharedPreference(this);

        dataSource = new DataSource(this);
        alert = new MyCustomAlertDialog(this);
        imvBack.setImageResource(R.drawable.ic_arrow_user_profile);

        //clickEvents
        ibBack.setOnClickListener(this);

        //initialization
        Gson g = new Gson();
        // The user is loaded here, before processForPayment runs, because the payload's login id
        // is read from this object.
        String jsonUser = DBSource.getUserDetails(PayTMActivity.this, mySharedPreference.getLoginEmail());
        if (jsonUser != null) {
            user = g.fromJson(jsonUser, User.class);
        }

        // The payment starts as soon as the screen is created; no button on the screen begins it.
        processForPayment();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_Back:
                onBackPressed();
                break;
        }
    }

    /**
     * Progress text shown while each step of the flow is running.
     */
    private void setStatus(String status) {
        lblStatus.setText(status);
    }

    /**
     * Step one builds a new payload from the user's email and the fixed amount, then asks the
     * server for an order id. A non-empty order id moves on to getChecksum. A missing, JSON-null
     * or empty id shows the generic failure alert.
     */
    private void processForPayment() {

        paytmPayload = new PaytmPayload();
        paytmPayload.setLogin_id(user.getLoginEmail());
        // The amount is sent as a decimal string and later becomes TXN_AMOUNT in the gateway
        // parameters.
        String amount = "400.00";
        paytmPayload.setTxn_amount(amount);
        setStatus("Preparing your subscription");
        //get orderId
        dataSource.getSubscriptionId(this, paytmPayload, new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    try {
                        String order_id = "";
                        // isValid keeps a JSON null from being read. For {"order_id": null} the id
                        // stays empty and the failure alert is shown.
                        if (isValid(response, "order_id")) {
                            order_id = response.getString("order_id");
                        }
                        if (isValid(response, "status")) {
                            String status = response.getString("status");
                        }

                        if (order_id == null || order_id.equals("")) {
                            showAlert("", "Unfortunately payment was rejected due to some technical issue", "FAILED", PayTMActivity.this);
                        } else {
                            paytmPayload.setOrder_ID(order_id);
                            getChecksum();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showAlert("", "Unfortunately payment was rejected due to some technical issue", "FAILED", PayTMActivity.this);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (!AndroidUtilities.isConnectionAvailable(PayTMActivity.this)) {
                    showAlert("", "Please check your Internet connection and try again.", "FAILED", PayTMActivity.this);
                } else {
                    showAlert("", "Unfortunately payment was rejected due to some technical issue", "FAILED", PayTMActivity.this);
                }
            }
        });

    }

    /**
     * Step two builds the parameter map now, after the order id is stored, so ORDER_ID and
     * CALLBACK_URL carry it. The server's CHECKSUMHASH is then added to the same map before the
     * map goes to placeOrder.
     */
    void getChecksum() {
        setStatus("Getting checksum value from the server");
        final HashMap<String, String> paramMap = preparePayTmParams();
        //get checksum_hash
        dataSource.getCheckSumHash(this, paytmPayload, new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    try {
                        paytmPayload.setChecksum_Hash(response.getString("CHECKSUMHASH"));
                        // The hash is put into the map before the empty check. An empty hash still
                        // stops the flow with the failure alert instead of placing the order.
                        paramMap.put("CHECKSUMHASH", paytmPayload.getChecksum_Hash());
                        if (!paytmPayload.getChecksum_Hash().equals("")) {
                            placeOrder(paramMap);
                        } else {
                            showAlert("", "Unfortunately payment was rejected due to some technical issue", "FAILED", PayTMActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showAlert("", "Unfortunately payment was rejected due to some technical issue", "FAILED", PayTMActivity.this);
                    }
                } else {
                    showAlert("", "Unfortunately payment was rejected due to some technical issue", "FAILED", PayTMActivity.this);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (!AndroidUtilities.isConnectionAvailable(PayTMActivity.this)) {
                    showAlert("", "Please check your Internet connection and try again.", "FAILED", PayTMActivity.this);
                } else {
                    showAlert("", "Unfortunately payment was rejected due to some technical issue", "FAILED", PayTMActivity.this);
                }
            }
        });

    }

    /**
     * Builds the gateway request parameters from the payload. It is called after setOrder_ID;
     * before that, ORDER_ID and the callback URL would hold null.
     */
    public HashMap<String, String> preparePayTmParams() {
        HashMap<String, String> paytmParams = new HashMap<>();
        //Parameters required for request Params
        paytmParams.put("CALLBACK_URL", "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=" + paytmPayload.getOrder_ID());
        paytmParams.put("CHANNEL_ID", "WAP");
        paytmParams.put("CUST_ID", paytmPayload.getLogin_id());
        paytmParams.put("INDUSTRY_TYPE_ID", "Retail");
        paytmParams.put("MID", "YOUR_PAYTM_MID");
        paytmParams.put("WEBSITE", "WEBSTAGING");
        paytmParams.put("ORDER_ID", paytmPayload.getOrder_ID());
        paytmParams.put("TXN_AMOUNT", paytmPayload.getTxn_amount());

        return paytmParams;
    }

    /**
     * Step three hands the signed parameters to the SDK's staging service and opens its payment
     * screen. Only onTransactionResponse continues the flow. Every error or cancel callback
     * finishes the activity without calling setResult, so the caller gets the default
     * RESULT_CANCELED.
     */
    public void placeOrder(HashMap<String, String> paytmParams) {
        setStatus("Redirecting to PayTM gateway");
        PaytmPGService Service = PaytmPGService.getStagingService();
        PaytmOrder Order = new PaytmOrder(paytmParams);
        Service.initialize(Order, null);

        Service.startPaymentTransaction(this, true, true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        finish();
                    }

                    @Override
                    public void onTransactionResponse(Bundle inResponse) {
                        Log.d("value", "value" + inResponse);
                        if (inResponse != null) {
                            // Either STATUS leads to the same four fields being copied into the
                            // payload, so verifyTransactionStatus on the server decides the
                            // outcome, not this branch.
                            if (inResponse.getString("STATUS").equalsIgnoreCase("TXN_SUCCESS")) {
                                // TXNID is read with get and String.valueOf, so a missing key
                                // becomes the text "null" rather than a null reference.
                                paytmPayload.setPayment_Gateway_ID(String.valueOf(inResponse.get("TXNID")));
                                paytmPayload.setTransaction_Checksum_Hash(inResponse.getString("CHECKSUMHASH"));
                                paytmPayload.setBank_txn_id(inResponse.getString("BANKTXNID"));
                                paytmPayload.setPayment_mode(inResponse.getString("PAYMENTMODE"));

                            } else {
                                paytmPayload.setPayment_Gateway_ID(String.valueOf(inResponse.get("TXNID")));
                                paytmPayload.setTransaction_Checksum_Hash(inResponse.getString("CHECKSUMHASH"));
                                paytmPayload.setBank_txn_id(inResponse.getString("BANKTXNID"));
                                paytmPayload.setPayment_mode(inResponse.getString("PAYMENTMODE"));
                            }
                            verifyTransactionStatus();
                        } else {
                            showAlert("", "Unfortunately payment was rejected due to some technical issue", "FAILED", PayTMActivity.this);
                        }
                    }

                    @Override
                    public void networkNotAvailable() {
                        finish();
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        finish();
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode,
                                                      String inErrorMessage, String inFailingUrl) {
                        finish();
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                        // Only the back-press cancel shows a message before closing; the other
                        // error callbacks close silently.
                        Toast.makeText(PayTMActivity.this, "Back pressed. Transaction cancelled", Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                        finish();
                    }
                });
    }

    /**
     * Step four sends the filled payload to the server. The COMPLETED dialog appears only when
     * IS_CHECKSUM_VALID equals COMPLETED, ignoring case; any other value shows the failure alert.
     */
    private void verifyTransactionStatus() {
        setStatus("Verifying transaction status on server");
        dataSource.getTransactionVerificationSubscription(PayTMActivity.this, paytmPayload, new DataSource.JSONObjectApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    try {
                        if (response.getString("IS_CHECKSUM_VALID").equalsIgnoreCase("COMPLETED")) {
                            showAlert("", "COMPLETED", "COMPLETED", PayTMActivity.this);
                        } else {
                            showAlert("", "Unfortunately payment was rejected due to some technical issue", "FAILED", PayTMActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error, like the null response below, is routed into onFailure,
                        // so it gets the same connectivity-based message as a failed request.
                        onFailure(e);
                    }
                } else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (!AndroidUtilities.isConnectionAvailable(PayTMActivity.this)) {
                    showAlert("", "Please check your Internet connection and try again.", "FAILED", PayTMActivity.this);
                } else {
                    showAlert("", "Unfortunately payment was rejected due to some technical issue", "FAILED", PayTMActivity.this);
                }
            }
        });

    }

    /**
     * Replaces the loader and progress label with the result panel. True shows a check icon with
     * thank-you text; false shows a cross icon with failure text.
     */
    private void showOrderStatus(boolean status) {
        loader.setVisibility(View.GONE);
        lblStatus.setVisibility(View.GONE);
        if (status) {
            iconStatus.setImageResource(R.drawable.baseline_check_black_18);
            iconStatus.setColorFilter(ContextCompat.getColor(this, R.color.paytm_integration_ok));
            responseTitle.setText("THANK YOU");
            statusMessage.setText("Subscription process has done successfully!");
        } else {
            iconStatus.setImageResource(R.drawable.baseline_close_black_18);
            iconStatus.setColorFilter(ContextCompat.getColor(this, R.color.paytm_integration_failed));
            responseTitle.setText("SUBSCRIPTION FAILED");
            statusMessage.setText("Subscription couldn't be done. Plase contact support.");
        }
        llPaymentStatus.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * True only when both arguments are non-null and the key exists with a non-null value. Both
     * {"status": null} and a missing key return false.
     */
    public static boolean isValid(JSONObject result, String key) throws JSONException {
        return (result != null && key != null && result.has(key) && !result.isNull(key));
    }

    /**
     * Shows the flow's result dialog, with buttonTitle selecting the mode. FAILED shows Retry and
     * Cancel; COMPLETED shows a single large centred message with DONE; any other value leaves the
     * layout's defaults. An empty title or message keeps the text already in the layout.
     */
    private void showAlert(String title, String message, String buttonTitle, Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog cannot be cancelled, so it closes only through its buttons and the flow
        // always continues from one of them.
        builder.setCancelable(false);
        // The layout is inflated with the activity's own inflater; the context argument only feeds
        // the builder.
        View layout = getLayoutInflater().inflate(R.layout.alert_pop_up_subscription, null);
        final Button btnFirst = layout.findViewById(R.id.btn_First);
        final Button btnSecond = layout.findViewById(R.id.btn_Second);
        final TextView tvHeaderTitle = layout.findViewById(R.id.tv_Header_Title);
        final TextView tvBody = layout.findViewById(R.id.tv_Body);
        final TextView tvPriceDetail = layout.findViewById(R.id.tv_Price_Detail);
        builder.setView(layout);

        if (!title.equals("")) {
            tvHeaderTitle.setText(title);
        }

        if (!message.equals("")) {
            tvBody.setText(message);
        }

        if (buttonTitle.equals("FAILED")) {
            btnFirst.setText("Retry");
            btnSecond.setText("Cancel");
            tvPriceDetail.setVisibility(View.GONE);
        } else if (buttonTitle.equals("COMPLETED")) {
            btnFirst.setText("DONE");
            btnSecond.setVisibility(View.GONE);
            tvHeaderTitle.setVisibility(View.GONE);
            tvPriceDetail.setVisibility(View.GONE);
            tvBody.setTextSize(40);
            tvBody.setGravity(Gravity.CENTER);
        }
        final AlertDialog alert = builder.create();
        // A transparent window background keeps the default dialog frame from drawing behind the
        // custom layout.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alert.show();
        // Listeners are attached after show and act on the dialog created above. Retry calls
        // processForPayment, which starts over with a new payload and a new order id request.
        btnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                if (buttonTitle.equals("FAILED")) {
                    processForPayment();
                } else if (buttonTitle.equals("COMPLETED")) {
                    Intent returnIntent = new Intent();
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            }
        });

        // In FAILED mode Cancel closes the activity without a result; in any other mode this
        // button only dismisses the dialog.
        btnSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                if (buttonTitle.equals("FAILED")) {
                    finish();
                }

            }
        });
    }

}

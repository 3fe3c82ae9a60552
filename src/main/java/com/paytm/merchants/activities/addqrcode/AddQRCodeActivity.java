/*
 * Lists the QR codes stored for the merchant and lets the user add one by scanning. onCreate asks
 * for the list through getData, and the JSON reply's "merchantData" and "merchantWarehouseData"
 * arrays are parsed with Gson into one list, which is shown either in the RecyclerView or as an
 * empty-state layout. Each request passes its action code to getResponseListener, and the listener
 * then hands the response to the matching branch of updateUi. A successful return from
 * ScanQRCodeActivity reloads the list.
 */
package com.paytm.merchants.activities.addqrcode;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.adapters.QRcodeListAdapter;
import com.paytm.merchants.models.qrcode.QRCodeModel;
import com.paytm.merchants.utils.Permissions;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AddQRCodeActivity extends AppCompatActivity {

    /**
     * The action codes run 1 to 4. They serve as getData actions, and ACTION_SCAN_QR_CODE also
     * serves as the activity request code.
     */
    public static final int ACTION_ADD_QRCODE = 1;
    public static final int ACTION_GET_QRCODE_LIST = ACTION_ADD_QRCODE + 1;
    public static final int ACTION_SCAN_QR_CODE = ACTION_GET_QRCODE_LIST + 1;
    public static final int ACTION_VIEW_PRODUCT_QR_CODE = ACTION_SCAN_QR_CODE + 1;
    public LinearLayout qrCodesListLayout;
    public LinearLayout noQRCodeLinearLayout;
    public LinearLayoutManager mLayoutManager;
    public RecyclerView recycler_list_QrCodes;
    public QRcodeListAdapter qrCodeListAdapter;
    public ProgressDialog progressDialog;


    public List<QRCodeModel> qrCodesList = new ArrayList<>();
    public List<String> warehouseList = new ArrayList<>();


    /**
     * The first call hands qrCodesList to a new adapter. Later calls pass the existing adapter the
     * list given here and notify it.
     */
    private void doAfterFetchQRCodeList(List<QRCodeModel> qrCodesList) {
        if (qrCodeListAdapter != null) {
            qrCodeListAdapter.setList(qrCodesList);
            qrCodeListAdapter.notifyDataSetChanged();
        } else {
            qrCodeListAdapter = new QRcodeListAdapter(this, qrCodesList);
            recycler_list_QrCodes.setAdapter(qrCodeListAdapter);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_qr_code);
        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.store_qrcode_text));

        // One dialog is created here and reused: every request shows it, and both the response
        // path and the error path dismiss it.
        progressDialog = Utils.creatingProgressDialog(this, null, null);
        qrCodesListLayout = findViewById(R.id.qrCodesListLayout);
        noQRCodeLinearLayout = findViewById(R.id.noQRCodeLinearLayout);
        recycler_list_QrCodes = findViewById(R.id.recycler_list_QrCodes);
        recycler_list_QrCodes.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recycler_list_QrCodes.setLayoutManager(mLayoutManager);
        findViewById(R.id.addQRCodeLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code ACTION_SCAN_QR_CODE lets onActivityResult know when to reload
                // the list; a fixed "qrcode" extra is passed to the scanner.
                startActivityForResult(new Intent(getApplicationContext(), ScanQRCodeActivity.class).putExtra("qrcode","487889GHT"), ACTION_SCAN_QR_CODE);
            }
        });

        // On Marshmallow and later, read-storage permission is requested if it is missing; the
        // list load below goes ahead without waiting for the user's answer.
        if (Utils.isMarshMallowOrLater()) {
            if (!Permissions.canReadStorage()) {
                Permissions.checkReadStoragePermission(this);
            }
        }

        getData(ACTION_GET_QRCODE_LIST);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When the device is offline, this only shows a toast and returns, and the dialog is never
     * shown. Any action other than the two cases below does nothing.
     */
    public void getData(int action) {

        if (!Utils.isNetworkEnabled(this)) {
            ToastUtils.showToast(this, getString(R.string.error_heading));
            return;
        }

        switch (action) {

            case ACTION_GET_QRCODE_LIST:
                progressDialog.show();
                // GET request for the stored list; its reply is routed to updateUi with
                // ACTION_GET_QRCODE_LIST.
                StringRequest getWarehouseListRequest = new StringRequest(this, Request.Method.GET, UrlBuilder.getQRCodeList(this), getResponseListener(action), getErrorListener());
                VolleyWrapper.getRequestQueue().add(getWarehouseListRequest);
                break;

            case ACTION_VIEW_PRODUCT_QR_CODE:
                progressDialog.show();

                // POST request with no body set here; its reply goes to the
                // ACTION_VIEW_PRODUCT_QR_CODE branch of updateUi.
                StringRequest productQRCodeRequest = new StringRequest(this, Request.Method.POST,
                    "https://wallet.merchant-app.example/wallet-merchant/v4/fetchQrCodeDetails",
                    getResponseListener(action), getErrorListener());

                VolleyWrapper.getRequestQueue().add(productQRCodeRequest);
                break;
        }
    }

    /**
     * The listener captures the action, so each reply reaches the updateUi branch for the request
     * that made it; anything updateUi throws is caught and logged here.
     */
    private Response.Listener getResponseListener(final int action) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    AddQRCodeActivity.this.updateUi(action, response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * One error handler serves every action: it logs the error and dismisses the dialog, leaving
     * whatever list or empty state was already shown.
     */
    private Response.ErrorListener getErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                AddQRCodeActivity.this.progressDialog.dismiss();
            }
        };
    }

    private void updateUi(int action, String response) {

        switch (action) {

            // The dialog is dismissed before parsing, so malformed JSON is only logged and the
            // dialog still goes away.
            case ACTION_GET_QRCODE_LIST:
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // A new list is built on every load, so a reload replaces the shown entries
                    // rather than adding to them. For example, 2 merchant entries and 3 warehouse
                    // entries give 5 rows, with the merchant entries first.
                    List<QRCodeModel> qrCodesList = new ArrayList<>();

                    if (jsonObject.has("merchantData")) {
                        QRCodeModel qrcodeModel[] = new Gson().fromJson(jsonObject.getJSONArray("merchantData").toString(), QRCodeModel[].class);
                        qrCodesList.addAll(Arrays.asList(qrcodeModel));
                    }

                    if (jsonObject.has("merchantWarehouseData")) {
                        QRCodeModel qrcodeModel[] = new Gson().fromJson(jsonObject.getJSONArray("merchantWarehouseData").toString(), QRCodeModel[].class);
                        qrCodesList.addAll(Arrays.asList(qrcodeModel));
                    }

                    // When neither array is present or both are empty, the empty-state layout is
                    // shown and the list layout is hidden.
                    if (qrCodesList.isEmpty()) {
                        noQRCodeLinearLayout.setVisibility(View.VISIBLE);
                        qrCodesListLayout.setVisibility(View.GONE);
                    } else {
                        noQRCodeLinearLayout.setVisibility(View.GONE);
                        qrCodesListLayout.setVisibility(View.VISIBLE);
                        doAfterFetchQRCodeList(qrCodesList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case ACTION_VIEW_PRODUCT_QR_CODE:
                // For this action the reply is not used; only the dialog is dismissed.
                progressDialog.dismiss();
                try {
                    System.out.print("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTION_SCAN_QR_CODE:
                // A cancelled scan leaves the current list as it is; only RESULT_OK triggers a
                // reload.
                if (resultCode == RESULT_OK) {
                    getData(ACTION_GET_QRCODE_LIST);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Opens the model's deeplink with ACTION_VIEW, so whichever app handles that link takes over,
     * then plays the forward slide animation.
     */
    public void viewProductQRCODEAction(QRCodeModel qrCodeModel) {
       String actionLITE=qrCodeModel.deeplink;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(actionLITE)));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

}

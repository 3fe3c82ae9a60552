/*
 * Shows the items of one express-checkout order, passed in as JSON, and lets the merchant tick
 * items, optionally enter an invoice number, and post a handover request. onCreate parses the
 * intent's "OrdersList" into Orders, fills the header from the first order and hands the list to
 * the adapter, while isShowInvoiceNoLayout reads stored merchant info to set invoice visibility,
 * paytmInvoice and warehouseId. Pressing the handover button runs performMarkHandoverAction, which
 * opens either a sheet asking for a four-character pickup code (openBottomSheet) or one that
 * submits at once (expressCheckoutWithCode). Both paths build the same JSON body through
 * getJsonObjHandoverOrder from the shared markModel and the checked orders, then show a success or
 * error panel from the reply.
 */
package com.paytm.merchants.activities.expresscheckout;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.adapters.OrdersExpressCheckoutAdapter;
import com.paytm.merchants.models.expresscheckout.Orders;
import com.paytm.merchants.models.response.NewMerchantAccountInfo;
import com.paytm.merchants.models.response.Warehouse;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.ExpandableLinearLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the click listener for its own back arrow, handover button, details header
 * and clear icon; onClick dispatches on the view id.
 */
public class OrderDetailMarkHandoverActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Button background colours: the first marks a submit button whose code is not yet complete,
     * the second one whose code is complete or which now reads Done.
     */
    public static final String GRAY_COLOR = "#999999";
    public static final String PAYTM_COLOR = "#EF4E28";
    public ImageView backArrowImage, arrowOrderDetailImage, clearFieldInvoiceImage, tickIcon;
    public TextView orderIdText, orderCreationDateText, paymentTextView, nameTextView, mobileTextView, itemsTextView;
    public EditText edtInvoiceNo;
    public Button btnMarkHandover;
    public RecyclerView recycler_list_items;
    public OrdersExpressCheckoutAdapter mOrderListAdapter;
    public LinearLayout orderDetailLabelLinearLayout, ordersLayout;
    public ExpandableLinearLayout orderDetailsSectionLayout;
    public LinearLayoutManager mLayoutManager;
    public ProgressDialog progressDialog;
    /**
     * One model instance shared by both submit paths. Each path overwrites pickUp, warranty and
     * paytmInvoice, but invoice is only overwritten while the invoice field is visible, so
     * otherwise it keeps whatever an earlier submission stored.
     */
    public MarkHandoverModel markModel = new MarkHandoverModel();
    /**
     * True until the first layout pass of the orders layout, which flips the details section once
     * and clears this flag so later layout changes leave the section alone.
     */
    public boolean isOpen = true;
    public TextInputLayout editTextInvoiceNoLayout;
    /**
     * expCode comes from the "ExpressCode" extra; paytmInvoice and warehouseId are set by
     * isShowInvoiceNoLayout. warehouseId starts empty, and getJsonObjHandoverOrder leaves out
     * warehouse_id while it stays empty.
     */
    public String expCode, paytmInvoice, warehouseId = "";
    public static final int ACTION_SCAN_QR_CODE_NEW = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_detail_markhandover);
        // Keeps the keyboard closed on entry even though the invoice field can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        backArrowImage = findViewById(R.id.backArrowImage);
        orderIdText = findViewById(R.id.orderIdText);
        orderCreationDateText = findViewById(R.id.orderCreationDateText);
        clearFieldInvoiceImage = findViewById(R.id.clearFieldInvoiceImage);
        edtInvoiceNo = findViewById(R.id.edtInvoiceNo);
        nameTextView = findViewById(R.id.nameTextView);
        mobileTextView = findViewById(R.id.mobileTextView);
        paymentTextView = findViewById(R.id.paymentTextView);
        tickIcon = findViewById(R.id.tickIcon);
        itemsTextView = findViewById(R.id.itemsTextView);
        btnMarkHandover = findViewById(R.id.btnMarkHandover);
        editTextInvoiceNoLayout = findViewById(R.id.editTextInvoiceNoLayout);
        recycler_list_items = findViewById(R.id.recycler_list_items);
        orderDetailLabelLinearLayout = findViewById(R.id.orderDetailLabelLinearLayout);
        arrowOrderDetailImage = findViewById(R.id.arrowOrderDetailImage);
        orderDetailsSectionLayout = findViewById(R.id.orderDetailsSectionLayout);
        ordersLayout = findViewById(R.id.ordersLayout);

        recycler_list_items.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recycler_list_items.setLayoutManager(mLayoutManager);
        // This single progress dialog is shown and dismissed around every network call in the
        // class.
        progressDialog = Utils.creatingProgressDialog(this, null, null);

        backArrowImage.setOnClickListener(this);
        btnMarkHandover.setOnClickListener(this);
        orderDetailLabelLinearLayout.setOnClickListener(this);
        clearFieldInvoiceImage.setOnClickListener(this);
        // Kept as a field because openBottomSheet prefills the code boxes from it and the resend
        // handler may replace it.
        expCode = getIntent().getStringExtra("ExpressCode");
        String list = getIntent().getStringExtra("OrdersList");

        // Runs before the list is parsed, so invoice visibility and the warehouse values are
        // settled before either submit path reads them.
        isShowInvoiceNoLayout();
        try {
            Gson gson = new Gson();
            // The extra holds a JSON array of Orders. Any parse failure, including a missing
            // extra, drops into the catch, leaving the header text unset and no adapter attached.
            List<Orders> orderList = Arrays.asList(gson.fromJson(list, Orders[].class));
            if (orderList != null) {
                setDataOrdersData(orderList);

                mOrderListAdapter = new OrdersExpressCheckoutAdapter(orderList, this);
                recycler_list_items.setAdapter(mOrderListAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        recycler_list_items.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        ordersLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only the first layout pass toggles the details section; for example, a section
                // that starts expanded collapses once here and its arrow is deselected.
                if (isOpen) {
                    isAnyExpandLayoutOpen();
                    isOpen = false;
                }
            }
        });

        edtInvoiceNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon appears only while the invoice field has text; tapping it empties
                // the field, which hides the icon again through this watcher.
                if (editable.length() == 0) {
                    clearFieldInvoiceImage.setVisibility(View.GONE);
                } else {
                    clearFieldInvoiceImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows the pickup-code bottom sheet for the given orders and wires its submit, resend, close
     * and retry actions. The submit button has two roles: while its label equals the submit string
     * it validates the code and posts the handover. Once a successful reply relabels it with the
     * done string, the next tap dismisses the sheet and finishes the activity.
     */
    public void openBottomSheet(final List<Orders> ordersList, final Context context) {
        final LinearLayout pickupCodeLayout, successPickupLayout, errorLinearLayout, retryLayout;
        final Button btnSubmit;
        FrameLayout closeIconLayout;
        TextView errorMsgText, resendCodeText, codeErrorMsgText, invoiceNoTextView, orderNoTextView, amtTextView, statusTextView;
        final EditText editTextOne, editTextTwo, editTextThree, editTextFour;

        View view = getLayoutInflater().inflate(R.layout.layout_bottom_express_checkout, null);
        pickupCodeLayout = (LinearLayout) view.findViewById(R.id.pickupCodeLayout);
        successPickupLayout = (LinearLayout) view.findViewById(R.id.successPickupLayout);
        errorLinearLayout = (LinearLayout) view.findViewById(R.id.errorLinearLayout);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        closeIconLayout = (FrameLayout) view.findViewById(R.id.closeIconLayout);
        resendCodeText = (TextView) view.findViewById(R.id.resendCodeText);
        codeErrorMsgText = (TextView) view.findViewById(R.id.codeErrorMsgText);
        editTextOne = (EditText) view.findViewById(R.id.editTextOne);
        editTextTwo = (EditText) view.findViewById(R.id.editTextTwo);
        editTextThree = (EditText) view.findViewById(R.id.editTextThree);
        editTextFour = (EditText) view.findViewById(R.id.editTextFour);
        errorMsgText = (TextView) view.findViewById(R.id.errorMsgText);
        retryLayout = (LinearLayout) view.findViewById(R.id.retryLinearLayout);

        invoiceNoTextView = (TextView) view.findViewById(R.id.invoiceNoTextView);
        orderNoTextView = (TextView) view.findViewById(R.id.orderNoTextView);
        amtTextView = (TextView) view.findViewById(R.id.amtTextView);
        statusTextView = (TextView) view.findViewById(R.id.statusTextView);

        // A code shorter than six characters is split across the four boxes; the branch reads
        // positions 0 to 3, so it relies on expCode holding at least four characters. The watcher
        // is added only after this, so these setText calls don't trigger it, which is why the
        // button colour and focus are set here directly.
        if (expCode.length() < 6) {
            editTextOne.setText("" + expCode.charAt(0));
            editTextTwo.setText("" + expCode.charAt(1));
            editTextThree.setText("" + expCode.charAt(2));
            editTextFour.setText("" + expCode.charAt(3));
            editTextOne.setSelection(editTextOne.getText().length());
            editTextTwo.setSelection(editTextTwo.getText().length());
            editTextThree.setSelection(editTextThree.getText().length());
            editTextFour.setSelection(editTextFour.getText().length());
            btnSubmit.setBackgroundColor(Color.parseColor(PAYTM_COLOR));
            editTextFour.requestFocus();
        }

        // One watcher is shared by all four boxes, so it cannot tell which box changed; it checks
        // the boxes in order and the last requestFocus wins. Typing into box two with box one
        // filled moves focus to two and then three, ending on three. Clearing box four with the
        // rest filled ends on box three.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit first greys the button. Only a one-character edit that leaves box
                // four filled restores the accent colour and hides the keyboard.
                btnSubmit.setBackgroundColor(Color.parseColor(GRAY_COLOR));
                if (editable.length() == 1) {
                    // Focus Next  EditText
                    if (editTextOne.length() == 1)
                        editTextTwo.requestFocus();
                    if (editTextTwo.length() == 1)
                        editTextThree.requestFocus();
                    if (editTextThree.length() == 1)
                        editTextFour.requestFocus();
                    if (editTextFour.length() == 1) {
                        // All four digits of the code are entered
                        btnSubmit.setBackgroundColor(Color.parseColor(PAYTM_COLOR));
                        //hide keyboard
                        ((InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editTextFour.getWindowToken(), 0);
                    }
                } else if (editable.length() == 0) {
                    // Focus previous EditText
                    if (editTextFour.length() == 0)
                        editTextThree.requestFocus();
                    if (editTextThree.length() == 0)
                        editTextTwo.requestFocus();
                    if (editTextTwo.length() == 0)
                        editTextOne.requestFocus();
                }
            }
        };

        editTextOne.addTextChangedListener(textWatcher);
        editTextTwo.addTextChangedListener(textWatcher);
        editTextThree.addTextChangedListener(textWatcher);
        editTextFour.addTextChangedListener(textWatcher);

        // The MaterialDialogSheet style, full width, wrap-content height and bottom gravity make a
        // plain Dialog act as a bottom sheet. It is cancelable, so the back key dismisses it
        // without submitting.
        final Dialog bottomSheetDialog = new Dialog(OrderDetailMarkHandoverActivity.this, R.style.MaterialDialogSheet);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomSheetDialog.show();

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnSubmit.getText().toString().equalsIgnoreCase(getString(R.string.submit))) {
                    // Joins the four boxes; for example, 4, 7, 1 and 9 give "4719". Fewer than
                    // four characters means a box is empty, so a toast asks for the code instead
                    // of posting.
                    String mPickupCode = editTextOne.getEditableText().toString() + editTextTwo.getEditableText().toString() + editTextThree.getEditableText().toString() + editTextFour.getEditableText().toString();

                    if (mPickupCode.equalsIgnoreCase("") || mPickupCode.length() < 4) {
                        ToastUtils.showToast(OrderDetailMarkHandoverActivity.this, getString(R.string.enter_pickup_code_text));
                    } else {
                        // warranty is always "1" here. invoice is taken from the field only when
                        // the field is visible, matching the same check in
                        // getJsonObjHandoverOrder.
                        markModel.pickUp = mPickupCode;
                        markModel.warranty = "1";
                        markModel.paytmInvoice = paytmInvoice;
                        if (editTextInvoiceNoLayout.getVisibility() == View.VISIBLE) {
                            markModel.invoice = edtInvoiceNo.getEditableText().toString();
                        }

                        progressDialog.show();
                        StringRequest stringRequest = new StringRequest(OrderDetailMarkHandoverActivity.this, StringRequest.Method.POST,
                                UrlBuilder.submitMarkHandover(OrderDetailMarkHandoverActivity.this), new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    progressDialog.dismiss();
                                    JSONObject jsonObject = new JSONObject(response);
                                    // A reply with an "error" key is a failure whatever its
                                    // statusCode. INVALID_PICKUP_CODE keeps the code entry on
                                    // screen with outlined boxes and an inline message so the
                                    // merchant can retry. Any other error swaps in the error panel
                                    // and hides the button while keeping its space (INVISIBLE
                                    // rather than GONE).
                                    if (jsonObject.has("error")) {
                                        String error = jsonObject.getString("error");
                                        if (error.equalsIgnoreCase("INVALID_PICKUP_CODE")) {
                                            editTextOne.setBackgroundResource(R.drawable.otp_rectangle_box_drawable);
                                            editTextTwo.setBackgroundResource(R.drawable.otp_rectangle_box_drawable);
                                            editTextThree.setBackgroundResource(R.drawable.otp_rectangle_box_drawable);
                                            editTextFour.setBackgroundResource(R.drawable.otp_rectangle_box_drawable);
                                            codeErrorMsgText.setVisibility(View.VISIBLE);
                                        } else {
                                            errorMsgText.setText(error);
                                            errorLinearLayout.setVisibility(View.VISIBLE);
                                            pickupCodeLayout.setVisibility(View.GONE);
                                            btnSubmit.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        // Success needs statusCode equal to "200". Any other code,
                                        // or a missing key (which throws into the catch), leaves
                                        // the sheet unchanged apart from the dismissed progress
                                        // dialog.
                                        String statusCode = jsonObject.getString("statusCode");
                                        if (statusCode.equalsIgnoreCase("200")) {
                                            successPickupLayout.setVisibility(View.VISIBLE);
                                            pickupCodeLayout.setVisibility(View.GONE);
                                            btnSubmit.setBackgroundColor(Color.parseColor(PAYTM_COLOR));
                                            btnSubmit.setText(getString(R.string.done));
                                            invoiceNoTextView.setText(markModel.invoice);
                                            orderNoTextView.setText(ordersList.get(0).order_id);
                                            statusTextView.setText(getString(R.string.delivered_text));
                                            // The amount shown sums the prices of checked orders
                                            // only; for example, checked prices 150 and 250 with
                                            // an unchecked 99 give the currency string followed by
                                            // " 400".
                                            Long mTotalAmount = 0L;
                                            for (int i = 0; i < ordersList.size(); i++) {
                                                if (ordersList.get(i).isChecked) {
                                                    mTotalAmount = mTotalAmount + Long.valueOf(ordersList.get(i).price);
                                                }
                                            }
                                            amtTextView.setText(getString(R.string.curr) + " " + mTotalAmount);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();
                                error.printStackTrace();
                            }
                        });
                        // The body is built from the model just filled and from the orders'
                        // current checked flags.
                        stringRequest.setBody(getJsonObjHandoverOrder(ordersList, markModel).toString());
                        Map<String, String> map = new HashMap<>();
                        map.put("Content-Type", "application/json");
                        stringRequest.setHeader(map);
                        // 20-second timeout and zero retries, so Volley does not send a slow
                        // handover a second time.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
                        VolleyWrapper.getRequestQueue().add(stringRequest);
                    }
                } else {
                    bottomSheetDialog.dismiss();
                    finish();
                }
            }
        });

        resendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code shorter than six characters is replaced by the first order's id before
                // the resend URL is built. This overwrites the field, so the prefill check in a
                // later opening of this sheet tests that id instead.
                if (expCode.length() < 6) {
                    expCode = ordersList.get(0).order_id;
                }
                progressDialog.show();
                StringRequest stringRequest = new StringRequest(OrderDetailMarkHandoverActivity.this, StringRequest.Method.POST, UrlBuilder.resendPickupCode(OrderDetailMarkHandoverActivity.this, expCode), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();
                            JSONObject jsonObject = new JSONObject(response);
                            String meassage = jsonObject.getString("message");
                            // Only a case-insensitive match of this exact message shows the
                            // confirmation toast. Other messages show nothing, and a missing key
                            // throws into the catch.
                            if (meassage.equalsIgnoreCase("Successfully created code")) {
                                ToastUtils.showToast(OrderDetailMarkHandoverActivity.this, "Successfully resend code");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        error.printStackTrace();
                    }
                });
                VolleyWrapper.getRequestQueue().add(stringRequest);
            }
        });

        // Tapping the success panel closes the sheet but, unlike the Done button, keeps the
        // activity open.
        successPickupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(OrderDetailMarkHandoverActivity.this, "Clicked success icon", Toast.LENGTH_SHORT).show();
                bottomSheetDialog.dismiss();
            }
        });

        closeIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(OrderDetailMarkHandoverActivity.this);
                bottomSheetDialog.dismiss();
            }
        });

        // Retry behaves like close: it hides the keyboard and dismisses the sheet without
        // resending, so the merchant starts again from the handover button.
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(OrderDetailMarkHandoverActivity.this);
                bottomSheetDialog.dismiss();
            }
        });
    }

    /**
     * Handover path for orders that all qualify as store pickups. No code is asked for, so the
     * sheet opens with code entry and button hidden and the request is posted at once. It uses the
     * same model and JSON builder as openBottomSheet, with pickUp cleared so no pickup_code key is
     * sent.
     */
    private void expressCheckoutWithCode(final List<Orders> ordersList, Context context) {
        final LinearLayout pickupCodeLayout, successPickupLayout, errorLinearLayout, retryLayout;
        final Button btnSubmit;
        FrameLayout closeIconLayout;
        TextView errorMsgText, pickupcodeMsg, invoiceNoTextView, orderNoTextView, amtTextView, statusTextView;

        View view = getLayoutInflater().inflate(R.layout.layout_bottom_express_checkout, null);
        pickupCodeLayout = (LinearLayout) view.findViewById(R.id.pickupCodeLayout);
        successPickupLayout = (LinearLayout) view.findViewById(R.id.successPickupLayout);
        errorLinearLayout = (LinearLayout) view.findViewById(R.id.errorLinearLayout);
        btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
        closeIconLayout = (FrameLayout) view.findViewById(R.id.closeIconLayout);
        errorMsgText = (TextView) view.findViewById(R.id.errorMsgText);
        retryLayout = (LinearLayout) view.findViewById(R.id.retryLinearLayout);
        pickupcodeMsg = (TextView) view.findViewById(R.id.txt_pickup_status);

        invoiceNoTextView = (TextView) view.findViewById(R.id.invoiceNoTextView);
        orderNoTextView = (TextView) view.findViewById(R.id.orderNoTextView);
        amtTextView = (TextView) view.findViewById(R.id.amtTextView);
        statusTextView = (TextView) view.findViewById(R.id.statusTextView);

        // Both stay hidden until the reply arrives; only a success brings the button back,
        // relabelled as Done.
        pickupCodeLayout.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);

        final Dialog bottomSheetDialog = new Dialog(OrderDetailMarkHandoverActivity.this, R.style.MaterialDialogSheet);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCancelable(true);
        bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomSheetDialog.show();

        // Clearing pickUp matters because markModel is shared: otherwise a code from an earlier
        // openBottomSheet attempt would be sent again.
        markModel.pickUp = null;
        markModel.warranty = "1";
        markModel.paytmInvoice = paytmInvoice;
        if (editTextInvoiceNoLayout.getVisibility() == View.VISIBLE) {
            markModel.invoice = edtInvoiceNo.getEditableText().toString();
        }

        //Api call

        progressDialog.show();
        StringRequest stringRequest = new StringRequest(OrderDetailMarkHandoverActivity.this, StringRequest.Method.POST,
                UrlBuilder.submitMarkHandover(OrderDetailMarkHandoverActivity.this), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    // Every error, including an invalid code, shows the error panel, since this
                    // sheet has no code entry to retry with.
                    if (jsonObject.has("error")) {
                        String error = jsonObject.getString("error");
                        errorMsgText.setText(error);
                        errorLinearLayout.setVisibility(View.VISIBLE);
                        btnSubmit.setVisibility(View.GONE);
                    } else {
                        String statusCode = jsonObject.getString("statusCode");
                        // On "200" the status text, details and Done button are filled as in
                        // openBottomSheet, with the same total over checked orders only.
                        if (statusCode.equalsIgnoreCase("200")) {
                            pickupcodeMsg.setText("Order Delivered!");
                            successPickupLayout.setVisibility(View.VISIBLE);
                            btnSubmit.setVisibility(View.VISIBLE);
                            btnSubmit.setBackgroundColor(Color.parseColor(PAYTM_COLOR));
                            btnSubmit.setText(getString(R.string.done));
                            invoiceNoTextView.setText(markModel.invoice);
                            orderNoTextView.setText(ordersList.get(0).order_id);
                            statusTextView.setText(getString(R.string.delivered_text));
                            Long mTotalAmount = 0L;
                            for (int i = 0; i < ordersList.size(); i++) {
                                if (ordersList.get(i).isChecked) {
                                    mTotalAmount = mTotalAmount + Long.valueOf(ordersList.get(i).price);
                                }
                            }
                            amtTextView.setText(getString(R.string.curr) + " " + mTotalAmount);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                error.printStackTrace();
            }
        });
        stringRequest.setBody(getJsonObjHandoverOrder(ordersList, markModel).toString());
        Map<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json");
        stringRequest.setHeader(map);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        VolleyWrapper.getRequestQueue().add(stringRequest);

        successPickupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(OrderDetailMarkHandoverActivity.this, "Clicked success icon", Toast.LENGTH_SHORT).show();
                bottomSheetDialog.dismiss();
            }
        });

        closeIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(OrderDetailMarkHandoverActivity.this);
                bottomSheetDialog.dismiss();
            }
        });

        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(OrderDetailMarkHandoverActivity.this);
                bottomSheetDialog.dismiss();
            }
        });

        // The button becomes visible only after a success, so this tap always means Done: close
        // the sheet, then the activity.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Sets invoice entry and two request values from the stored merchant info JSON, using only the
     * first account's warehouses. The field is shown if any warehouse has self_invoice 1.
     * paytmInvoice and warehouseId are overwritten for each warehouse, so the last warehouse
     * decides paytmInvoice and the last type-4 warehouse supplies warehouseId. For example,
     * [self_invoice 1, type 4, id A] followed by [self_invoice 0, type 2] gives a visible field,
     * paytmInvoice "1" and warehouseId A. Missing or malformed data throws into the catch, leaving
     * the layout's own visibility.
     */
    private void isShowInvoiceNoLayout() {
        try {
            String json = AppSharedPreference.getString("user_info_json", "", this);
            Gson gson = new Gson();
            NewMerchantAccountInfo[] merchantAccountInfos = gson.fromJson(json, NewMerchantAccountInfo[].class);
            final List<Warehouse> mwarehouse = merchantAccountInfos[0].warehouse;
            for (int i = 0; i < mwarehouse.size(); i++) {
                if (mwarehouse.get(i).self_invoice == 1) {
                    editTextInvoiceNoLayout.setVisibility(View.VISIBLE);
                    break;
                }
            }
            for (int i = 0; i < mwarehouse.size(); i++) {
                if (mwarehouse.get(i).self_invoice == 1) {
                    // A self-invoicing warehouse maps to "0" and any other to "1".
                    paytmInvoice = "0";
                } else {
                    paytmInvoice = "1";
                }

                if (mwarehouse.get(i).type == 4) {
                    warehouseId = mwarehouse.get(i).warehouse_id;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the handover body. With a code, a visible invoice field and one checked order it
     * looks like
     * {"pickup_code":"4719","isCOD":0,"paytm_invoice":"1","invoice":"INV1","items":[{"id":…,"order_id":…,"imei":…}],"warehouse_id":"A"}.
     * Keys are left out when pickUp is null, the invoice field is hidden or warehouseId is empty.
     * isCOD is always 0. On failure it logs and returns whatever was built so far.
     */
    private JSONObject getJsonObjHandoverOrder(List<Orders> mListOrders, MarkHandoverModel markModel) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (markModel.pickUp != null) {
                jsonObject.put("pickup_code", markModel.pickUp);
            }

            jsonObject.put("isCOD", 0);
            jsonObject.put("paytm_invoice", markModel.paytmInvoice);
            if (editTextInvoiceNoLayout.getVisibility() == View.VISIBLE) {
                jsonObject.put("invoice", markModel.invoice);
            }
            jsonObject.put("items", getJsonArrayHandover(mListOrders));
            if (!warehouseId.equalsIgnoreCase("")) {
                jsonObject.put("warehouse_id", warehouseId);
            }
            Log.d("paytm", "send obj: " + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Only checked orders become items, each carrying id, order_id and imei. The array would be
     * empty if nothing were checked, but performMarkHandoverAction refuses to submit in that case.
     */
    private JSONArray getJsonArrayHandover(List<Orders> mList) {
        JSONArray orders = new JSONArray();
        try {
            for (int i = 0; i < mList.size(); i++) {
                Orders listOrder = mList.get(i);
                if (listOrder.isChecked) {
                    JSONObject orderJSONObject = new JSONObject();
                    orderJSONObject.put("id", listOrder.id);
                    orderJSONObject.put("order_id", listOrder.order_id);
                    orderJSONObject.put("imei", listOrder.imei);
                    orders.put(orderJSONObject);
                }
            }
            Log.d("paytm", "send obj: " + orders.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orders;
    }

    /**
     * Flips the details section and sets the arrow's selected state to match the new state:
     * selected means expanded.
     */
    private void isAnyExpandLayoutOpen() {
        if (orderDetailsSectionLayout.isExpanded()) {
            orderDetailsSectionLayout.toggle();
            arrowOrderDetailImage.setSelected(false);
        } else {
            orderDetailsSectionLayout.toggle();
            arrowOrderDetailImage.setSelected(true);
        }
    }

    /**
     * Fills the header from the first order only; an empty list leaves it untouched. If the first
     * payment's method is PAY_AT_COUNTER it shows "Pay at Counter". Otherwise, including when
     * there are no payments, isCOD 0 shows "Prepaid" with the tick and any other value shows
     * "Business Advance Account" without it.
     */
    private void setDataOrdersData(List<Orders> ordersList) {
        if (ordersList.size() > 0) {
            Orders mordersModel = ordersList.get(0);
            orderIdText.setText("Order No. " + mordersModel.order_id);
            orderCreationDateText.setText("Ordered on " + Utils.formatDate(mordersModel.created_at, null));
            nameTextView.setText(mordersModel.order.customer_firstname + " " + mordersModel.order.customer_lastname);
            mobileTextView.setText(mordersModel.order.phone);
            if (mordersModel.order.payments.size() != 0) {
                if ((mordersModel.order.payments.get(0).payment_method).equals("PAY_AT_COUNTER")) {
                    paymentTextView.setText("Pay at Counter");
                    tickIcon.setVisibility(View.GONE);
                } else {
                    if (mordersModel.isCOD == 0) {
                        paymentTextView.setText("Prepaid");
                        tickIcon.setVisibility(View.VISIBLE);
                    } else {
                        paymentTextView.setText("Business Advance Account");
                        tickIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                if (mordersModel.isCOD == 0) {
                    paymentTextView.setText("Prepaid");
                    tickIcon.setVisibility(View.VISIBLE);
                } else {
                    paymentTextView.setText("Business Advance Account");
                    tickIcon.setVisibility(View.GONE);
                }
            }
            itemsTextView.setText(String.valueOf(mordersModel.order.order_item_count));
        }
    }

    /**
     * Validates and routes a handover. When the invoice field is visible it must be non-empty.
     * Each checked order is counted, and it also counts as a store pickup when its custom_text4
     * JSON has an "ii" object with w_t equal to 4 and Utils.isPickAtStore accepts custom_text1.
     * The no-code path runs only if every checked order qualifies; for example, 3 checked with 2
     * qualifying opens the pickup-code sheet.
     */
    private void performMarkHandoverAction() {
        String invoiceNo = edtInvoiceNo.getEditableText().toString();
        if (editTextInvoiceNoLayout.getVisibility() == View.VISIBLE && invoiceNo.equalsIgnoreCase("")) {
            edtInvoiceNo.setError(getString(R.string.enter_invoice_no_text));
            edtInvoiceNo.requestFocus();
        } else {
            List<Orders> mListOrders = mOrderListAdapter.getOrdersList();
            boolean isItemChenked = false;
            int countItem = 0;
            int selectItem = 0;
            for (int i = 0; i < mListOrders.size(); i++) {
                if (mListOrders.get(i).isChecked) {
                    countItem++;
                    isItemChenked = true;
                    try {
                        JSONObject jsonObject = new JSONObject(mListOrders.get(i).custom_text4);
                        if (jsonObject.has("ii")){
                            JSONObject iiObj = jsonObject.getJSONObject("ii");
                            if (iiObj.getInt("w_t") == 4 && Utils.isPickAtStore(mListOrders.get(i).custom_text1)){
                                selectItem++;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // With nothing checked both counts are 0 and this is true, which is why isItemChenked
            // is tested first.
            boolean isPickAtStore = countItem == selectItem;
            if (isItemChenked) {
                if (isPickAtStore) {
                    expressCheckoutWithCode(mListOrders, this);
                } else {
                    openBottomSheet(mListOrders, this);
                }
            } else {
                ToastUtils.showToast(this, getString(R.string.select_one_item_text));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes straight to the adapter; no request code is filtered here.
        mOrderListAdapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the four views registered in onCreate; any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.backArrowImage:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;

            case R.id.btnMarkHandover:
                performMarkHandoverAction();
                break;

            case R.id.orderDetailLabelLinearLayout:
                isAnyExpandLayoutOpen();
                break;

            case R.id.clearFieldInvoiceImage:
                edtInvoiceNo.setText("");
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home action behaves like the back arrow, with the same slide animation.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds the values for the next handover request; getJsonObjHandoverOrder reads pickUp,
     * paytmInvoice and invoice from it.
     */
    public class MarkHandoverModel {
        public String pickUp;
        public String paytmInvoice;
        public String warranty;
        public String invoice;
        public String pickUpCode;
    }
}

/*
 * Shows one support ticket, fetched by case number from a ticket-detail endpoint. onCreate reads
 * the case number, subject and created date from the intent extras, binds the views and queues the
 * request. The response listener then fills one of two layouts: an empty JSON array shows a
 * fallback built from the intent's subject and date. A record of type Case Management fills the
 * catalog table row by row, and any other record fills the mail-style helpdesk view. A parsing
 * error is printed and stops filling at the failing field, so fields set before it stay shown.
 */
package com.paytm.merchants.activities.helpdesk;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketDetailActivity extends AppCompatActivity {
    public ProgressBar mProgressBar;
    public TextView txtTicketSubject, txtStatus, txtCreatedDate, txtTicketNo, txtFormAddress, txtToAddress, txtMailBody, txtAttachments;
    public LinearLayout linCatalogHistory, linHelpdeskHistory;
    /**
     * caseno, subject and createdDate come from the extras caseno, sub and date. subject and
     * createdDate are used only by the empty-response fallback.
     */
    public String token, caseno, subject, createdDate;

    /**
     * Inflates one title/description row and appends it to linCatalogHistory, so rows appear in
     * call order. org.json's getString returns the text null for a JSON null value, so both a Java
     * null and that literal show as a blank description.
     */
    private void addCatalogRow(String title, String desc) {
        try {
            View view = getLayoutInflater().inflate(R.layout.list_item_support_history_catalog, null);
            TextView txtTitle = view.findViewById(R.id.txt_title);
            txtTitle.setText(title);
            if (desc == null || desc.equals("null")) {
                TextView txtDesc = view.findViewById(R.id.txt_desc);
                txtDesc.setText("");
            } else {
                TextView txtDesc = view.findViewById(R.id.txt_desc);
                txtDesc.setText(desc);
            }
            linCatalogHistory.addView(view);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Binds the views by id. It must run before loadTicketDetail because the response listener
     * writes into these fields.
     */
    private void initComponents() {
        try {
            Toolbar toolBar = findViewById(R.id.tool_bar);
            toolBar.setTitle(getResources().getString(R.string.ticket_detail));
            setSupportActionBar(toolBar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            txtTicketSubject = findViewById(R.id.txt_ticket_subject);
            txtStatus = findViewById(R.id.txt_ticket_subject);
            txtCreatedDate = findViewById(R.id.txt_created_on);
            txtTicketNo = findViewById(R.id.txt_ticket_no);
            txtFormAddress = findViewById(R.id.txt_from_add);
            txtToAddress = findViewById(R.id.txt_to_add);
            txtMailBody = findViewById(R.id.txt_mail_body);
            txtAttachments = findViewById(R.id.txt_attachments);
            mProgressBar = findViewById(R.id.progress);
            linCatalogHistory = findViewById(R.id.linCatalog);
            linHelpdeskHistory = findViewById(R.id.linHelpdesk);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadTicketDetail(final String caseNo, final String mToken) {
        try {
            // The case number is placed into the URL by UrlBuilder.
            String url = UrlBuilder.getAPI_SUPPORTS_TICKET_DETAIL(getApplicationContext(), caseNo);

            StringRequest request = new StringRequest(getApplicationContext(), Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("detail", String.valueOf(response));

                    if (null != response) {
                        try {
                            // A reply of exactly [] means no detail record exists. The helpdesk
                            // view is then shown with the description and attachment sections
                            // hidden, and the ticket number, subject and date come from the
                            // intent, not the server.
                            if (response.equals("[]")) {
                                linHelpdeskHistory.setVisibility(View.VISIBLE);
                                txtAttachments.setVisibility(View.GONE);
                                findViewById(R.id.txtDesc).setVisibility(View.GONE);
                                findViewById(R.id.txtAtch).setVisibility(View.GONE);
                                txtTicketNo.setText("Ticket ID: " + caseNo);
                                txtFormAddress.setText("We are working on your ticket. In case the ticket has been marked solved, but you are still facing issues, then please raise a fresh ticket.");
                                txtTicketSubject.setText(subject);
                                txtCreatedDate.setText(Utils.formatDate(createdDate, null));
                            } else {
                                // Only the first element of a non-empty array is rendered.
                                JSONArray jsonArray = new JSONArray(response);
                                setHelpdeskTicketDetail(jsonArray.getJSONObject(0));
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    } else {
                        ToastUtils.showToast(getApplicationContext(), "Ticket Info not found");
                    }
                    // Runs after either branch, including after a caught parse failure, so the
                    // spinner always goes away once a response arrives.
                    mProgressBar.setVisibility(View.GONE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures and timeouts hide the spinner and show the Volley error's
                    // text as a toast.
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();

                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/json");
                    params.put("merchant_id", Utils.getMerchantId(getApplicationContext()));
                    String session = AppSharedPreference.getString("ff.sid", null, getApplicationContext());
                    if (null != session) {
                        params.put("Cookie", "ff.sid=" + session + ";");
                    }
                    return params;
                }
            };

            // Each attempt has a 10000 ms initial timeout, with Volley's default retry count and
            // backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleyWrapper.getRequestQueue().add(request);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds thirteen rows in a fixed order. Every key is required, so a missing key throws at that
     * row and the rows already added stay on screen.
     */
    private void setCatalogTicketDetail(JSONObject data) {
        try {
            addCatalogRow("Ticket No", data.getString("ticketnumber"));
            addCatalogRow("Created Date/Time", Utils.formatDate(data.getString("createdDT"), null));
            addCatalogRow("Tentative live Date", data.getString("TentativeLD"));
            addCatalogRow("Primary Category", data.getString("PrimaryCategory"));
            addCatalogRow("Catalogue Type", data.getString("CatatlogueType"));
            addCatalogRow("Current Stage", data.getString("Currentstage"));
            addCatalogRow("Status", data.getString("status"));
            addCatalogRow("Shared SKU count", data.getString("SharedSKUcount"));
            addCatalogRow("SKU in progress", data.getString("SKUInProgress"));
            addCatalogRow("Live SKU count", data.getString("LiveSKUCount"));
            addCatalogRow("SKU Rejected", data.getString("SKURejected"));
            addCatalogRow("Reason", data.getString("closereason"));
            addCatalogRow("Rejected Reason", data.getString("rejectedreason"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setHelpdeskTicketDetail(JSONObject data) {
        try {
            // If recordtype is absent, getString throws, and neither section's visibility is
            // changed.
            if (data.getString("recordtype").equals("Case Management")) {
                linHelpdeskHistory.setVisibility(View.GONE);
                linCatalogHistory.setVisibility(View.VISIBLE);
                setCatalogTicketDetail(data);
            } else {
                linHelpdeskHistory.setVisibility(View.VISIBLE);
                linCatalogHistory.setVisibility(View.GONE);

                // Subject, number and created date come from the first ticketdetails entry. From,
                // to and body come from the top-level object.
                txtTicketSubject.setText((data.getJSONArray("ticketdetails").getJSONObject(0)).getString("ticketsub"));
                txtTicketNo.setText("Ticket ID: " + data.getJSONArray("ticketdetails").getJSONObject(0).getString("ticketno"));
                txtCreatedDate.setText(Utils.formatDate(data.getJSONArray("ticketdetails").getJSONObject(0).getString("ticketcreateddate"), null));
                txtFormAddress.setText("From: " + data.getString("fromaddress"));
                txtToAddress.setText("To: " + data.getString("toaddress"));
                txtMailBody.setText(data.getString("emailtextbody"));
                // A missing attachments key throws and leaves the attachment text as laid out,
                // while an empty array gives an empty string. Each name gets a trailing newline,
                // so a.pdf and b.png become a.pdf\nb.png\n.
                JSONArray jsonArray = data.getJSONArray("ticketdetails").getJSONObject(0).getJSONArray("attachments");
                String attachments = "";
                if (null != jsonArray && jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        attachments += jsonArray.getJSONObject(i).getString("attfilename") + "\n";
                    }
                }
                txtAttachments.setText(attachments);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_detail);
        caseno = getIntent().getStringExtra("caseno");
        subject = getIntent().getStringExtra("sub");
        createdDate = getIntent().getStringExtra("date");
        // Views must be bound before the request is queued, because the listeners write into them.
        initComponents();
        loadTicketDetail(caseno, token);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow closes this screen without setting a result.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Lets a merchant enter quantities for catalog products and send them to a warehouse as one
 * inventory update. onCreate inflates the layout. initComponents then reads the tab id, warehouse
 * id and warehouse name from the launching intent and requests the first page of products. A
 * scroll listener requests each further page, keyed on the id of the last loaded product. Each
 * response is appended to the shared mCatalogList, which ProductShipmentAdapter displays and from
 * whose items the shipUnit values are read back. The create_shipment menu item gathers every
 * product with a non-empty shipUnit and sends them together in a single PUT request.
 */
package com.paytm.merchants.activities.warehouse;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.adapters.ProductShipmentAdapter;
import com.paytm.merchants.models.ctalog.CatalogItem;
import com.paytm.merchants.models.response.CatalogResponse;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateShipmentActivity extends AppCompatActivity {
    public RecyclerView mRecyclerView;
    public LinearLayoutManager mLayoutManager;
    public List<CatalogResponse> mCatalogList;
    public ProductShipmentAdapter mProductShipmentAdapter;
    public ProgressBar mProgressBar;
    public TextView mTxtStatus, mTxtShiperName;
    /**
     * True while a page request is in flight; the scroll listener starts no new request until a
     * response or an error clears it.
     */
    public boolean loading = true;
    /**
     * Comes from the intent extra "tabid" and is -1 when that extra is absent; only the value 0
     * narrows product requests to this warehouse.
     */
    public int tabId;
    /**
     * Holds the count from the latest catalog response and is reset to 0 before each response is
     * read; pagination continues only while it is positive.
     */
    public int count;
    public String warehouseId;
    /**
     * Builds one JSON entry for each adapter item whose shipUnit is non-null and non-empty. For
     * example, items with shipUnit "5", "" and null give an array of one object with warehouse_id,
     * product_id and quantity "5". The quantity is sent as the string held in shipUnit, and an
     * item whose put throws is left out while the loop goes on.
     */
    private JSONArray getProductUnitForShipment() {
        JSONArray mArray = new JSONArray();
        final List<CatalogResponse> list = mProductShipmentAdapter.getList();
        for (int i = 0; i < list.size(); i++) {
            CatalogResponse item = list.get(i);
            String ss = item.shipUnit;
            if (ss != null && !ss.equals("")) {
                JSONObject mJson = new JSONObject();
                try {
                    mJson.put("warehouse_id", warehouseId);
                    mJson.put("product_id", item.id);
                    mJson.put("quantity",item.shipUnit);
                    mArray.put(mJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return mArray;
    }

    /**
     * Must run before onCreate adds the scroll listener, because it assigns mRecyclerView and
     * mLayoutManager; if a view is missing, the NullPointerException is caught and the later
     * fields stay unset.
     */
    private void initComponents() {
        try {
            Toolbar toolbar = findViewById(R.id.tool_bar);
            toolbar.setTitle("Create Shipment");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Intent intent = getIntent();
             tabId = intent.getIntExtra("tabid",-1);
             warehouseId = intent.getStringExtra("warehouseid");
            mRecyclerView = findViewById(R.id.recycler_product_list);
            mProgressBar = findViewById(R.id.progress);
            mTxtStatus = findViewById(R.id.txtMsg);
            mTxtShiperName = findViewById(R.id.txt_shiper_name);
            mTxtShiperName.setText(intent.getStringExtra("warehousename"));
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mCatalogList = new ArrayList<>();
            // The adapter holds the same list object that updateProductList later appends to, and
            // the cast holds because the list was created as an ArrayList just above.
            mProductShipmentAdapter = new ProductShipmentAdapter(this, (ArrayList<CatalogResponse>) mCatalogList);
            mRecyclerView.setAdapter(mProductShipmentAdapter);
            // The first page uses the base product URL, with no after_id.
            loadCatalogList(UrlBuilder.getShipmentProductURL(this));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets loading and shows the progress bar before queuing the request, so the scroll listener
     * can't start a second page in the meantime. Both listeners clear loading and hide the
     * progress bar. On success the response count and products are stored; on failure a toast is
     * shown and count keeps its previous value.
     */
    private void loadCatalogList(String url) {
        try {
            // For tab 0 the warehouse id is appended as fulfillment_service_id. This applies to
            // the first URL and to every pagination URL, since both pass through here.
            if(tabId == 0){
                url += "&fulfillment_service_id="+warehouseId;
            }
            loading = true;
            mProgressBar.setVisibility(View.VISIBLE);
            mTxtStatus.setVisibility(View.GONE);

            // making fresh volley request and getting json
            GsonRequest<CatalogItem> catalogRequest = new GsonRequest<CatalogItem>(this,
                    url, CatalogItem.class,
                    new Response.Listener<CatalogItem>() {
                        @Override
                        public void onResponse(CatalogItem response) {
                            try {
                                loading = false;
                                mProgressBar.setVisibility(View.GONE);
                                // A null response leaves count at 0, which stops further
                                // pagination.
                                count = 0;
                                if (response != null) {
                                    count = response.count;
                                    updateProductList(response.products);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loading = false;
                            mProgressBar.setVisibility(View.GONE);
                            ToastUtils.showToast(CreateShipmentActivity.this, "Unable to load products");
                        }
                    }
            );
            VolleyWrapper.getRequestQueue().add(catalogRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from the create_shipment menu item. If no product has a unit entered, it shows a toast
     * and sends nothing. Otherwise the entries are wrapped as {"data": [...]} and sent as a JSON
     * body in a PUT to the merchant's inventory endpoint, which is built from the merchant id in
     * Utils. The progress dialog is dismissed on both success and error, but only success shows a
     * toast.
     */
    private void submitCreateShipment(){
        try {
            JSONArray mArray = getProductUnitForShipment();
            if (mArray == null || mArray.length() == 0) {
                ToastUtils.showToast(this, "Please Enter Product Unit");
                return;
            }
            JSONObject mJson = new JSONObject();
            mJson.put("data",mArray);
            String createShipmentURL = "https://merchant-api.example/v3/oneview/merchant/"+ Utils.getMerchantId(this)+"/inventory";
            ProgressDialog progressDialogQC = Utils.showProgressDialog( this,null,null);
            StringRequest gsonRequest = new StringRequest(this, Request.Method.PUT,createShipmentURL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                progressDialogQC.dismiss();
                                Log.e("response",response);
                                ToastUtils.showToast(getApplicationContext(),"Shipment Created");

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialogQC.dismiss();

                }
            });
            gsonRequest.setBody(mJson.toString());
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            gsonRequest.setHeader(headers);

            VolleyWrapper.getRequestQueue().add(gsonRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Appends the new page to mCatalogList rather than replacing it, then passes the list back to
     * the adapter and refreshes it. The status text is shown only while the whole accumulated list
     * is still empty.
     */
    private void updateProductList(List<CatalogResponse> mProductList) {
        try {
            mCatalogList.addAll(mProductList);
            if (mProductShipmentAdapter == null) {
                mProductShipmentAdapter = new ProductShipmentAdapter(this, (ArrayList<CatalogResponse>) mCatalogList);
                mRecyclerView.setAdapter(mProductShipmentAdapter);
            } else {

                mProductShipmentAdapter.setList(mCatalogList);
                mProductShipmentAdapter.notifyDataSetChanged();
            }
            if (mCatalogList.size() == 0) {
                mTxtStatus.setVisibility(View.VISIBLE);
            } else {
                mTxtStatus.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_shipment);
        initComponents();
        // Requests the next page once the last item is on screen. For example, with 10 children
        // visible starting at position 40 of 50 items, 10 + 40 >= 50 triggers a request, whose
        // after_id is the id of the last loaded product.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if (!loading) {
                            // load the next page once the end of the list is visible
                            if (count > 0 && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                String itemPaginationUrl = UrlBuilder.getShipmentProductURL(getApplicationContext())
                                      +"&after_id="+mCatalogList.get(mCatalogList.size()-1).id;
                                loadCatalogList(itemPaginationUrl);
                            }
                    }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_create_shipment, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes the screen, and the create_shipment item submits the entered units.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            case R.id.create_shipment:
                submitCreateShipment();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }
}

/*
 * Collects a new catalog product's details and passes them, as one JSON string, to
 * AddProductCatalogSubmitActivity. On create it reads the category, vertical and return-policy ids
 * from the launching intent. It then fetches that category's attributes with Volley and builds a
 * labelled spinner, multi-select spinner or text field for each one, in a mandatory or an optional
 * container. Photos come from the camera, the system picker or the embedded gallery fragment, go
 * through UploadImageActivity, and come back as thumbnails; the folderName field marks the default
 * image. On submit, isDataValid checks the fixed fields and reads the attribute rows into mHashMap
 * and jsonArray, then addMoreProductDetailAction packs it all.
 */
package com.paytm.merchants.activities.addproductcatalog;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.BaseKeyListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.catalog.UploadImageActivity;
import com.paytm.merchants.adapters.CatalogBrandListAdapter;
import com.paytm.merchants.adapters.GalleryListAdapter;
import com.paytm.merchants.models.ProductValues;
import com.paytm.merchants.models.response.ImageUploadResponse;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.Permissions;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.HeaderGridView;
import com.paytm.merchants.widget.MultiSelectionSpinner;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own submit button and as the TextWatcher for the three
 * package-dimension fields that init registers, so the weight label refreshes after every edit to
 * them.
 */
public class AddProductCatalogActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {
    /**
     * performCropImage starts the crop intent with the literal 2, which matches this value.
     */
    public static final int ACTION_CROP_IMAGE = 2;
    public static final int REQUEST_SELECT_CATEGORY = 3;
    /**
     * Request code that onActivityResult matches for the camera result. Picker results use the
     * literal 100 and upload results the literal 101 instead of named constants.
     */
    public static final int REQUEST_TAKE_PHOTO = 1;
    public int TAG = 0;
    public Button btnAddMoreDetail;
    /**
     * The file the camera app writes into; dispatchTakePictureIntent resets it to null and then
     * creates it before each capture.
     */
    public File imgFile;
    public AutoCompleteTextView mAutoBrand;
    /**
     * Read from the "categoryId" extra, defaulting to 0. It is used both in the attribute URL and
     * as category_id in the submitted payload.
     */
    public int mCategoryId;
    public Uri mCropImagedUri;
    /**
     * Absolute path of the pending camera file, set before the camera starts because the camera
     * result carries no path. It is saved across recreation so the result can still be matched to
     * the file.
     */
    public String mCurrentPhotoPath;
    public EditText mEdtBreadth;
    public EditText mEdtHeight;
    public EditText mEdtLength;
    public EditText mEdtMRP;
    public EditText mEdtMerchantSku;
    public EditText mEdtProductBreadth;
    public EditText mEdtProductHeight;
    public EditText mEdtProductLength;
    public EditText mEdtProductName;
    public EditText mEdtSellingPrice;
    public EditText mEdtWeight;
    public Uri mFinalImageUri;
    public ImageView mImgAddmore;
    public LayoutInflater mInflater;
    public LinearLayout mLnrAttributeContainer;
    public LinearLayout mLnrDimensProduct;
    public LinearLayout mLnrImagesContainer;
    public LinearLayout mLnrLayout;
    public LinearLayout mLnrMandatoryAttributeContainer;
    public ProgressBar mProgressBar;
    /**
     * Taken from the intent and handed unchanged to the submit screen.
     */
    public int mReturnPolicyId;
    public Spinner mSpinDimenType;
    public Spinner mSpinShipInDays;
    public Spinner mSpinWeightType;
    public TextView mTextWeight;
    public TextView mTvMandatory;
    public TextView mTxvCatName;
    public TextView mTxvDimesProductHeader;
    public TextView mTxvHelp;
    public CheckedTextView mTxvOptional;
    public int mVeticalId;
    /**
     * Intent extra "category". showMandatoryDynamicFields calls replace on it during onCreate, so
     * the launching intent must supply it.
     */
    public String selectedCategory;
    public Toolbar toolbar;
    public ViewPager pager;
    /**
     * Rows added to the optional and mandatory containers. inflateLayout uses them to decide
     * whether each section's header shows, and addLable uses their parity to pick a container.
     */
    public int mAttributeCount = 0;
    public int mMandatoryAttributeCount = 0;
    /**
     * Number of dimension attributes seen by doAfterFetchDimentions, capped at 2; a value of
     * exactly 1 switches every row to the multi-select layout.
     */
    public int countIsDimenstion = 0;
    public boolean isInflateAttrLayout = true;
    /**
     * Attribute label to chosen value, plus "<label> Unit" keys for unit spinners. Each entry
     * becomes a top-level key in the payload. Nothing shown clears the map, so a later submit
     * attempt overwrites keys but keeps the others.
     */
    public HashMap<String, String> mHashMap = new HashMap<>();
    /**
     * Values for the attribute labelled exactly "Size". It is sent as the "Size" array, and only
     * when it is non-empty.
     */
    public JSONArray jsonArray = new JSONArray();
    public boolean isDetails = false;
    /**
     * Null until the first upload. It then holds the folder of the image marked as default.
     * isDataValid refuses to submit while it is null, and isFormFilled counts a non-null value as
     * a filled form.
     */
    public String folderName = null;
    /**
     * Set only when a brand suggestion is picked. isDataValid requires the typed brand text to
     * equal this value, so the brand is either empty or a picked suggestion.
     */
    public String mBrandName = "";
    public String mBrandId = "";
    /**
     * Set by getSpinnerDataMandatory when a mandatory row is empty; isDataValid resets it before
     * each read.
     */
    public boolean isMissingFields = false;
    /**
     * One entry per completed upload, in upload order. A thumbnail's R.id.img tag is its index
     * here. Deleted images stay in the list with deleted set to true, so those indices keep
     * pointing at the right entries.
     */
    public ArrayList<ImageUploadResponse> arrayImageUpload = new ArrayList<>();
    public String mPolicyText;

    /**
     * Only the pending camera path is stored here; it is the one value onActivityResult needs
     * after the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera path first, so a capture that finished while the activity was gone
        // still finds its file.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
        setContentView(R.layout.activity_new_add_product_catalog);
        // The keyboard stays closed when the form opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Every view field is looked up here, so this call must come before any line below that
        // touches them.
        init();
        // Registration pairs with the unregister call in onDestroy; while registered,
        // onProductAdded can close this form.
        Utils.getOttoBusInstance().register(this);
        // Missing extras become 0 and are sent as "0" in the URL and the payload.
        this.mReturnPolicyId = getIntent().getIntExtra("returnPolicyId", 0);
        this.mVeticalId = getIntent().getIntExtra("verticalId", 0);
        this.mCategoryId = getIntent().getIntExtra("categoryId", 0);
        this.selectedCategory = getIntent().getStringExtra("category");
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE. The inflater is used
        // later for attribute rows and thumbnails.
        this.mInflater = (LayoutInflater) getSystemService("layout_inflater");
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        this.toolbar = toolbar;
        toolbar.setTitle(getString(R.string.add_new_product));
        this.mAutoBrand.setAdapter(new CatalogBrandListAdapter(this, R.layout.layout_brand_auto));
        // Position 0 is a placeholder that isDataValid and isFormFilled compare against.
        // addMoreProductDetailAction parses the chosen entry as an int, and validation ensures
        // only "2" or "3" reaches it.
        ArrayList<String> shippingList = new ArrayList<>();
        shippingList.add(getString(R.string.select_days));
        shippingList.add("2");
        shippingList.add("3");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, shippingList);
        this.mSpinShipInDays.setAdapter(adapter);
        // The positions of the dimension unit spinner are read as 0 inch, 1 cm and 2 feet by both
        // calculateWeight and addMoreProductDetailAction, so the array resource must keep that
        // order.
        ArrayAdapter<String> dimenAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.spinDimenType));
        this.mSpinDimenType.setAdapter(dimenAdapter);
        this.mSpinWeightType.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"Unit", "gm", "kg"}));
        try {
            this.mSpinShipInDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    try {
                        // The placeholder at position 0 is tinted hint grey; real day counts show
                        // in black.
                        if (position == 0) {
                            ((TextView) view).setTextColor(AddProductCatalogActivity.this.getResources().getColor(R.color.hint_grey));
                        } else {
                            ((TextView) view).setTextColor(AddProductCatalogActivity.this.getResources().getColor(R.color.black));
                        }
                    } catch (Exception e) {
                        // If tinting throws, for example when no item view is passed, the spinner
                        // falls back to position 1, the first real day count.
                        try {
                            AddProductCatalogActivity.this.mSpinShipInDays.setSelection(1);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mSpinDimenType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Changing the unit rescales the same typed numbers, so the weight label is
                // recomputed.
                AddProductCatalogActivity.this.calculateWeight();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The toolbar must be installed as the action bar before getSupportActionBar is called on
        // the next line.
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        handleImageLayout();
        this.mAutoBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int arg2, long arg3) {
                // The brand name comes from the adapter item, and the brand id from the textAutoId
                // view inside the tapped suggestion row. Both stay set until another suggestion is
                // picked.
                AddProductCatalogActivity.this.mBrandName = (String) adapterView.getItemAtPosition(arg2);
                TextView view = (TextView) arg1.findViewById(R.id.textAutoId);
                AddProductCatalogActivity.this.mBrandId = view.getText().toString();
            }
        });
        // Clears the attribute containers and starts the network fetch; the attribute rows appear
        // later, when the response arrives.
        showMandatoryDynamicFields();
    }

    /**
     * Handles back in three steps. An open gallery overlay (visibility 0 is VISIBLE) is hidden
     * first. A filled form asks for confirmation and then finishes without the slide animation. An
     * empty form finishes right away with the slide-out animation.
     */
    private void back() {
        if (findViewById(R.id.layoutGallery).getVisibility() == 0) {
            findViewById(R.id.layoutGallery).setVisibility(View.INVISIBLE);
        } else if (isFormFilled()) {
            showErrorDialog(getString(R.string.exit), getString(R.string.are_u_sure_want_to_back), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AddProductCatalogActivity.this.finish();
                }
            });
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    // Volumetric weight from the package dimensions in the selected unit
    private void calculateWeight() {
        // Each empty field counts as 1, so one filled field still gives a volume. For example,
        // length 10 alone in cm gives 10*1*1/5 = 2 gm.
        int breadth = 1;
        int length = 1;
        int height = 1;
        boolean showWeightType = false;
        // The height field feeds the local length and the length field feeds the local height;
        // only their product is used, so the swap does not change the result.
        if (!this.mEdtHeight.getText().toString().equals("")) {
            length = Integer.parseInt(this.mEdtHeight.getText().toString());
            showWeightType = true;
        }
        if (!this.mEdtBreadth.getText().toString().equals("")) {
            breadth = Integer.parseInt(this.mEdtBreadth.getText().toString());
            showWeightType = true;
        }
        if (!this.mEdtLength.getText().toString().equals("")) {
            height = Integer.parseInt(this.mEdtLength.getText().toString());
            showWeightType = true;
        }
        double weight = 0.0d;
        // With all three fields empty, weight stays 0 and the label shows 0 gm.
        if (showWeightType) {
            switch (this.mSpinDimenType.getSelectedItemPosition()) {
                case 0:
                    // Inches: cubic inches times 2.54³ (16.387064) give cubic centimetres, which
                    // are then divided by 5. For example, 10x10x10 gives 1000*16.387064/5 =
                    // 3277.41 gm, which is shown as kg below.
                    double volume2 = length * height * breadth;
                    double pow2 = Math.pow(2.54d, 3.0d);
                    weight = (volume2 * pow2) / 5.0d;
                    break;
                case 1:
                    // Centimetres use integer division before the value becomes a double. For
                    // example, 3x3x3 gives 27/5 = 5 gm, not 5.4.
                    weight = (length * height * breadth) / 5;
                    break;
                case 2:
                    // Feet: 1x1x1 gives 1728 * 16.387064 / 5, about 5663.37 gm, shown in kg.
                    double volumeTimes = height * length * breadth * 1728.0d;
                    double pow = Math.pow(2.54d, 3.0d);
                    weight = (volumeTimes * pow) / 5.0d;
                    break;
                default:
                    // Any other position shows the raw product of the three numbers.
                    weight = length * height * breadth;
                    break;
            }
        }
        String unit = "gm";
        // Only values strictly above 1000 switch to kg. For example, 3277.41 gm becomes 3.27741
        // kg, while exactly 1000 stays 1000 gm.
        if (weight > 1000.0d) {
            double d = weight / 1000.0d;
            unit = "kg";
            weight = d;
        }
        this.mTextWeight.setText("Weight: " + Utils.formatNumber(weight) + " " + unit);
    }

    /**
     * Builds the payload from the form fields, the attribute map, the Size array and the upload
     * list, then opens the submit screen with it. It expects isDataValid to have run first, which
     * fills mHashMap and jsonArray and guarantees a numeric shipping-days selection.
     */
    private void addMoreProductDetailAction() {
        JSONObject jsonObjectData = new JSONObject();
        try {
            jsonObjectData.put("category_id", String.valueOf(this.mCategoryId));
            jsonObjectData.put("vertical_id", String.valueOf(this.mVeticalId));
            // Without a picked brand, a fixed brand id and the name "default" are sent.
            jsonObjectData.put("brand_id", this.mBrandId.equals("") ? "439730" : this.mBrandId);
            jsonObjectData.put("brand", this.mBrandName.equals("") ? "default" : this.mBrandName);
            jsonObjectData.put("name", this.mEdtProductName.getText().toString());
            jsonObjectData.put("sku", this.mEdtMerchantSku.getText().toString());
            jsonObjectData.put("mrp", this.mEdtMRP.getText().toString());
            jsonObjectData.put("price", this.mEdtSellingPrice.getText().toString());
            jsonObjectData.put("weight", this.mEdtWeight.getText().toString());
            // Each package dimension is sent as typed, and only when filled.
            if (!Utils.isNullOrEmpty(this.mEdtLength.getText().toString())) {
                jsonObjectData.put("length", this.mEdtLength.getText().toString());
            }
            if (!Utils.isNullOrEmpty(this.mEdtBreadth.getText().toString())) {
                jsonObjectData.put("breadth", this.mEdtBreadth.getText().toString());
            }
            if (!Utils.isNullOrEmpty(this.mEdtHeight.getText().toString())) {
                jsonObjectData.put("height", this.mEdtHeight.getText().toString());
            }
            // The combined string is built only when all three fields are filled. Inches are used
            // as typed; cm and feet are multiplied into inches by the helpers. For example, feet
            // 1, 2, 3 gives "12.0x24.0x36.0", and cm 10 gives about 3.93701 for that side.
            if (!Utils.isNullOrEmpty(this.mEdtLength.getText().toString()) && !Utils.isNullOrEmpty(this.mEdtBreadth.getText().toString()) && !Utils.isNullOrEmpty(this.mEdtHeight.getText().toString())) {
                switch (this.mSpinDimenType.getSelectedItemPosition()) {
                    case 0:
                        jsonObjectData.put("dimensions", this.mEdtLength.getText().toString() + "x" + this.mEdtBreadth.getText().toString() + "x" + this.mEdtHeight.getText().toString());
                        break;
                    case 1:
                        // If a value cannot be parsed as a number, the exception is caught and the
                        // "dimensions" key is simply left out.
                        try {
                            jsonObjectData.put("dimensions", getValueFromCentimeter(this.mEdtLength) + "x" + getValueFromCentimeter(this.mEdtBreadth) + "x" + getValueFromCentimeter(this.mEdtHeight));
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    case 2:
                        try {
                            jsonObjectData.put("dimensions", getValueFromFeet(this.mEdtLength) + "x" + getValueFromFeet(this.mEdtBreadth) + "x" + getValueFromFeet(this.mEdtHeight));
                            break;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            break;
                        }
                }
            }
            // The unit key is sent when at least one dimension is filled, and names the unit
            // chosen in the spinner.
            if (!Utils.isNullOrEmpty(this.mEdtLength.getText().toString()) || !Utils.isNullOrEmpty(this.mEdtBreadth.getText().toString()) || !Utils.isNullOrEmpty(this.mEdtHeight.getText().toString())) {
                switch (this.mSpinDimenType.getSelectedItemPosition()) {
                    case 0:
                        jsonObjectData.put("dimensionsUnit", "inch");
                        break;
                    case 1:
                        jsonObjectData.put("dimensionsUnit", "cm");
                        break;
                    case 2:
                        jsonObjectData.put("dimensionsUnit", "feet");
                        break;
                }
            }
            // This block is present only when inflateLayout revealed the product-dimension header
            // for a mandatory "Product Dimension (In CM)" attribute. The header text itself also
            // becomes a key: lengths 10 and 5 with no height give "10x5", and height 2 gives
            // "10x5x2".
            if (this.mTxvDimesProductHeader.getVisibility() == 0) {
                jsonObjectData.put("prodLength", this.mEdtProductLength.getText().toString());
                jsonObjectData.put("prodBreadth", this.mEdtProductBreadth.getText().toString());
                if (!Utils.isNullOrEmpty(this.mEdtProductHeight.getText().toString())) {
                    jsonObjectData.put("prodHeight", this.mEdtProductHeight.getText().toString());
                    jsonObjectData.put(this.mTxvDimesProductHeader.getText().toString(), this.mEdtProductLength.getText().toString() + "x" + this.mEdtProductBreadth.getText().toString() + "x" + this.mEdtProductHeight.getText().toString());
                } else {
                    jsonObjectData.put(this.mTxvDimesProductHeader.getText().toString(), this.mEdtProductLength.getText().toString() + "x" + this.mEdtProductBreadth.getText().toString());
                }
            }
            // Cannot hit the placeholder, because isDataValid rejects it; a non-numeric entry
            // would throw NumberFormatException here, which is not caught.
            jsonObjectData.put("max_dispatch_time", Integer.parseInt(this.mSpinShipInDays.getSelectedItem().toString()));
            // Folder of the default image, which validation requires to be non-null.
            jsonObjectData.put("image_folder", this.folderName);
            com.paytm.merchants.utils.Log.e("Desc", this.mHashMap.toString());
            // Attribute entries are copied last, so one whose label matches an earlier key
            // replaces it. A null value removes the key, because org.json's put with null deletes
            // the mapping.
            for (Map.Entry<String, String> entry : this.mHashMap.entrySet()) {
                jsonObjectData.put(entry.getKey(), entry.getValue());
            }
            com.paytm.merchants.utils.Log.e("jrr", this.jsonArray.toString());
            if (this.jsonArray.length() > 0) {
                jsonObjectData.put("Size", this.jsonArray);
            }
            // One object per upload, deleted ones included, numbered from 1 by list position. For
            // example, with three uploads where the first is deleted and the second is default,
            // the flags are (1, deleted true, 0), (2, false, 1), (3, false, 0).
            JSONArray jaPriorityObjects = new JSONArray();
            for (int i = 0; i < this.arrayImageUpload.size(); i++) {
                ImageUploadResponse res = this.arrayImageUpload.get(i);
                JSONObject objPriority = new JSONObject();
                objPriority.put("name", "" + (i + 1));
                objPriority.put("position", "" + (i + 1));
                if (res.selected) {
                    objPriority.put("is_default", 1);
                    objPriority.put("is_thumbnail", 1);
                } else {
                    objPriority.put("is_default", 0);
                    objPriority.put("is_thumbnail", 0);
                }
                objPriority.put("deleted", res.deleted);
                jaPriorityObjects.put(objPriority);
            }
            jsonObjectData.put("img_priority", jaPriorityObjects);
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        com.paytm.merchants.utils.Log.d("jsonObject", jsonObjectData.toString());
        // The submit screen receives the payload as a string together with the return policy id.
        Intent intent = new Intent(this, AddProductCatalogSubmitActivity.class);
        intent.putExtra("returnPolicyId", this.mReturnPolicyId);
        intent.putExtra("productDetailData", jsonObjectData.toString());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Inflates a name/value description row and appends it to the given layout. The watcher on the
     * name field only reads the text length and changes no state.
     */
    private void inflateAttrLayout(LinearLayout layout) {
        View viewInflate = this.mInflater.inflate(R.layout.layout_description_attribute, null);
        TextInputLayout floatAttrValue = (TextInputLayout) viewInflate.findViewById(R.id.floatAttrValue);
        EditText edtAttrName = (EditText) viewInflate.findViewById(R.id.edtAttrName);
        final EditText edtAttrValue = (EditText) viewInflate.findViewById(R.id.edtAttrValue);
        edtAttrName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                charSequence.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        layout.addView(viewInflate);
    }

    /**
     * Clears both containers first, so running again does not duplicate rows. It also hides the
     * product-dimension block until the fetched attributes call for it.
     */
    private void showMandatoryDynamicFields() {
        this.mLnrMandatoryAttributeContainer.removeAllViews();
        this.mLnrAttributeContainer.removeAllViews();
        // Swaps the select-category prompt text inside the passed category string for the
        // selected-category wording, then shows it.
        this.mTxvCatName.setText(this.selectedCategory.replace(getString(R.string.select_product_category), getString(R.string.selected_product_category_text)));
        this.mTxvCatName.setVisibility(View.VISIBLE);
        this.mLnrDimensProduct.setVisibility(View.GONE);
        this.mTxvDimesProductHeader.setVisibility(View.GONE);
        fetchDimenstions(UrlBuilder.getDimensionURL(this.mCategoryId, this.mVeticalId, this));
    }

    /**
     * Looks up every view the form reads. It must run after setContentView and before any other
     * method that uses these fields.
     */
    private void init() {
        this.mLnrImagesContainer = (LinearLayout) findViewById(R.id.lnrImgesContainer);
        this.mTxvHelp = (TextView) findViewById(R.id.txvHelp);
        this.mLnrMandatoryAttributeContainer = (LinearLayout) findViewById(R.id.lnrMandatoryAttributeContainer);
        this.mLnrAttributeContainer = (LinearLayout) findViewById(R.id.lnrAttributeContainer);
        this.mLnrDimensProduct = (LinearLayout) findViewById(R.id.lnrDimensProduct);
        this.mTxvDimesProductHeader = (TextView) findViewById(R.id.txvDimesProductHeader);
        this.mEdtProductLength = (EditText) findViewById(R.id.edtProductLength);
        this.mEdtProductBreadth = (EditText) findViewById(R.id.edtProductBreadth);
        this.mEdtProductHeight = (EditText) findViewById(R.id.edtProductHeight);
        this.mEdtProductName = (EditText) findViewById(R.id.edtProductName);
        this.mEdtMerchantSku = (EditText) findViewById(R.id.edtMerchantSKU);
        this.mEdtMRP = (EditText) findViewById(R.id.edtMRP);
        this.mEdtBreadth = (EditText) findViewById(R.id.edtBreadth);
        this.mEdtLength = (EditText) findViewById(R.id.edtLength);
        this.mEdtHeight = (EditText) findViewById(R.id.edtHeight);
        this.mEdtWeight = (EditText) findViewById(R.id.edtWeight);
        this.mEdtSellingPrice = (EditText) findViewById(R.id.edtSellingPrice);
        this.mSpinShipInDays = (Spinner) findViewById(R.id.spinShipInDays);
        this.mSpinDimenType = (Spinner) findViewById(R.id.spinDimenType);
        this.mSpinWeightType = (Spinner) findViewById(R.id.spinWeightType);
        this.mAutoBrand = (AutoCompleteTextView) findViewById(R.id.autoBrand);
        this.mTxvOptional = (CheckedTextView) findViewById(R.id.txvOptional);
        this.mTxvCatName = (TextView) findViewById(R.id.txvCatName);
        this.mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.mTextWeight = (TextView) findViewById(R.id.txtPackingSize);
        this.mTvMandatory = (TextView) findViewById(R.id.tvMandatoryField);
        this.btnAddMoreDetail = (Button) findViewById(R.id.btnAddMoreDetail);
        // Only the submit button is routed through this activity's onClick.
        this.btnAddMoreDetail.setOnClickListener(this);
        // The three package fields drive afterTextChanged, which recalculates the weight label.
        this.mEdtLength.addTextChangedListener(this);
        this.mEdtBreadth.addTextChangedListener(this);
        this.mEdtHeight.addTextChangedListener(this);
    }

    /**
     * Reads the optional attribute rows. Each child must be a LinearLayout holding txvLable,
     * spinAttribute and spinUnit, as addLable builds them. Values go into mHashMap under the label
     * text; the row labelled "Size" goes into jsonArray instead. Empty optional rows are skipped,
     * or stored as null for multi-selects, and no missing flag is set.
     */
    public HashMap<String, String> getSpinnerData(LinearLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            LinearLayout lnr = (LinearLayout) layout.getChildAt(i);
            View viewById = lnr.findViewById(R.id.spinAttribute);
            TextView txvLabel = (TextView) lnr.findViewById(R.id.txvLable);
            AppCompatSpinner spinUnit = (AppCompatSpinner) lnr.findViewById(R.id.spinUnit);
            // A multi-select Size row first replaces jsonArray with a new empty one, dropping any
            // values added earlier; a single-select Size row appends to it.
            if (txvLabel.getText().toString().equals("Size")) {
                if (viewById instanceof MultiSelectionSpinner) {
                    MultiSelectionSpinner spin = (MultiSelectionSpinner) viewById;
                    Set<String> remsg = spin.getSelectedItems();
                    this.jsonArray = new JSONArray();
                    if (remsg != null && remsg.size() != 0) {
                        for (String val : remsg) {
                            this.jsonArray.put(val);
                        }
                        if (spinUnit.getVisibility() == 0) {
                            // The unit spinner's current item is stored as typed, even if it is
                            // still the placeholder.
                            this.mHashMap.put(txvLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());
                        }
                    }
                } else {
                    Spinner spin2 = (Spinner) viewById;
                    if (!spin2.getSelectedItem().toString().equals(getString(R.string.select_item))) {
                        this.jsonArray.put(spin2.getSelectedItem().toString());
                        if (spinUnit.getVisibility() == 0) {
                            this.mHashMap.put(txvLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());
                        }
                    }
                }
            } else if (viewById instanceof MultiSelectionSpinner) {
                MultiSelectionSpinner spin3 = (MultiSelectionSpinner) viewById;
                Set<String> remsg2 = spin3.getSelectedItems();
                String value = null;
                // Multi-select choices are joined with ";" in the set's iteration order; for
                // example Red and Blue become "Red;Blue". With no choices, value stays null, and
                // the null is put into the map.
                if (remsg2 != null && remsg2.size() != 0) {
                    for (String val2 : remsg2) {
                        if (value == null) {
                            value = val2;
                        } else {
                            value = (value + ";") + val2;
                        }
                    }
                    if (spinUnit.getVisibility() == 0) {
                        this.mHashMap.put(txvLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());
                    }
                }
                this.mHashMap.put(txvLabel.getText().toString(), value);
            } else {
                Spinner spin4 = (Spinner) viewById;
                // The placeholder entry means nothing is chosen, so the row is skipped.
                if (!spin4.getSelectedItem().toString().equals(getString(R.string.select_item))) {
                    this.mHashMap.put(txvLabel.getText().toString(), spin4.getSelectedItem().toString());
                    if (spinUnit.getVisibility() == 0) {
                        this.mHashMap.put(txvLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());
                    }
                }
            }
        }
        return this.mHashMap;
    }

    /**
     * Reads the mandatory rows into mHashMap and jsonArray like getSpinnerData, but uses the
     * free-text field (enterEditText) whenever it is visible. addLable shows that field when an
     * attribute has no predefined values. Any empty text, empty multi-select or placeholder
     * selection sets isMissingFields, which only isDataValid resets.
     */
    public HashMap<String, String> getSpinnerDataMandatory(LinearLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            LinearLayout lnr = (LinearLayout) layout.getChildAt(i);
            View viewById = lnr.findViewById(R.id.spinAttribute);
            TextView txvLabel = (TextView) lnr.findViewById(R.id.txvLable);
            EditText edtAttributing = (EditText) lnr.findViewById(R.id.enterEditText);
            AppCompatSpinner spinUnit = (AppCompatSpinner) lnr.findViewById(R.id.spinUnit);
            if (txvLabel.getText().toString().equals("Size")) {
                if (viewById instanceof MultiSelectionSpinner) {
                    MultiSelectionSpinner spin = (MultiSelectionSpinner) viewById;
                    Set<String> remsg = spin.getSelectedItems();
                    // As with optional rows, a multi-select Size row replaces the whole array,
                    // while the text and single-select paths append.
                    this.jsonArray = new JSONArray();
                    // Visibility 0 is VISIBLE: typed text wins over the hidden spinner.
                    if (edtAttributing.getVisibility() == 0) {
                        String val = edtAttributing.getEditableText().toString();
                        if (val.equalsIgnoreCase("")) {
                            this.isMissingFields = true;
                        } else {
                            this.jsonArray.put(val);
                            if (spinUnit.getVisibility() == 0) {
                                this.mHashMap.put(txvLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());
                            }
                        }
                    } else if (remsg == null || remsg.size() == 0) {
                        this.isMissingFields = true;
                    } else {
                        for (String val2 : remsg) {
                            this.jsonArray.put(val2);
                        }
                        if (spinUnit.getVisibility() == 0) {
                            this.mHashMap.put(txvLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());
                        }
                    }
                } else if (edtAttributing.getVisibility() == 0) {
                    String val3 = edtAttributing.getEditableText().toString();
                    if (val3.equalsIgnoreCase("")) {
                        this.isMissingFields = true;
                    } else {
                        this.jsonArray.put(val3);
                        if (spinUnit.getVisibility() == 0) {
                            this.mHashMap.put(txvLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());
                        }
                    }
                } else {
                    Spinner spin2 = (Spinner) viewById;
                    if (spin2.getSelectedItem().toString().equals(getString(R.string.select_item))) {
                        this.isMissingFields = true;
                    } else {
                        this.jsonArray.put(spin2.getSelectedItem().toString());
                        if (spinUnit.getVisibility() == 0) {
                            this.mHashMap.put(txvLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());
                        }
                    }
                }
            } else if (viewById instanceof MultiSelectionSpinner) {
                MultiSelectionSpinner spin3 = (MultiSelectionSpinner) viewById;
                Set<String> remsg2 = spin3.getSelectedItems();
                String value = null;
                if (remsg2 == null || remsg2.size() == 0) {
                    // An empty selection only counts when the value is picked from the spinner
                    if (edtAttributing.getVisibility() != 0) {
                        this.isMissingFields = true;
                    }
                } else {
                    // The choices are joined with ";", as in getSpinnerData.
                    for (String val4 : remsg2) {
                        if (value == null) {
                            value = val4;
                        } else {
                            value = (value + ";") + val4;
                        }
                    }
                    if (spinUnit.getVisibility() == 0) {
                        this.mHashMap.put(txvLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());
                    }
                }
                // When the text field shows, its text replaces the joined selection. Otherwise the
                // joined value, possibly null, is stored, and the unit may be written a second
                // time with the same value.
                if (edtAttributing.getVisibility() == 0) {
                    String val5 = edtAttributing.getEditableText().toString();
                    if (val5.equalsIgnoreCase("")) {
                        this.isMissingFields = true;
                    } else {
                        this.mHashMap.put(txvLabel.getText().toString(), val5);
                        if (spinUnit.getVisibility() == 0) {
                            this.mHashMap.put(txvLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());
                        }
                    }
                } else {
                    this.mHashMap.put(txvLabel.getText().toString(), value);
                    if (spinUnit.getVisibility() == 0) {
                        this.mHashMap.put(txvLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());
                    }
                }
            } else {
                Spinner spin4 = (Spinner) viewById;
                // A visible text field is read instead of the spinner; otherwise the placeholder
                // selection counts as missing.
                if (edtAttributing.getVisibility() == 0) {
                    String val6 = edtAttributing.getEditableText().toString();
                    if (val6.equalsIgnoreCase("")) {
                        this.isMissingFields = true;
                    } else {
                        this.mHashMap.put(txvLabel.getText().toString(), val6);
                        if (spinUnit.getVisibility() == 0) {
                            this.mHashMap.put(txvLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());
                        }
                    }
                } else if (spin4.getSelectedItem().toString().equals(getString(R.string.select_item))) {
                    this.isMissingFields = true;
                } else {
                    this.mHashMap.put(txvLabel.getText().toString(), spin4.getSelectedItem().toString());
                    if (spinUnit.getVisibility() == 0) {
                        this.mHashMap.put(txvLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());
                    }
                }
            }
        }
        return this.mHashMap;
    }

    /**
     * Returns false only when every listed field still has its empty state. The category label is
     * set in onCreate from the intent, so a non-empty category alone makes this return true. Only
     * the height field is checked among the dimensions.
     */
    private boolean isFormFilled() {
        return (this.mEdtProductName.getText().toString().equals("") && this.mEdtMerchantSku.getText().toString().equals("") && this.mEdtMRP.getText().toString().equals("") && this.mEdtSellingPrice.getText().toString().equals("") && this.mAutoBrand.getText().toString().equals("") && this.mEdtHeight.getText().toString().equals("") && this.mSpinShipInDays.getSelectedItem().equals(getString(R.string.select_days)) && this.folderName == null && this.mTxvCatName.getText().equals("")) ? false : true;
    }

    /**
     * Cancel only dismisses the dialog; OK runs the given listener.
     */
    private void showErrorDialog(String title, String alertMessage, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(alertMessage);
        builder.setTitle(title);
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.ok), listener);
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // Submits after validation, after checking that MRP is not below the selling price. For
        // example, MRP 100 with price 120 shows the error, while equal values pass. When the
        // network is off, the click does nothing and shows no message.
        switch (v.getId()) {
            case R.id.btnAddMoreDetail:
                if (isDataValid()) {
                    AnalyticsHelper.setAnalyticsDataEvent(this, "seller_panel_add_product_submit_button_clicked");
                    // Both fields were checked non-empty and non-zero by isDataValid, but
                    // Integer.parseInt still throws here on text it cannot read as a whole number.
                    if (Integer.parseInt(this.mEdtMRP.getText().toString()) < Integer.parseInt(this.mEdtSellingPrice.getText().toString())) {
                        Utils.showErrorDialog(getString(R.string.error), getString(R.string.mrp_should_be_greater_than_price), this);
                        return;
                    } else if (Utils.isNetworkEnabled(this)) {
                        AnalyticsHelper.logEvent("UI Actions", "Create an item submit", "Create catalog item attempt");
                        addMoreProductDetailAction();
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires for the length, breadth and height fields only, since those are the only ones
        // registered in init.
        calculateWeight();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_product, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no bus event reaches a destroyed activity.
        Utils.getOttoBusInstance().unregister(this);
    }

    /** A submitted product closes this form too. */
    @com.squareup.otto.Subscribe
    public void onProductAdded(com.paytm.merchants.models.event.AddProductEvent event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow follows the same path as the back key; the settings item is consumed
        // without any action.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                back();
                return true;
            case R.id.action_settings:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Tapping the camera tile shows the gallery overlay, which back() hides first. The photo array
     * lookup result is not kept.
     */
    private void handleImageLayout() {
        getResources().getStringArray(R.array.photo);
        findViewById(R.id.layoutCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.setAnalyticsDataEvent(AddProductCatalogActivity.this, "seller_panel_add_product_add_photos_clicked");
                AddProductCatalogActivity.this.findViewById(R.id.layoutGallery).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Appends an empty image row to the thumbnail container.
     */
    private void secondClick() {
        View vew = this.mInflater.inflate(R.layout.layout_add_image, null);
        this.mLnrImagesContainer.addView(vew);
    }

    /**
     * Returns 0 on every path, whether or not the EXIF read succeeds, so the camera path always
     * passes rotationOccured 0 to the upload screen.
     */
    private int checkCapturedPicOrientation(String photoPath) {
        try {
            ExifInterface exif = new ExifInterface(photoPath);
            exif.getAttributeInt("Orientation", 1);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Creates an empty temp file named like JPEG_<yyyyMMdd_HHmmss>_<random>.jpg in the app's
     * external cache directory. It stores the path before the camera starts, because the camera
     * result returns no path.
     */
    private File createImageFile() throws IOException {
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File storageDir = getExternalCacheDir();
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        this.mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Same naming scheme as createImageFile, but in the shared Pictures directory, and it does not
     * record the path.
     */
    private File createCroppedImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
        return image;
    }

    /**
     * Does nothing unless some activity handles the capture action or the temp file can be
     * created. From API 24 the file is shared through a FileProvider content Uri, because file
     * Uris passed to another app throw there. "output" is the MediaStore.EXTRA_OUTPUT key.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            this.imgFile = null;
            try {
                this.imgFile = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            File file = this.imgFile;
            if (file != null) {
                Uri photoURI;
                if (Build.VERSION.SDK_INT >= 24) {
                    photoURI = FileProvider.getUriForFile(this, "com.paytm.merchants.provider", file);
                } else {
                    photoURI = Uri.fromFile(file);
                }
                takePictureIntent.putExtra("output", photoURI);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Type 0 opens the camera; any other value opens the media picker with request code 100,
     * limited to local items. A failure to start either one, such as no app to handle the intent,
     * shows the feature-not-found toast.
     */
    public void addImage(int type) {
        try {
            if (type == 0) {
                dispatchTakePictureIntent();
            } else {
                Intent pickPhoto = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickPhoto.putExtra("android.intent.extra.LOCAL_ONLY", true);
                startActivityForResult(pickPhoto, 100);
            }
        } catch (Exception e) {
            ToastUtils.showToast(this, getString(R.string.feature_not_found));
            e.printStackTrace();
        }
    }

    /**
     * Handles picker results (100), camera results (REQUEST_TAKE_PHOTO) and upload results (101).
     * The first two both lead to UploadImageActivity with the file path, the next image number and
     * the current folder; its reply ends in setOtherImages. Any exception in these steps is logged
     * and the result is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        com.paytm.merchants.utils.Log.d("paytm", "onActivityResult requestCode: " + requestCode);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == 100 && data != null) {
                    Uri selectedImage = data.getData();
                    // "_data" is the MediaStore column holding the file path of the picked item.
                    String[] filePathColumn = {"_data"};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    String picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    com.paytm.merchants.utils.Log.d("paytm", "picturePath: " + picturePath);
                    this.mFinalImageUri = Uri.parse("file://" + picturePath);
                    this.mCurrentPhotoPath = this.mFinalImageUri.toString();
                    com.paytm.merchants.utils.Log.d("mFinalImageUri", this.mCurrentPhotoPath);
                    Intent intent = new Intent(this, UploadImageActivity.class);
                    intent.putExtra("path", picturePath);
                    // The counter is the 1-based number of the next image; for example, with two
                    // uploads so far it sends 3.
                    intent.putExtra("counter", this.arrayImageUpload.size() + 1);
                    intent.putExtra("folder_name", this.folderName);
                    startActivityForResult(intent, 101);
                } else if (requestCode != 101 || data == null) {
                    if (requestCode == REQUEST_TAKE_PHOTO) {
                        int rotationCount = checkCapturedPicOrientation(this.mCurrentPhotoPath);
                        // The stored absolute path is kept as-is, since parsing a plain path and
                        // converting it back to a string gives the same text.
                        this.mFinalImageUri = Uri.parse(this.mCurrentPhotoPath);
                        this.mCurrentPhotoPath = this.mFinalImageUri.toString();
                        com.paytm.merchants.utils.Log.d("mFinalImageUri", this.mCurrentPhotoPath);
                        Intent intent2 = new Intent(this, UploadImageActivity.class);
                        intent2.putExtra("path", this.mCurrentPhotoPath);
                        intent2.putExtra("counter", this.arrayImageUpload.size() + 1);
                        intent2.putExtra("folder_name", this.folderName);
                        intent2.putExtra("rotationOccured", rotationCount);
                        startActivityForResult(intent2, 101);
                    }
                } else {
                    // An upload result closes the gallery overlay and turns the JSON reply into an
                    // ImageUploadResponse.
                    findViewById(R.id.layoutGallery).setVisibility(View.INVISIBLE);
                    String strResponse = data.getStringExtra("response");
                    String folder_name = data.getStringExtra("folder_name");
                    String name = data.getStringExtra("name");
                    try {
                        ImageUploadResponse imageObj = new Gson().fromJson(strResponse, ImageUploadResponse.class);
                        imageObj.folderName = folder_name;
                        imageObj.name = name;
                        // The first upload, made while no folder is set, becomes the default
                        // image.
                        if (this.folderName == null) {
                            imageObj.selected = true;
                        }
                        // setOtherImages runs before the add, so it tags the thumbnail with the
                        // current list size, which is the index the new entry then takes. An empty
                        // images list throws here, is caught, and leaves the list unchanged.
                        setOtherImages(imageObj.images.get(0).url, folder_name);
                        this.arrayImageUpload.add(imageObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Adds a thumbnail for one uploaded image. The view's R.id.img tag holds the index its entry
     * gets in arrayImageUpload (all images of a product share one folder name).
     */
    private void setOtherImages(String url, String folderName) {
        // The thumbnail shows the first image URL from the upload reply, with the launcher icon as
        // the placeholder and error image.
        final View itemView = this.mInflater.inflate(R.layout.layout_add_image, null);
        final NetworkImageView imgMain = (NetworkImageView) itemView.findViewById(R.id.img);
        ImageLoader imageLoaderImageProduct = VolleyWrapper.getImageLoader();
        imageLoaderImageProduct.get(url, ImageLoader.getImageListener(imgMain, R.drawable.ic_launcher, R.drawable.ic_launcher));
        imgMain.setImageUrl(url, imageLoaderImageProduct);
        // The untyped tag holds the folder name, read back on tap or delete; the keyed tag holds
        // the list index.
        itemView.setTag(folderName);
        itemView.setTag(R.id.img, this.arrayImageUpload.size());
        imgMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a thumbnail makes it the default: its folder becomes folderName, every
                // tick is hidden, its own tick shows, and only its list entry is marked selected.
                AddProductCatalogActivity.this.folderName = itemView.getTag().toString();
                int cnt = AddProductCatalogActivity.this.mLnrImagesContainer.getChildCount();
                for (int i = 0; i < cnt; i++) {
                    AddProductCatalogActivity.this.mLnrImagesContainer.getChildAt(i).findViewById(R.id.imgTick).setVisibility(View.INVISIBLE);
                }
                itemView.findViewById(R.id.imgTick).setVisibility(View.VISIBLE);
                Iterator<ImageUploadResponse> it = AddProductCatalogActivity.this.arrayImageUpload.iterator();
                while (it.hasNext()) {
                    ImageUploadResponse ob = it.next();
                    // Entries are matched by reference through the stored index, not by folder
                    // name.
                    if (ob == arrayImageUpload.get((Integer) itemView.getTag(R.id.img))) {
                        ob.selected = true;
                    } else {
                        ob.selected = false;
                    }
                }
            }
        });
        itemView.findViewById(R.id.imgDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddProductCatalogActivity addProductCatalogActivity = AddProductCatalogActivity.this;
                addProductCatalogActivity.showConfirmationDialog(addProductCatalogActivity.getString(R.string.delete_image), AddProductCatalogActivity.this.getString(R.string.do_u_want_to_delete_this_image), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After confirmation, the matching entry is flagged deleted but stays in
                        // the list. If it was the default, folderName is cleared.
                        Iterator<ImageUploadResponse> it = AddProductCatalogActivity.this.arrayImageUpload.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            ImageUploadResponse ob = it.next();
                            if (ob == arrayImageUpload.get((Integer) itemView.getTag(R.id.img))) {
                                ob.deleted = true;
                                if (ob.selected) {
                                    ob.selected = false;
                                    AddProductCatalogActivity.this.folderName = null;
                                }
                                break;
                            }
                        }
                        AddProductCatalogActivity.this.mLnrImagesContainer.removeView(itemView);
                        // When the default is removed and more than one child remains, the child
                        // at index 1 becomes the new default, with its tick, folder and selected
                        // flag. With one child or fewer, folderName stays null, and submit asks
                        // for an image.
                        if (AddProductCatalogActivity.this.folderName == null && AddProductCatalogActivity.this.mLnrImagesContainer.getChildCount() > 1) {
                            View view = AddProductCatalogActivity.this.mLnrImagesContainer.getChildAt(1);
                            view.findViewById(R.id.imgTick).setVisibility(View.VISIBLE);
                            AddProductCatalogActivity.this.folderName = view.getTag().toString();
                            Iterator<ImageUploadResponse> it2 = AddProductCatalogActivity.this.arrayImageUpload.iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    break;
                                }
                                ImageUploadResponse ob2 = it2.next();
                                if (ob2 == arrayImageUpload.get((Integer) view.getTag(R.id.img))) {
                                    ob2.selected = true;
                                    break;
                                }
                            }
                        }
                    }
                });
            }
        });
        // The first thumbnail added while no folder is set becomes the default and keeps its tick;
        // later thumbnails hide theirs.
        if (this.folderName == null) {
            this.folderName = folderName;
        } else {
            itemView.findViewById(R.id.imgTick).setVisibility(View.INVISIBLE);
        }
        this.mLnrImagesContainer.addView(itemView);
    }

    /**
     * Starts a crop activity for mFinalImageUri, writing into a new file in Pictures under request
     * code 2. It returns true once the crop starts, and false when there is no image Uri or no
     * activity handles the crop action. An IOException from creating the file is passed to the
     * caller.
     */
    private boolean performCropImage() throws IOException {
        boolean isOpenCrop = false;
        try {
            if (this.mFinalImageUri != null) {
                Intent cropIntent = new Intent("com.android.camera.action.CROP");
                cropIntent.setDataAndType(this.mFinalImageUri, "image/*");
                cropIntent.putExtra("crop", "true");
                cropIntent.putExtra("scale", true);
                cropIntent.putExtra("return-data", false);
                File out = createCroppedImageFile();
                try {
                    out.createNewFile();
                } catch (IOException e) {
                    com.paytm.merchants.utils.Log.e("io_paytm", e.getMessage());
                }
                this.mCropImagedUri = Uri.fromFile(out);
                com.paytm.merchants.utils.Log.d("mCropImagedUri", this.mCropImagedUri.toString());
                cropIntent.putExtra("output", this.mCropImagedUri);
                startActivityForResult(cropIntent, 2);
                isOpenCrop = true;
            }
        } catch (ActivityNotFoundException anfe) {
            Toast toast = Toast.makeText(this, "Whoops - your device doesn't support the crop action!", 0);
            toast.show();
        }
        return isOpenCrop;
    }

    /**
     * Builds a File named <prefix><currentTimeMillis>.jpg under a "mypics" directory on external
     * storage, using "IMG_" for a null or empty prefix. The file is created only when one with
     * that name already existed, which is deleted and recreated empty.
     */
    private File createNewFile(String prefix) {
        if (prefix == null || "".equalsIgnoreCase(prefix)) {
            prefix = "IMG_";
        }
        File newDirectory = new File(Environment.getExternalStorageDirectory() + "/mypics/");
        if (!newDirectory.exists() && newDirectory.mkdir()) {
            com.paytm.merchants.utils.Log.d(AddProductCatalogActivity.class.getName(), newDirectory.getAbsolutePath() + " directory created");
        }
        File file = new File(newDirectory, prefix + System.currentTimeMillis() + ".jpg");
        if (file.exists()) {
            file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Gallery grid shown inside this activity. The static images list and adapter are shared by
     * all instances and replaced on each onCreateView. The header buttons call addImage on the
     * host, so the host must be AddProductCatalogActivity.
     */
    public static class GalleryActivity extends Fragment {
        public static final int REQUEST_READ_STORAGE = 112;
        public static GalleryListAdapter galleryListAdapter;
        public static ArrayList<String> images;
        public HeaderGridView gridView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.activity_gallery, container, false);
            images = new ArrayList<>();
            // Without read access on Marshmallow or later, the grid starts empty and is filled
            // only when onRequestPermissionsResult reports the grant.
            if (Utils.isMarshMallowOrLater() && !Permissions.canReadStorage()) {
                String[] permission = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
                requestPermissions(permission, REQUEST_READ_STORAGE);
            } else {
                images = Utils.getCameraImages(getActivity());
            }
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_header_gallery, null);
            ImageView mImgCamera = (ImageView) view.findViewById(R.id.imgCamera);
            ImageView mImgGallery = (ImageView) view.findViewById(R.id.imgGallery);
            mImgCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AddProductCatalogActivity) GalleryActivity.this.getActivity()).addImage(0);
                }
            });
            mImgGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AddProductCatalogActivity) GalleryActivity.this.getActivity()).addImage(1);
                }
            });
            this.gridView = (HeaderGridView) rootView.findViewById(R.id.grid);
            this.gridView.addHeaderView(view);
            galleryListAdapter = new GalleryListAdapter(getActivity(), images);
            this.gridView.setAdapter(galleryListAdapter);
            this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view2, int position, long id) {
                    try {
                        Intent intent = new Intent(GalleryActivity.this.getActivity(), UploadImageActivity.class);
                        // Grid positions are offset by 3 before indexing images, so the first
                        // image sits at position 3. A lower position gives a negative index, and
                        // the exception is caught without opening anything.
                        intent.putExtra("path", GalleryActivity.images.get(position - 3));
                        intent.putExtra("counter", ((AddProductCatalogActivity) GalleryActivity.this.getActivity()).arrayImageUpload.size() + 1);
                        intent.putExtra("folder_name", ((AddProductCatalogActivity) GalleryActivity.this.getActivity()).folderName);
                        // Started through the host activity with request code 101, so the host's
                        // onActivityResult receives the upload reply.
                        GalleryActivity.this.getActivity().startActivityForResult(intent, 101);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return rootView;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode == REQUEST_READ_STORAGE) {
                // Only the first result, the storage permission, is checked; 0 is
                // PERMISSION_GRANTED. A grant reloads the images and replaces the adapter.
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    images = Utils.getCameraImages(getActivity());
                    galleryListAdapter = new GalleryListAdapter(getActivity(), images);
                    this.gridView.setAdapter(galleryListAdapter);
                    return;
                }
                com.paytm.merchants.utils.Log.e("TAG", "Can,t Access Storage");
            }
        }
    }

    public class ViewHolder {
        public ImageView imgClose;
        public LinearLayout lnrAttrContainer;
        public TextView txvAddAttr;
        public TextView txvSection;
    }

    /**
     * Inflates one attribute row. isUnit set picks a single-select spinner layout, and otherwise a
     * MultiSelectionSpinner layout. In both cases an empty items list swaps the spinner for a text
     * field. The placeholder is inserted at index 0 of the caller's own items and units lists.
     * Even counters go to container and odd ones to linEven; inflateLayout passes the same layout
     * for both.
     */
    private void addLable(String name, final ArrayList<String> items, ArrayList<String> units, final boolean isUnit, final int isMandatory, final int counter, LinearLayout container, final LinearLayout linEven) {
        if (isUnit) {
            View vew = this.mInflater.inflate(R.layout.layout_linear_attribute_container, null);
            TextView lbl2 = (TextView) vew.findViewById(R.id.txvLable);
            AppCompatSpinner spin = (AppCompatSpinner) vew.findViewById(R.id.spinAttribute);
            EditText edt = (EditText) vew.findViewById(R.id.enterEditText);
            AppCompatSpinner spinUnit = (AppCompatSpinner) vew.findViewById(R.id.spinUnit);
            if (items.isEmpty()) {
                edt.setVisibility(View.VISIBLE);
                spin.setVisibility(View.GONE);
                // When there are no predefined values, a free text field replaces the spinner.
                // Length and capacity accept digits only.
                if (name.equalsIgnoreCase("length") || name.equalsIgnoreCase("capacity")) {
                    edt.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                edt.setVisibility(View.GONE);
                spin.setVisibility(View.VISIBLE);
            }
            // A unit spinner appears only when the attribute has units; the placeholder is added
            // to the front of the list.
            if (units == null || units.size() == 0) {
                spinUnit.setVisibility(View.GONE);
            } else {
                spinUnit.setVisibility(View.VISIBLE);
                units.add(0, getString(R.string.select_item));
                ArrayAdapter adapterUnit = new ArrayAdapter(this, android.R.layout.simple_list_item_1, units);
                spinUnit.setAdapter(adapterUnit);
            }
            // Mandatory rows get "*" appended to the label, and getSpinnerDataMandatory uses that
            // label text, asterisk included, as the payload key.
            if (isMandatory == 1) {
                lbl2.setText(name + "*");
            } else {
                lbl2.setText(name);
            }
            // The spinner always has a placeholder at position 0, which the data readers treat as
            // nothing chosen.
            items.add(0, getString(R.string.select_item));
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, items);
            spin.setAdapter(adapter);
            if (counter % 2 == 0) {
                container.addView(vew);
            } else {
                linEven.addView(vew);
            }
            com.paytm.merchants.utils.Log.e("singleselect", name);
            return;
        }
        View vew2 = this.mInflater.inflate(R.layout.multiple_choice_spinner, null);
        TextView lbl3 = (TextView) vew2.findViewById(R.id.txvLable);
        MultiSelectionSpinner spinAttr = (MultiSelectionSpinner) vew2.findViewById(R.id.spinAttribute);
        EditText edt2 = (EditText) vew2.findViewById(R.id.enterEditText);
        AppCompatSpinner spinUnit2 = (AppCompatSpinner) vew2.findViewById(R.id.spinUnit);
        TextView textView = (TextView) vew2.findViewById(R.id.txvUnit);
        if (items.isEmpty()) {
            edt2.setVisibility(View.VISIBLE);
            spinAttr.setVisibility(View.GONE);
            if (name.equalsIgnoreCase("length") || name.equalsIgnoreCase("capacity")) {
                edt2.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        } else {
            edt2.setVisibility(View.GONE);
            spinAttr.setVisibility(View.VISIBLE);
        }
        if (units == null || units.size() == 0) {
            spinUnit2.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        } else {
            spinUnit2.setVisibility(View.VISIBLE);
            units.add(0, getString(R.string.select_item));
            ArrayAdapter adapterUnit2 = new ArrayAdapter(this, android.R.layout.simple_list_item_1, units);
            spinUnit2.setAdapter(adapterUnit2);
        }
        if (isMandatory == 1) {
            lbl3.setText(name + "*");
        } else {
            lbl3.setText(name);
        }
        // The multi-select receives the raw items with the placeholder passed as its prompt text;
        // its selection listener does nothing, since selections are read on submit.
        spinAttr.setItems(items, getString(R.string.select_item), new MultiSelectionSpinner.MultiSpinnerListener() {
            @Override
            public void onItemsSelected(boolean[] selected) {
            }
        });
        if (counter % 2 == 0) {
            container.addView(vew2);
        } else {
            linEven.addView(vew2);
        }
        com.paytm.merchants.utils.Log.e("multiselect", name);
    }

    /**
     * Trims before checking, so text of only spaces counts as empty and shows msg.
     */
    private boolean editTextValidation(EditText edt, String msg) {
        if (edt.getText().toString().trim().length() == 0) {
            edt.setError(msg);
            return false;
        }
        return true;
    }

    /**
     * Empty text fails with msg, and a value that parses to 0 fails with the non-zero message; for
     * example "00" fails. Text Integer.parseInt rejects, such as "12.5", is caught and accepted.
     */
    private boolean editTextValidationDim(EditText edt, String msg) {
        if (edt.getText().toString().trim().length() != 0) {
            try {
                int val = Integer.parseInt(edt.getText().toString().trim());
                if (val == 0) {
                    edt.setError(getString(R.string.kindly_enter_non_zero_value));
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        edt.setError(msg);
        return false;
    }

    /**
     * Runs every check without stopping early, so each bad field shows its own error. After that
     * it reads the attribute rows and finally requires an uploaded image. Returns true only when
     * all checks pass.
     */
    private boolean isDataValid() {
        boolean isData = true;
        if (!editTextValidation(this.mEdtProductName, getString(R.string.kindly_enter_product_name))) {
            isData = false;
        }
        if (!editTextValidation(this.mEdtMerchantSku, getString(R.string.kindly_enter_a_sku))) {
            isData = false;
        }
        if (!editTextValidationDim(this.mEdtMRP, getString(R.string.plz_enter_some_value))) {
            isData = false;
        }
        if (!editTextValidationDim(this.mEdtSellingPrice, getString(R.string.plz_enter_some_value))) {
            isData = false;
        }
        // Typed brand text must equal the last picked suggestion, or both must be empty.
        if (!this.mBrandName.equals(this.mAutoBrand.getText().toString())) {
            this.mAutoBrand.setError(getString(R.string.kindly_select_a_valid_brand));
            isData = false;
        }
        if (!editTextValidationDim(this.mEdtWeight, getString(R.string.kindly_enter_non_zero_value))) {
            isData = false;
        }
        // The product length and breadth are required only when the product-dimension block is
        // shown; its height stays optional.
        if (this.mTxvDimesProductHeader.getVisibility() == 0) {
            if (!editTextValidationDim(this.mEdtProductBreadth, getString(R.string.plz_enter_non_zero_num))) {
                isData = false;
            }
            if (!editTextValidationDim(this.mEdtProductLength, getString(R.string.plz_enter_non_zero_num))) {
                isData = false;
            }
        }
        // The days toast shows only when the fields above all passed. Otherwise the chain still
        // continues to the category check and the attribute read.
        if (isData && this.mSpinShipInDays.getSelectedItem().equals(getString(R.string.select_days))) {
            ToastUtils.showToast(this, getString(R.string.plz_select_days));
            isData = false;
        } else if (this.mTxvCatName.getText().equals("")) {
            ToastUtils.showToast(this, getString(R.string.plz_select_category));
            isData = false;
        } else {
            // Resets the missing flag and Size array before reading rows. Mandatory rows are read
            // first and optional rows second, so both append to the same map and array.
            this.isMissingFields = false;
            this.jsonArray = new JSONArray();
            getSpinnerDataMandatory(this.mLnrMandatoryAttributeContainer);
            getSpinnerData(this.mLnrAttributeContainer);
            if (this.isMissingFields) {
                ToastUtils.showToast(this, getString(R.string.some_fields_are_missing));
                isData = false;
            }
        }
        // The image prompt shows only when no other problem was reported, and it alone returns
        // false.
        if (!this.isMissingFields && isData && this.folderName == null) {
            ToastUtils.showToast(this, getString(R.string.plz_upload_image));
            return false;
        }
        return isData;
    }

    /**
     * Same dialog as showErrorDialog; OK runs the listener, and Cancel only dismisses.
     */
    private void showConfirmationDialog(String title, String alertMessage, final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(alertMessage);
        builder.setTitle(title);
        builder.setPositiveButton(getString(R.string.ok), listener);
        builder.setNegativeButton(getString(R.string.cancel), null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sends a GET (Volley method 0) for the category's attributes and parses the reply into a map
     * from attribute key to ProductValues. Gson builds map types as a LinkedTreeMap, so rows
     * follow the reply's key order. Parse errors are logged, and no error listener is set.
     */
    private void fetchDimenstions(String url) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    Map<String, ProductValues> sortedMap = (Map) gson.fromJson(response, new TypeToken<Map<String, ProductValues>>() {
                    }.getType());
                    AddProductCatalogActivity.this.doAfterFetchDimentions(sortedMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        StringRequest stringRequest = new StringRequest(this, 0, url, listener, null);
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }

    /**
     * Resets the row counters, decides the layout type, and then inflates rows in two passes: all
     * attributes first, then extra unit rows. Rows add to whatever the containers hold, so
     * showMandatoryDynamicFields clears them before fetching.
     */
    private void doAfterFetchDimentions(Map<String, ProductValues> sortedMap) {
        this.mMandatoryAttributeCount = 0;
        this.mAttributeCount = 0;
        this.countIsDimenstion = 0;
        for (Map.Entry<String, ProductValues> entry : sortedMap.entrySet()) {
            ProductValues values = entry.getValue();
            // Counts dimension attributes other than "Product Dimension" and stops at the
            // second, so countIsDimenstion ends at 0, 1 or 2.
            if (values != null && values.isDimension && !values.name.contains("Product Dimension") && ++this.countIsDimenstion != 1) {
                // For example, with dimension attributes A and B the count reaches 2 at B and the
                // loop stops; with A alone it ends at 1.
                break;
            }
        }
        for (Map.Entry<String, ProductValues> entry2 : sortedMap.entrySet()) {
            ProductValues values2 = entry2.getValue();
            if (values2 != null) {
                // With exactly one dimension attribute, every attribute is marked non-dimension
                // and so uses the multi-select layout; with 0 or 2, the flags from the reply
                // stand.
                if (this.countIsDimenstion == 1) {
                    values2.isDimension = false;
                }
                inflateLayout(values2);
            }
        }
        for (Map.Entry<String, ProductValues> entry3 : sortedMap.entrySet()) {
            ProductValues values3 = entry3.getValue();
            if (values3 != null) {
                if (this.countIsDimenstion == 1) {
                    values3.isDimension = false;
                }
                // Each "length" or "capacity" attribute gets an extra single-select unit row with
                // a fixed list. It copies the parent's mandatory and show flags and its unit list,
                // and comes after all regular rows.
                if (values3.name.equalsIgnoreCase("length")) {
                    ProductValues productValues = new ProductValues();
                    ArrayList<String> unit = new ArrayList<>();
                    unit.add("mm");
                    unit.add("cm");
                    unit.add("mtr");
                    unit.add("ft");
                    productValues.values.addAll(unit);
                    productValues.name = "Select Unit of Length";
                    productValues.isDimension = true;
                    productValues.mandatory = values3.mandatory;
                    productValues.show = values3.show;
                    productValues.unit = values3.unit;
                    inflateLayout(productValues);
                } else if (values3.name.equalsIgnoreCase("capacity")) {
                    ArrayList<String> unit2 = new ArrayList<>();
                    ProductValues productValues2 = new ProductValues();
                    unit2.add("ml");
                    unit2.add("ltr");
                    unit2.add("gm");
                    unit2.add("kg");
                    productValues2.values.addAll(unit2);
                    productValues2.name = "Select Unit of Capacity";
                    productValues2.isDimension = true;
                    productValues2.mandatory = values3.mandatory;
                    productValues2.show = values3.show;
                    productValues2.unit = values3.unit;
                    inflateLayout(productValues2);
                }
            }
        }
    }

    /**
     * Removes the key listener and turns off enabled and focus, so the field cannot be edited.
     */
    private void disableEditText(EditText editText) {
        editText.setKeyListener(null);
        editText.setEnabled(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    /**
     * Restores editing with a key listener whose input type is 0 (InputType.TYPE_NULL) and turns
     * enabled and focus back on.
     */
    private void enableEditText(EditText edt) {
        edt.setKeyListener(new BaseKeyListener() {
            @Override
            public int getInputType() {
                return 0;
            }
        });
        edt.setEnabled(true);
        edt.setFocusable(true);
        edt.setFocusableInTouchMode(true);
    }

    /**
     * Hidden attributes (show not 1) add nothing. A mandatory "Product Dimension (In CM)"
     * attribute reveals the fixed product-dimension fields and puts its name in the header instead
     * of adding a row. Any other attribute adds a row to the mandatory or optional container and
     * increments its counter.
     */
    private void inflateLayout(ProductValues values) {
        if (values.show == 1) {
            if (values.mandatory == 1) {
                if (values.name.contains("Product Dimension (In CM)")) {
                    this.mLnrDimensProduct.setVisibility(View.VISIBLE);
                    this.mTxvDimesProductHeader.setVisibility(View.VISIBLE);
                    this.mTxvDimesProductHeader.setText(values.name);
                } else {
                    this.mMandatoryAttributeCount++;
                    addLable(values.name, values.values, values.unit, values.isDimension, values.mandatory, this.mMandatoryAttributeCount, this.mLnrMandatoryAttributeContainer, this.mLnrMandatoryAttributeContainer);
                }
            } else {
                this.mAttributeCount++;
                addLable(values.name, values.values, values.unit, values.isDimension, values.mandatory, this.mAttributeCount, this.mLnrAttributeContainer, this.mLnrAttributeContainer);
            }
            // The optional header and help text show once at least one optional row exists; the
            // mandatory note shows when at least one mandatory row exists.
            if (this.mAttributeCount == 0) {
                this.mTxvHelp.setVisibility(View.GONE);
                this.mTxvOptional.setVisibility(View.GONE);
            } else {
                this.mTxvHelp.setVisibility(View.VISIBLE);
                this.mTxvOptional.setVisibility(View.VISIBLE);
            }
            if (this.mMandatoryAttributeCount == 0) {
                this.mTvMandatory.setVisibility(View.GONE);
            } else {
                this.mTvMandatory.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Multiplies a centimetre value by 0.393701 to give inches; for example "10" becomes
     * "3.93701". Unparseable text throws NumberFormatException, which the caller catches.
     */
    private String getValueFromCentimeter(EditText etxet) {
        String feet = String.valueOf(Double.valueOf(Double.valueOf(Double.parseDouble(etxet.getText().toString())).doubleValue() * 0.393701d));
        return feet;
    }

    /**
     * Multiplies a feet value by 12 to give inches; for example "1" becomes "12.0". Unparseable
     * text throws NumberFormatException, which the caller catches.
     */
    private String getValueFromFeet(EditText etxet) {
        String feet = String.valueOf(Double.valueOf(Double.valueOf(Double.parseDouble(etxet.getText().toString())).doubleValue() * 12.0d));
        return feet;
    }
}

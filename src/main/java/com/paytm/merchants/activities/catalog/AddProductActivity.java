/*
 * Runs the add-product form for a merchant catalog. Choosing a category opens
 * SelectProductActivity with a category tree that is fetched once and cached. Its result fetches
 * attribute definitions and return policies, whose rows are inflated into the mandatory and
 * optional containers. Photos come from the camera, the gallery or the embedded GalleryActivity
 * grid, and all pass through UploadImageActivity; each upload becomes an ImageUploadResponse plus
 * a thumbnail, and folderName marks the default image. On submit, isDataValid checks the fields
 * and also fills mHashMap and jsonArray from the attribute rows, so it must run before
 * submitAddProductData builds and posts the JSON body.
 */
package com.paytm.merchants.activities.catalog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.adapters.CatalogBrandListAdapter;
import com.paytm.merchants.adapters.GalleryListAdapter;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.models.Item;
import com.paytm.merchants.models.ProductValues;
import com.paytm.merchants.models.category.DescriptionModel;
import com.paytm.merchants.models.category.ReturnPolicy;
import com.paytm.merchants.models.event.AddProductEvent;
import com.paytm.merchants.models.event.FinishLastScreenEvent;
import com.paytm.merchants.models.event.RefreshCatalogEvent;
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the category, submit and add-description controls, and watches the three
 * package-dimension fields so the volumetric weight label stays current.
 */
public class AddProductActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {

    /**
     * Request codes for startActivityForResult. onActivityResult matches the camera result by the
     * literal 1, and uses the literals 100 (gallery pick) and 101 (UploadImageActivity) for the
     * other image flows.
     */
    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int ACTION_CROP_IMAGE = 2;
    public static final int REQUEST_SELECT_CATEGORY = 3;

    /**
     * Product dimension fields are sent as prodLength/prodBreadth/prodHeight only while the
     * product-dimension header is visible; the separate mEdtLength/mEdtBreadth/mEdtHeight below
     * are package dimensions feeding calculateWeight and the "dimensions" field.
     */
    public EditText mEdtProductName, mEdtMerchantSku, mEdtMRP, mEdtSellingPrice, mEdtProductHeight, mEdtProductLength, mEdtProductBreadth;
    public EditText mEdtWeight;
    public EditText mEdtBreadth;
    public EditText mEdtHeight;
    public EditText mEdtLength;
    public TextView mTxvCatName, mTxvHelp;
    public TextView mTextWeight;
    public TextView mTxvDimesProductHeader, mTxvAddProduct;
    public CheckedTextView mTxvOptional;
    public Spinner mSpinShipInDays, mSpinDimenType, mSpinWeightType;
    public Button mBtnSubmit;
    public ImageView mImgAddmore;
    public ProgressBar mProgressBar;
    public Button btnSelectCate;
    public LinearLayout mLnrLayout, mLnrAttributeContainer, mLnrMandatoryAttributeContainer,
            mLnrDesAttributeContainer, mLnrImagesContainer, mLnrDimensProduct, mLnrReturnPolicyContainer;

    public Toolbar toolbar;
    public Uri mCropImagedUri;
    public EditText selectCategory;
    public AutoCompleteTextView mAutoBrand;
    public ViewPager pager;

    /**
     * mCurrentPhotoPath is written by createImageFile or the gallery branch and kept across
     * recreation by onSaveInstanceState; mPolicyText is filled from the return-policy response and
     * posted as policyText.
     */
    public String mCurrentPhotoPath, mPolicyText;
    public File imgFile;
    public Uri mFinalImageUri;
    /**
     * Attribute counters are pre-incremented per inflated row and reset in doAfterFetchDimentions;
     * mAttributeCount being zero hides the optional-attributes help. countIsDimenstion only ever
     * ends at 0, 1 or 2.
     */
    public int mAttributeCount = 0;
    public int mMandatoryAttributeCount = 0;
    public int countIsDimenstion = 0;
    /**
     * Filled from the category picker's result extras, defaulting to 0 when an extra is absent,
     * and sent as category_id, vertical_id and return_policy_id.
     */
    public int mReturnPolicyId, mCategoryId, mVeticalId;

    public ArrayList<Item> mList, categoryList;
    public LayoutInflater mInflater;
    public boolean isInflateAttrLayout = true;
    /**
     * Attribute label to chosen value, plus "<label> Unit" keys for unit spinners; cleared and
     * refilled on each isDataValid call, then copied as top-level keys into the submitted JSON.
     */
    public HashMap<String, String> mHashMap = new HashMap<>();
    /**
     * Collects Size values from the attribute rows; it is posted under "Size" only when it has at
     * least one entry.
     */
    public JSONArray jsonArray = new JSONArray();

    public boolean isDetails = false;
    /**
     * Numbers description sections; it only grows, so a closed section's number is not reused by
     * the next one added.
     */
    public int TAG = 0;
    /**
     * folderName is the upload folder of the image currently marked default, and null means none,
     * which blocks submission. mBrandName and mBrandId change only when a brand suggestion is
     * picked.
     */
    public String folderName = null, mBrandName = "", mBrandId = "";

    /**
     * Set to true by getSpinnerDataMandatory when a mandatory row has no value; reset before each
     * harvest in isDataValid.
     */
    public boolean isMissingFields = false;
    /**
     * One entry per completed upload, in upload order. Deleting an image only flags its entry, so
     * submit still lists it with deleted set.
     */
    public ArrayList<ImageUploadResponse> arrayImageUpload = new ArrayList<>();

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Fires for any of the three package-dimension fields, so every edit recomputes the weight
     * label.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        calculateWeight();
    }


    /**
     * Computes a volumetric weight from the package dimensions. An empty field counts as 1, and if
     * all three are empty the label shows 0 gm.
     */
    private void calculateWeight() {
        boolean atLeastOnePresent = false;
        int height = 1, length, breadth;
        if (!mEdtHeight.getText().toString().equals("")) {
            height = Integer.parseInt(mEdtHeight.getText().toString());
            atLeastOnePresent = true;
        }
        if (!mEdtBreadth.getText().toString().equals("")) {
            breadth = Integer.parseInt(mEdtBreadth.getText().toString());
            atLeastOnePresent = true;
        } else {
            breadth = 1;
        }
        if (!mEdtLength.getText().toString().equals("")) {
            length = Integer.parseInt(mEdtLength.getText().toString());
            atLeastOnePresent = true;
        } else {
            length = 1;
        }
        // Example: inches 10x10x10 gives 1000 × 16.387064 / 5 ≈ 3277.41, which the branch below
        // shows as about 3.28 kg.
        double gms = 0d;
        if (atLeastOnePresent) {
            int pos = mSpinDimenType.getSelectedItemPosition();
            switch (pos) {
                // Inch volume is converted to cubic centimetres with 2.54³ before dividing by 5.
                case 0://inch
                    gms = (double) (height * length * breadth) * Math.pow(2.54, 3) / 5;
                    break;
                case 1://cm
                    // In cm the product and the division by 5 run in integer arithmetic, so
                    // 10x10x12 gives 240 and any remainder is dropped before widening to double.
                    gms = height * length * breadth / 5;
                    break;
                case 2://feet
                    // Feet multiplies by 1728 (12³ cubic inches per cubic foot) and then applies
                    // the inch conversion.
                    gms = (double) (height * length * breadth) * 1728 * Math.pow(2.54, 3) / 5;
                    break;
                // Positions beyond the three known units use the raw product with no divisor.
                default:
                    gms = height * length * breadth;
            }
        }
        String unit = "gm";
        // Only values strictly above 1000 switch to kilograms; exactly 1000 still reads "1000 gm".
        if (gms > 1000) {
            gms = gms / 1000d;
            unit = "kg";
        }
        mTextWeight.setText("Weight: " + Utils.formatNumber(gms) + " " + unit);
    }

    /**
     * Embedded gallery grid of device camera images with a header row of camera and gallery
     * buttons. Its fields are static, so each onCreateView replaces the list and adapter that
     * every instance shares.
     */
    public static class GalleryActivity extends Fragment {
        public HeaderGridView gridView;
        public static ArrayList<String> images;
        public static GalleryListAdapter galleryListAdapter;
        public static final int REQUEST_READ_STORAGE = 112;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.activity_gallery, container, false);
            images = new ArrayList<>();
            // On Marshmallow or later without read access, storage and camera permissions are
            // requested and the grid starts empty. onRequestPermissionsResult fills it later.
            if (Utils.isMarshMallowOrLater() && !Permissions.canReadStorage()) {
                requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, REQUEST_READ_STORAGE);
            } else {
                images = Utils.getCameraImages(getActivity());
            }

            LayoutInflater mInflater = LayoutInflater.from(getActivity());
            View v = mInflater.inflate(R.layout.list_header_gallery, null);
            ImageView imgCamera = (ImageView) v.findViewById(R.id.imgCamera);
            ImageView imgGallery = (ImageView) v.findViewById(R.id.imgGallery);
            // Both header buttons cast the host to AddProductActivity, so this fragment only works
            // inside that activity; 0 selects the camera and 1 the system picker in addImage.
            imgCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((AddProductActivity) getActivity()).addImage(0);
                }
            });
            imgGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((AddProductActivity) getActivity()).addImage(1);
                }
            });


            gridView = (HeaderGridView) view.findViewById(R.id.grid);
            gridView.addHeaderView(v);
            galleryListAdapter = new GalleryListAdapter(getActivity(), images);
            gridView.setAdapter(galleryListAdapter);
            // Tapping a grid cell sends that image to UploadImageActivity with request code 101,
            // so the result reaches the activity's onActivityResult.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    try {
                        Intent intent = new Intent(getActivity(), UploadImageActivity.class);
                        // The grid position is shifted down by 3 before indexing images. A
                        // position that maps outside the list throws, and the catch logs it and
                        // does nothing else.
                        intent.putExtra("path", images.get(i - 3));
                        // The counter is one more than the number of uploads so far, including
                        // entries flagged deleted.
                        intent.putExtra("counter", (((AddProductActivity) getActivity()).arrayImageUpload.size() + 1));
                        intent.putExtra("folder_name", ((AddProductActivity) getActivity()).folderName);
                        getActivity().startActivityForResult(intent, 101);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return view;
        }

        /**
         * Only the first grant result is checked, which is the storage permission because it was
         * requested first. On success the image list is reloaded and a fresh adapter is installed.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            switch (requestCode) {
                case REQUEST_READ_STORAGE: {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        images = Utils.getCameraImages(getActivity());
                        galleryListAdapter = new GalleryListAdapter(getActivity(), images);
                        gridView.setAdapter(galleryListAdapter);
                    } else {
                        Log.e("TAG", "Can,t Access Storage");
                    }
                    return;
                }
            }
        }
    }

    /**
     * Binds every view field and wires listeners. It must run after setContentView, and before any
     * code that touches these fields.
     */
    private void init() {
        mLnrImagesContainer = (LinearLayout) findViewById(R.id.lnrImgesContainer);
        mTxvHelp = (TextView) findViewById(R.id.txvHelp);

        mLnrReturnPolicyContainer = (LinearLayout) findViewById(R.id.lnrReturnPolicyContainer);
        mLnrMandatoryAttributeContainer = (LinearLayout) findViewById(R.id.lnrMandatoryAttributeContainer);
        mLnrAttributeContainer = (LinearLayout) findViewById(R.id.lnrAttributeContainer);
        mLnrDesAttributeContainer = (LinearLayout) findViewById(R.id.lnrDesAttributeContainer);
        mLnrDimensProduct = (LinearLayout) findViewById(R.id.lnrDimensProduct);


        mTxvDimesProductHeader = (TextView) findViewById(R.id.txvDimesProductHeader);

        mEdtProductLength = (EditText) findViewById(R.id.edtProductLength);
        mEdtProductBreadth = (EditText) findViewById(R.id.edtProductBreadth);
        mEdtProductHeight = (EditText) findViewById(R.id.edtProductHeight);
        mEdtProductName = (EditText) findViewById(R.id.edtProductName);
        mEdtMerchantSku = (EditText) findViewById(R.id.edtMerchantSKU);
        mEdtMRP = (EditText) findViewById(R.id.edtMRP);
        mEdtBreadth = (EditText) findViewById(R.id.edtBreadth);
        mEdtLength = (EditText) findViewById(R.id.edtLength);
        mEdtHeight = (EditText) findViewById(R.id.edtHeight);
        mEdtWeight = (EditText) findViewById(R.id.edtWeight);
        mEdtSellingPrice = (EditText) findViewById(R.id.edtSellingPrice);
        mSpinShipInDays = (Spinner) findViewById(R.id.spinShipInDays);

        mSpinDimenType = (Spinner) findViewById(R.id.spinDimenType);
        mSpinWeightType = (Spinner) findViewById(R.id.spinWeightType);
        mAutoBrand = (AutoCompleteTextView) findViewById(R.id.autoBrand);

        mTxvOptional = (CheckedTextView) findViewById(R.id.txvOptional);

        mTxvCatName = (TextView) findViewById(R.id.txvCatName);
        mTxvAddProduct = (TextView) findViewById(R.id.txvAddProduct);
        mBtnSubmit = (Button) findViewById(R.id.btnSubmit);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnSelectCate = (Button) findViewById(R.id.btnSelectCategory);
        mTextWeight = (TextView) findViewById(R.id.txtPackingSize);

        mTxvAddProduct.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        btnSelectCate.setOnClickListener(this);

        // Only the package-dimension fields get this activity as TextWatcher; the
        // product-dimension fields do not affect the weight label.
        mEdtLength.addTextChangedListener(this);
        mEdtBreadth.addTextChangedListener(this);
        mEdtHeight.addTextChangedListener(this);

    }

    /**
     * Fetches the category tree as Item[] while a progress dialog is shown, and dismisses it on
     * both success and error. On success the list is cached in categoryList, so later category
     * clicks skip the network.
     */
    public void fetchCategoryName() {
        String url = UrlBuilder.getCategoryTree(this);
        final ProgressDialog progressDialog = Utils.showProgressDialog(this, null, null);
        GsonRequest<Item[]> request = new GsonRequest<Item[]>(this, url, Item[].class,
                new Response.Listener<Item[]>() {
                    @Override
                    public void onResponse(Item[] items) {
                        progressDialog.dismiss();
                        try {
                            categoryList = new ArrayList<>(Arrays.asList(items));
                            afterCategoryList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
            }
        });
        // Volley retry policy: 15 s initial timeout, one retry, backoff multiplier 1.0 so the
        // retry waits the same time.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        VolleyWrapper.getRequestQueue().add(request);
    }

    /**
     * Opens the category picker with the cached tree. Its result arrives in onActivityResult under
     * REQUEST_SELECT_CATEGORY and triggers the attribute and policy fetches.
     */
    private void afterCategoryList() {
        if (categoryList != null) {
            Intent intent = new Intent(this, SelectProductActivity.class);
            intent.putParcelableArrayListExtra("mItem", categoryList);
            intent.putExtra("screenName", getString(R.string.select_product_category));
            startActivityForResult(intent, REQUEST_SELECT_CATEGORY);

        }
    }


    /**
     * Tapping the camera area only shows the gallery overlay. It is hidden again by back() or when
     * an upload result arrives.
     */
    private void handleImageLayout() {

        final String[] items = getResources().getStringArray(R.array.photo);
        findViewById(R.id.layoutCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.setAnalyticsDataEvent(AddProductActivity.this, "seller_panel_add_product_add_photos_clicked");
                findViewById(R.id.layoutGallery).setVisibility(View.VISIBLE);
            }
        });

    }

    private void handleDescriptionContainer() {
        inflateDescriptionLayout();

    }


    /**
     * Appends one numbered description section to mLnrDesAttributeContainer. getDescriptionString
     * casts each child of that container to RelativeLayout, so this layout's root must stay a
     * RelativeLayout.
     */
    private void inflateDescriptionLayout() {
        /** Getting reference to DescriptionLayout layout */
        TAG++;
        final ViewHolder holder = new ViewHolder();
        final View view = mInflater.inflate(R.layout.layout_description, null);
        holder.lnrAttrContainer = (LinearLayout) view.findViewById(R.id.lnrAttrContainer);
        holder.txvAddAttr = (TextView) view.findViewById(R.id.txvAddAttr);
        holder.txvSection = (TextView) view.findViewById(R.id.txvSection);
        holder.imgClose = (ImageView) view.findViewById(R.id.imgClose);

        view.setTag(TAG);
        holder.imgClose.setTag(TAG);

        holder.txvSection.setText(getString(R.string.product_desc_section) + " " + String.valueOf(TAG));
        // Close removes this section from whichever parent holds it, so its title and attributes
        // drop out of the next getDescriptionString call.
        holder.imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                ((LinearLayout) view.getParent()).removeView(view);
            }
        });

        holder.txvAddAttr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inflateAttrLayout(holder.lnrAttrContainer);

            }
        });

        mLnrDesAttributeContainer.addView(view);
    }

    /**
     * Adds one free-form name/value row to a section's attribute container. getDescriptionString
     * casts each row to LinearLayout and reads edtAttrName and edtAttrValue from it.
     */
    private void inflateAttrLayout(LinearLayout parent) {
        final View view = mInflater.inflate(R.layout.layout_description_attribute, null);
        final TextInputLayout floatAttrValue = (TextInputLayout) view.findViewById(R.id.floatAttrValue);
        EditText edtAttrName = (EditText) view.findViewById(R.id.edtAttrName);
        EditText edtAttrValue = (EditText) view.findViewById(R.id.edtAttrValue);

        edtAttrName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        parent.addView(view);
    }

    /**
     * Renders one attribute definition; definitions with show other than 1 are skipped entirely.
     */
    private void inflateLayout(ProductValues productValues) {

        if (productValues.show == 1) {
            if (productValues.mandatory == 1) {
                // A mandatory attribute whose name contains "Product Dimension (In CM)" reveals
                // the product-dimension block instead of adding a row. That visibility then makes
                // isDataValid check product length and breadth, and makes submit send them.
                if (productValues.name.contains("Product Dimension (In CM)")) {
                    mLnrDimensProduct.setVisibility(View.VISIBLE);
                    mTxvDimesProductHeader.setVisibility(View.VISIBLE);
                    mTxvDimesProductHeader.setText(productValues.name);
                } else {
                    // Mandatory and optional rows go to separate containers. The counter is
                    // pre-incremented, so the first row gets count 1.
                    addLable(productValues.name, productValues.values, productValues.unit,
                            productValues.isDimension, ++mMandatoryAttributeCount,
                            mLnrMandatoryAttributeContainer,
                            mLnrMandatoryAttributeContainer);
                }
            } else {
                addLable(productValues.name, productValues.values, productValues.unit,
                        productValues.isDimension, ++mAttributeCount, mLnrAttributeContainer, mLnrAttributeContainer);
            }

            // Re-evaluated after every rendered attribute, so the help and optional toggles stay
            // hidden until at least one optional row exists.
            if (mAttributeCount == 0) {
                mTxvHelp.setVisibility(View.GONE);
                mTxvOptional.setVisibility(View.GONE);
            } else {
                mTxvHelp.setVisibility(View.VISIBLE);
                mTxvOptional.setVisibility(View.VISIBLE);
            }
        }

    }


    /* This function initialises the different spinners */
    private void addLable(String lable, ArrayList<String> items, ArrayList<String> unit, boolean isDimension, int count, LinearLayout whichLayout, LinearLayout parent) {
        // isDimension rows use a single-choice Spinner and read via getSelectedItem; other rows
        // use MultiSelectionSpinner and read via getSelectedItems. The getSpinnerData methods tell
        // them apart with instanceof.
        if (isDimension) {
            final View mDimen = mInflater.inflate(R.layout.layout_linear_attribute_container, null);
            TextView txvLable = (TextView) mDimen.findViewById(R.id.txvLable);
            Spinner spinAttribute = (Spinner) mDimen.findViewById(R.id.spinAttribute);
            EditText enterEditText = (EditText) mDimen.findViewById(R.id.enterEditText);
            AppCompatSpinner spinUnit = (AppCompatSpinner) mDimen.findViewById(R.id.spinUnit);

            // With no predefined values, a free-text field replaces the spinner. The mandatory
            // harvest reads that field whenever it is visible; labels "length" and "capacity" are
            // limited to numeric input.
            if (items.isEmpty()) {
                enterEditText.setVisibility(View.VISIBLE);
                spinAttribute.setVisibility(View.GONE);
                if (lable.equalsIgnoreCase("length") || lable.equalsIgnoreCase("capacity")) {
                    enterEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                enterEditText.setVisibility(View.GONE);
                spinAttribute.setVisibility(View.VISIBLE);
            }

            // The unit spinner is hidden when there are no units. The harvest methods write
            // "<label> Unit" only for a visible unit spinner.
            if (unit == null || unit.size() == 0) {
                spinUnit.setVisibility(View.GONE);
            } else {
                spinUnit.setVisibility(View.VISIBLE);
                spinUnit.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, unit));
            }

            txvLable.setText(lable);
            spinAttribute.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
            // Both callers pass the same container as whichLayout and parent, so the row lands in
            // that container whatever the parity of count.
            if (count % 2 == 0) {
                whichLayout.addView(mDimen);
            } else {
                parent.addView(mDimen);
            }

            Log.e("singleselect" , lable);

        } else {

            final View layoutAttribute = mInflater.inflate(R.layout.multiple_choice_spinner, null);


            TextView txvLable = (TextView) layoutAttribute.findViewById(R.id.txvLable);
            MultiSelectionSpinner spinAttribute = (MultiSelectionSpinner) layoutAttribute.findViewById(R.id.spinAttribute);
            EditText enterEditText = (EditText) layoutAttribute.findViewById(R.id.enterEditText);
            AppCompatSpinner spinUnit = (AppCompatSpinner) layoutAttribute.findViewById(R.id.spinUnit);
            TextView txvUnit = (TextView) layoutAttribute.findViewById(R.id.txvUnit);

            if (items.isEmpty()) {
                enterEditText.setVisibility(View.VISIBLE);
                spinAttribute.setVisibility(View.GONE);
                if (lable.equalsIgnoreCase("length") || lable.equalsIgnoreCase("capacity")) {
                    enterEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            } else {
                enterEditText.setVisibility(View.GONE);
                spinAttribute.setVisibility(View.VISIBLE);
            }

            if (unit == null || unit.size() == 0) {
                spinUnit.setVisibility(View.GONE);
                txvUnit.setVisibility(View.GONE);
            } else {
                spinUnit.setVisibility(View.VISIBLE);
                spinUnit.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, unit));

            }
            txvLable.setText(lable);
            // The select_item string is the placeholder text. The harvest methods treat a
            // single-choice spinner still showing it as unanswered; this empty listener means
            // selections are only read at submit time.
            spinAttribute.setItems(items, getString(R.string.select_item), new MultiSelectionSpinner.MultiSpinnerListener() {
                @Override
                public void onItemsSelected(boolean[] selected) {

                }
            });

            if (count % 2 == 0) {
                whichLayout.addView(layoutAttribute);
            } else {
                parent.addView(layoutAttribute);
            }

            Log.e("multiselect" , lable);
        }


    }

    /**
     * Each validation call is placed before "&& isValid", so every field is checked and shows its
     * error even after an earlier failure.
     */
    private boolean isDataValid() {
        boolean isValid = true;
        isValid = editTextValidation(mEdtProductName, getString(R.string.kindly_enter_product_name)) && isValid;
        isValid = editTextValidation(mEdtMerchantSku, getString(R.string.kindly_enter_a_sku)) && isValid;
        isValid = editTextValidationDim(mEdtMRP, getString(R.string.plz_enter_some_value)) && isValid;
        isValid = editTextValidationDim(mEdtSellingPrice, getString(R.string.plz_enter_some_value)) && isValid;

        // The typed brand must equal the last picked suggestion exactly; editing text after
        // picking fails here. An empty field with no pick also matches, and submit then sends the
        // default brand.
        if (!mBrandName.equals(mAutoBrand.getText().toString())) {
            mAutoBrand.setError(getString(R.string.kindly_select_a_valid_brand));
            isValid = false;
        }
        isValid = editTextValidationDim(mEdtWeight, getString(R.string.kindly_enter_non_zero_value)) && isValid;

        // Product height is not validated; submit omits prodHeight and uses a two-part value when
        // it is empty.
        if (mTxvDimesProductHeader.getVisibility() == View.VISIBLE) {
            isValid = editTextValidationDim(mEdtProductBreadth, getString(R.string.plz_enter_non_zero_num)) && isValid;
            isValid = editTextValidationDim(mEdtProductLength, getString(R.string.plz_enter_non_zero_num)) && isValid;

        }
        // The days toast only fires if everything so far passed. If earlier checks failed, control
        // moves to the category check, and attributes are still harvested when a category is set.
        if (isValid && mSpinShipInDays.getSelectedItem().equals(getString(R.string.select_days))) {
            ToastUtils.showToast(this, getString(R.string.plz_select_days));
            isValid = false;
        } else if (mTxvCatName.getText().equals("")) {
            ToastUtils.showToast(this, getString(R.string.plz_select_category));
            isValid = false;
        } else {
            // Attribute harvest clears and refills mHashMap and jsonArray. submitAddProductData
            // reads these fields, which is why it runs only after this method returns true.
            isMissingFields = false;
            mHashMap.clear();
            jsonArray = new JSONArray();
            getSpinnerDataMandatory(mLnrMandatoryAttributeContainer);
            getSpinnerData(mLnrAttributeContainer);
            if (isMissingFields) {
                isValid = false;
                ToastUtils.showToast(this, getString(R.string.some_fields_are_missing));
            }
        }
        // The image requirement is checked last and only when all else passed; folderName null
        // means no default image remains.
        if ((!isMissingFields && isValid && folderName == null)) {
            ToastUtils.showToast(this, getString(R.string.plz_upload_image));
            isValid = false;
        }
        return isValid;
    }

    /**
     * Reports whether anything was entered, so that back() asks before discarding. Among dimension
     * fields only the package height is checked, and "[]" from getDescriptionString means no
     * titled section.
     */
    private boolean isFormFilled() {
        if (!mEdtProductName.getText().toString().equals("")
                || !mEdtMerchantSku.getText().toString().equals("")
                || !mEdtMRP.getText().toString().equals("")
                || !mEdtSellingPrice.getText().toString().equals("")
                || !mAutoBrand.getText().toString().equals("")
                || !mEdtHeight.getText().toString().equals("")
                || !mSpinShipInDays.getSelectedItem().equals(getString(R.string.select_days))
                || folderName != null
                || !mTxvCatName.getText().equals("")
                || !getDescriptionString()
                .equals("[]")
                ) {

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnSelectCategory:
                // Uses the cached tree when present, otherwise fetches it; the fetch opens the
                // picker on success.
                if (categoryList != null) {
                    afterCategoryList();
                } else
                    fetchCategoryName();
                break;
            case R.id.btnSubmit:
                if (isDataValid()) {
                    AnalyticsHelper.setAnalyticsDataEvent(this, "seller_panel_add_product_submit_button_clicked");
                    // Both values are parsed as int. MRP equal to the price is accepted, and only
                    // an MRP lower than the price raises the error dialog.
                    int mrp = Integer.parseInt(mEdtMRP.getText().toString());
                    int price = Integer.parseInt(mEdtSellingPrice.getText().toString());
                    if (mrp < price) {
                        Utils.showErrorDialog(getString(R.string.error), getString(R.string.mrp_should_be_greater_than_price), this);
                    } else
                        showErrorDialog(getString(R.string.review_and_confirm), getString(R.string.are_u_sure_want_to_submit), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // If the network check fails, the confirmed dialog closes with no
                                // request and no message.
                                if (Utils.isNetworkEnabled(AddProductActivity.this)) {
                                    AnalyticsHelper.logEvent("UI Actions", "Create an item submit", "Create catalog item attempt");

                                    submitAddProductData();
                                }
                            }
                        });
                }
                break;
            case R.id.txvAddProduct:
                AnalyticsHelper.setAnalyticsDataEvent(this, "seller_panel_add_product_add_description_clicked");
                handleDescriptionContainer();
                break;

        }
    }

    /**
     * Back goes through three levels: first close an open gallery overlay, then confirm if the
     * form has content, otherwise leave with a slide animation. An exit confirmed in the dialog
     * finishes without that animation.
     */
    private void back() {
        if (findViewById(R.id.layoutGallery).getVisibility() == View.VISIBLE) {
            findViewById(R.id.layoutGallery).setVisibility((View.INVISIBLE));
        } else if (isFormFilled()) {
            showErrorDialog(getString(R.string.exit), getString(R.string.are_u_sure_want_to_back), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output path so the requestCode 1 branch can still find the file if the
        // activity was recreated while the camera app was in front.
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
    }

    /**
     * Restores the photo path before anything else. Then the order is setContentView, init() and
     * mInflater; the inflate helpers used after network responses depend on mInflater.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
        }
        setContentView(R.layout.activity_add_product);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mList = new ArrayList<>();
        init();
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getString(R.string.add_new_product));
        selectCategory = (EditText) findViewById(R.id.selectCategory);
        findViewById(R.id.selectCategory).setOnClickListener(this);
        mAutoBrand.setAdapter(new CatalogBrandListAdapter(this, R.layout.layout_brand_auto));

        /** Days spinner **/
        List<String> mListDays = new ArrayList<>();
        // The placeholder must stay at position 0. isDataValid and isFormFilled compare against
        // it, the colour listener greys position 0, and submit parses the selected item as an int,
        // so the placeholder must never reach it.
        mListDays.add(getString(R.string.select_days));
        mListDays.add("2");
        mListDays.add("3");

        ArrayAdapter<String> mDataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, mListDays);
        mSpinShipInDays.setAdapter(mDataAdapter);

        ArrayAdapter<String> mDataAdapter2 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.spinDimenType));
        mSpinDimenType.setAdapter(mDataAdapter2);


        ArrayAdapter<String> mDataAdapter3 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"Unit", "gm", "kg"});
        mSpinWeightType.setAdapter(mDataAdapter3);
        try {
            // Greys the placeholder and blackens real choices. If recolouring throws, for example
            // when the passed view is null, the catch selects position 1, the first real day
            // value.
            mSpinShipInDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int arg2, long arg3) {
                    try {
                        if (arg2 != 0) {
                            ((TextView) view).setTextColor(getResources().getColor(R.color.black));
                        } else {
                            ((TextView) view).setTextColor(getResources().getColor(R.color.hint_grey));
                        }
                    } catch (Exception e) {
                        try {
                            mSpinShipInDays.setSelection(1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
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

        // Changing the unit recomputes the weight label with the new conversion.
        mSpinDimenType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                calculateWeight();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        handleImageLayout();

        // A picked suggestion sets both the brand name and the id, read from the row's textAutoId
        // view. isDataValid later compares the typed text against this name.
        mAutoBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mBrandName = (String) adapterView.getItemAtPosition(i);
                TextView textAutoId = (TextView) view.findViewById(R.id.textAutoId);
                mBrandId = textAutoId.getText().toString();

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_product, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The settings item is consumed with no action; home acts like the back button.
            case R.id.action_settings:
                return true;
            case android.R.id.home:
                back();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("paytm", "onActivityResult requestCode: " + requestCode);

        // Only successful results are handled, and every branch shares one try, so any exception,
        // such as a null cursor, is logged and the result dropped.
        if (resultCode == RESULT_OK) {
            try {

                // Gallery pick: the content URI is resolved to a file path through the MediaStore
                // DATA column, then handed to UploadImageActivity under code 101.
                if (requestCode == 100) {
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};

                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.getString(columnIndex);
                        cursor.close();
                        Log.d("paytm", "picturePath: " + picturePath);
                        mCurrentPhotoPath = "file://" + picturePath;
                        mFinalImageUri = Uri.parse(mCurrentPhotoPath);

                        Log.d("mFinalImageUri", mFinalImageUri.toString());
                        Intent intent = new Intent(this, UploadImageActivity.class);
                        intent.putExtra("path", picturePath);
                        intent.putExtra("counter", (arrayImageUpload.size() + 1));
                        intent.putExtra("folder_name", folderName);
                        startActivityForResult(intent, 101);

                    }

                } else if (requestCode == 101 && data != null) {
                    findViewById(R.id.layoutGallery).setVisibility((View.INVISIBLE));
                    String response = data.getStringExtra("response");
                    String imageFolderName = data.getStringExtra("folder_name");
                    String imageName = data.getStringExtra("name");


                    try {
                        ImageUploadResponse imageUploadResponse = new Gson().fromJson(response, ImageUploadResponse.class);
                        imageUploadResponse.folderName = imageFolderName;
                        imageUploadResponse.name = imageName;
                        if (folderName == null) {
                            imageUploadResponse.selected = true;
                        }
                        setOtherImages(imageUploadResponse.images.get(0).url, imageFolderName);
                        arrayImageUpload.add(imageUploadResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == 1) {
                    int rotatedDegree = checkCapturedPicOrientation(mCurrentPhotoPath);
                    mFinalImageUri = Uri.parse(mCurrentPhotoPath);

                    Log.d("mFinalImageUri", mFinalImageUri.toString());
                    String path = mFinalImageUri.toString();
                    Intent intent = new Intent(this, UploadImageActivity.class);
                    intent.putExtra("path", mCurrentPhotoPath);
                    intent.putExtra("counter", (arrayImageUpload.size() + 1));
                    intent.putExtra("folder_name", folderName);
                    intent.putExtra("rotationOccured", rotatedDegree);
                    startActivityForResult(intent, 101);

                } else if (requestCode == REQUEST_SELECT_CATEGORY) {
                    if (data != null) {
                        mLnrReturnPolicyContainer.removeAllViews();
                        mLnrMandatoryAttributeContainer.removeAllViews();
                        mLnrAttributeContainer.removeAllViews();
                        mReturnPolicyId = data.getIntExtra("returnPolicyId", 0);
                        mVeticalId = data.getIntExtra("verticalId", 0);
                        mCategoryId = data.getIntExtra("categoryId", 0);
                        String categoryName = data.getStringExtra("category");
                        btnSelectCate.setText(R.string.cange_category);
                        mTxvCatName.setText(categoryName);
                        mTxvCatName.setVisibility(View.VISIBLE);
                        mLnrDimensProduct.setVisibility(View.GONE);
                        mTxvDimesProductHeader.setVisibility(View.GONE);
                        String url = UrlBuilder.getDimensionURL(mCategoryId, mVeticalId, this);
                        // Attribute definitions and the return policy are requested in parallel,
                        // and each fills its own container when its response arrives.
                        fetchDimenstions(url);
                        String returnPolicyURL = GTMLoader.getInstance(getApplicationContext()).getRETURN_POLICY();
                        fetchReturnPolicy(returnPolicyURL);


                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a crop intent for mFinalImageUri that writes to a new file in the public Pictures
     * directory, with the request code ACTION_CROP_IMAGE. Returns true once started, and false
     * when there is no image URI or no activity handles the crop action.
     */
    private boolean performCropImage() throws IOException {
        try {
            if (mFinalImageUri != null) {
                Intent cropIntent = new Intent("com.android.camera.action.CROP");
                // indicate image type and Uri
                cropIntent.setDataAndType(mFinalImageUri, "image/*");
                // set crop properties
                cropIntent.putExtra("crop", "true");
                cropIntent.putExtra("scale", true);
                // retrieve data on return
                cropIntent.putExtra("return-data", false);


                File croppedFile = createCroppedImageFile();
                try {
                    croppedFile.createNewFile();
                } catch (IOException e) {
                    Log.e("io_paytm", e.getMessage());
                }
                mCropImagedUri = Uri.fromFile(croppedFile);
                Log.d("mCropImagedUri", mCropImagedUri.toString());
                cropIntent.putExtra("output", mCropImagedUri);


                startActivityForResult(cropIntent, ACTION_CROP_IMAGE);
                return true;
            }
        } catch (ActivityNotFoundException anfe) {
            // display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
        return false;
    }

    /**
     * Opens the EXIF data at path and reads its orientation tag. Any failure opening the file is
     * logged, and rotationRequired is returned as the result.
     */
    private int checkCapturedPicOrientation(String path) {
        int rotationRequired = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotationRequired;
    }

    /**
     * File.createTempFile adds a unique part after the timestamp prefix, so two files created in
     * the same second get different names.
     */
    private File createCroppedImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    /**
     * Creates the camera output file in the app's external cache directory and records its
     * absolute path in mCurrentPhotoPath, which the requestCode 1 branch relies on.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalCacheDir();
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Launches the camera only if some app handles ACTION_IMAGE_CAPTURE and the output file could
     * be created; otherwise nothing happens.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            imgFile = null;
            try {
                imgFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (imgFile != null) {
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(AddProductActivity.this, "com.paytm.merchants.provider", imgFile);

                } else {
                    imageUri = Uri.fromFile(imgFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }

    /**
     * Builds a timestamped .jpg path under a mypics folder at the external storage root, with
     * prefix "IMG_" when none is given. An existing file of that name is deleted and recreated
     * empty.
     */
    private File createNewFile(String prefix) {
        if (prefix == null || "".equalsIgnoreCase(prefix)) {
            prefix = "IMG_";
        }
        File newDirectory = new File(Environment.getExternalStorageDirectory() + "/mypics/");
        if (!newDirectory.exists()) {
            if (newDirectory.mkdir()) {
                Log.d(AddProductActivity.class.getName(), newDirectory.getAbsolutePath() + " directory created");
            }
        }
        File file = new File(newDirectory, (prefix + System.currentTimeMillis() + ".jpg"));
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
     * Reads optional rows: the Size row goes into jsonArray, other rows into mHashMap as label →
     * value. Multi-select choices are joined with ";", so Red and Blue become "Red;Blue" in the
     * set's iteration order. Rows left on the select_item text are skipped.
     */
    public HashMap<String, String> getSpinnerData(LinearLayout lnrAttributeContainer) {


        // Every child must be a LinearLayout holding spinAttribute, txvLable and spinUnit; these
        // are the rows added by addLable.
        for (int i = 0; i < lnrAttributeContainer.getChildCount(); i++) {
            LinearLayout lnrChild = (LinearLayout) lnrAttributeContainer.getChildAt(i);

            View spinner = lnrChild.findViewById(R.id.spinAttribute);
            TextView txtLabel = (TextView) lnrChild.findViewById(R.id.txvLable);
            AppCompatSpinner spinUnit = (AppCompatSpinner) lnrChild.findViewById(R.id.spinUnit);

            if (txtLabel.getText().toString().equals("Size")) {
                if (spinner instanceof MultiSelectionSpinner) {
                    Set<String> list = ((MultiSelectionSpinner) spinner).getSelectedItems();
                    // A multi-select Size row replaces jsonArray with its selections, while a
                    // single-select Size row appends to it.
                    jsonArray = new JSONArray();
                    if (list != null && list.size() != 0) {
                        for (String e : list) {
                            jsonArray.put(e);
                        }
                        if (spinUnit.getVisibility() == View.VISIBLE)
                            mHashMap.put(txtLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());

                    }
                } else if (!((Spinner) spinner).getSelectedItem().toString().equals(getString(R.string.select_item))) {
                    jsonArray.put(((Spinner) spinner).getSelectedItem().toString());
                    if (spinUnit.getVisibility() == View.VISIBLE)
                        mHashMap.put(txtLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());

                }
            } else {
                // Optional rows never set isMissingFields. A multi-select row with nothing chosen
                // still puts its label with a null value, and JSONObject.put with null removes
                // that key at submit.
                if (spinner instanceof MultiSelectionSpinner) {
                    Set<String> list = ((MultiSelectionSpinner) spinner).getSelectedItems();
                    String e = null;
                    if (list != null && list.size() != 0) {
                        for (String f : list) {
                            if (e == null) {
                                e = f;
                            } else {
                                e = e + ";" + f;
                            }
                        }
                        if (spinUnit.getVisibility() == View.VISIBLE)
                            mHashMap.put(txtLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());

                    }
                    mHashMap.put(txtLabel.getText().toString(), e);

                } else if (!((Spinner) spinner).getSelectedItem().toString().equals(getString(R.string.select_item))) {
                    mHashMap.put(txtLabel.getText().toString(), ((Spinner) spinner).getSelectedItem().toString());
                    if (spinUnit.getVisibility() == View.VISIBLE)
                        mHashMap.put(txtLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());

                }
            }
        }
        return mHashMap;
    }

    /**
     * Same row layout as getSpinnerData, but a row without a value sets isMissingFields instead of
     * being skipped. The free-text field, when visible, takes priority over the spinner.
     */
    public HashMap<String, String> getSpinnerDataMandatory(LinearLayout lnrMandatoryAttributeContainer) {

        for (int i = 0; i < lnrMandatoryAttributeContainer.getChildCount(); i++) {
            LinearLayout lnrMandatChild = (LinearLayout) lnrMandatoryAttributeContainer.getChildAt(i);

            View spinner = lnrMandatChild.findViewById(R.id.spinAttribute);
            TextView txtLabel = (TextView) lnrMandatChild.findViewById(R.id.txvLable);
            EditText edtAmosurement = (EditText) lnrMandatChild.findViewById(R.id.enterEditText);
            AppCompatSpinner spinUnit = (AppCompatSpinner) lnrMandatChild.findViewById(R.id.spinUnit);

            // Size rows go to jsonArray and never into mHashMap under their label; only their unit
            // goes there.
            if (txtLabel.getText().toString().equals("Size")) {
                if (spinner instanceof MultiSelectionSpinner) {
                    Set<String> list = ((MultiSelectionSpinner) spinner).getSelectedItems();
                    jsonArray = new JSONArray();
                    // A visible free-text field is authoritative: empty text marks the row
                    // missing, even if spinner items were selected.
                    if (edtAmosurement.getVisibility() == View.VISIBLE) {
                        String str = edtAmosurement.getEditableText().toString();
                        if (str.equalsIgnoreCase("")) {
                            isMissingFields = true;
                        } else {
                            jsonArray.put(str);
                            if (spinUnit.getVisibility() == View.VISIBLE)
                                mHashMap.put(txtLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());

                        }
                    } else if (list != null && list.size() != 0) {
                        for (String f : list) {
                            jsonArray.put(f);
                        }
                        if (spinUnit.getVisibility() == View.VISIBLE)
                            mHashMap.put(txtLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());

                    } else {
                        isMissingFields = true;
                    }
                } else if (edtAmosurement.getVisibility() == View.VISIBLE) {
                    String str = edtAmosurement.getEditableText().toString();
                    if (str.equalsIgnoreCase("")) {
                        isMissingFields = true;
                    } else {
                        jsonArray.put(str);
                        if (spinUnit.getVisibility() == View.VISIBLE)
                            mHashMap.put(txtLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());

                    }
                } else if (((Spinner) spinner).getSelectedItem().toString().equals(getString(R.string.select_item))) {
                    isMissingFields = true;
                } else {
                    jsonArray.put(((Spinner) spinner).getSelectedItem().toString());
                    if (spinUnit.getVisibility() == View.VISIBLE)
                        mHashMap.put(txtLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());
                }
            } else {
                // Multi-select choices are joined with ";", for example Red and Blue become
                // "Red;Blue". The row counts as missing only when nothing is chosen and no
                // free-text field is shown.
                if (spinner instanceof MultiSelectionSpinner) {
                    Set<String> list = ((MultiSelectionSpinner) spinner).getSelectedItems();
                    String e = null;
                    if (list != null && list.size() != 0) {
                        for (String f : list) {
                            if (e == null) {
                                e = f;
                            } else {
                                e = e + ";" + f;
                            }
                        }
                        if (spinUnit.getVisibility() == View.VISIBLE)
                            mHashMap.put(txtLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());

                    } else if (edtAmosurement.getVisibility() != View.VISIBLE) {
                        isMissingFields = true;
                    }

                    // When the free-text field is visible, its text overwrites the joined
                    // selections under the label.
                    if (edtAmosurement.getVisibility() == View.VISIBLE) {
                        String str = edtAmosurement.getEditableText().toString();
                        if (str.equalsIgnoreCase("")) {
                            isMissingFields = true;
                        } else {
                            mHashMap.put(txtLabel.getText().toString(), str);
                            if (spinUnit.getVisibility() == View.VISIBLE)
                                mHashMap.put(txtLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());

                        }
                    } else {
                        mHashMap.put(txtLabel.getText().toString(), e);
                        if (spinUnit.getVisibility() == View.VISIBLE)
                            mHashMap.put(txtLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());

                    }
                } else if (edtAmosurement.getVisibility() == View.VISIBLE) {
                    String str = edtAmosurement.getEditableText().toString();
                    if (str.equalsIgnoreCase("")) {
                        isMissingFields = true;
                    } else {
                        mHashMap.put(txtLabel.getText().toString(), str);
                        if (spinUnit.getVisibility() == View.VISIBLE)
                            mHashMap.put(txtLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());

                    }
                } else if (((Spinner) spinner).getSelectedItem().toString().equals(getString(R.string.select_item))) {
                    isMissingFields = true;
                } else {
                    mHashMap.put(txtLabel.getText().toString(), ((Spinner) spinner).getSelectedItem().toString());
                    if (spinUnit.getVisibility() == View.VISIBLE)
                        mHashMap.put(txtLabel.getText().toString() + " Unit", spinUnit.getSelectedItem().toString());
                }
            }
        }
        return mHashMap;
    }

    /**
     * Builds a JSON array with one DescriptionModel per section whose title is not blank; untitled
     * sections are dropped. An empty form yields "[]", which isFormFilled checks for.
     */
    public String getDescriptionString() {
        List<DescriptionModel> list = new ArrayList<>();
        for (int i = 0; i < mLnrDesAttributeContainer.getChildCount(); i++) {
            RelativeLayout lnrChild = (RelativeLayout) mLnrDesAttributeContainer.getChildAt(i);
            EditText edtDesTitle = (EditText) (lnrChild.findViewById(R.id.edtDesTitle));
            EditText edtDescription = (EditText) (lnrChild.findViewById(R.id.edtDescription));
            LinearLayout linearAttributeContainer = (LinearLayout) lnrChild.findViewById(R.id.lnrAttrContainer);
            if (edtDesTitle.getText().toString().trim().length() != 0) {
                DescriptionModel model = new DescriptionModel();
                model.title = edtDesTitle.getText().toString();
                // This repeats the title check, so the description text is copied whenever the
                // title is set, even if the description is empty.
                if (edtDesTitle.getText().toString().trim().length() != 0) {
                    model.description = edtDescription.getText().toString();
                }
                // Attribute rows with a blank name are skipped. Duplicate names keep the last
                // value because they share one HashMap key.
                if (linearAttributeContainer.getChildCount() != 0) {
                    HashMap<String, String> mMap = new HashMap<>();
                    for (int j = 0; j < linearAttributeContainer.getChildCount(); j++) {
                        LinearLayout lnrAttrChild = (LinearLayout) linearAttributeContainer.getChildAt(j);
                        lnrAttrChild.findViewById(R.id.lnrAttribute);
                        EditText edtAttrLabel = (EditText) lnrAttrChild.findViewById(R.id.edtAttrName);
                        EditText edtAttrName = (EditText) lnrAttrChild.findViewById(R.id.edtAttrName);
                        EditText edtAttrVal = (EditText) lnrAttrChild.findViewById(R.id.edtAttrValue);
                        if (edtAttrName.getText().toString().trim().length() != 0) {
                            mMap.put(edtAttrName.getText().toString(), edtAttrVal.getText().toString());

                        }
                    }
                    model.attributes = mMap;
                }
                list.add(model);
                String des = new Gson().toJson(list);
            }
        }
        return new Gson().toJson(list);
    }

    /**
     * Converts centimetres to inches, so 10 becomes about 3.937. Non-numeric text throws, and the
     * caller's catch leaves "dimensions" unset.
     */
    private String getValueFromCentimeter(EditText editText) {
        Double cm = Double.parseDouble(editText.getText().toString());
        Double inch = cm * 0.393701;
        return String.valueOf(inch);
    }

    /**
     * Converts feet to inches: 2 becomes "24.0", since String.valueOf on a Double keeps the
     * decimal part.
     */
    private String getValueFromFeet(EditText editText) {
        Double feet = Double.parseDouble(editText.getText().toString());
        Double inch = feet * 12;
        return String.valueOf(inch);
    }

    /**
     * Builds the product JSON from the form plus mHashMap and jsonArray, which a successful
     * isDataValid call has just filled. It then POSTs it with a progress dialog.
     */
    private void submitAddProductData() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category_id", String.valueOf(mCategoryId));
            jsonObject.put("vertical_id", String.valueOf(mVeticalId));
            jsonObject.put("brand_id", mBrandId.equals("") ? "439730" : mBrandId);//default id set to 439730
            jsonObject.put("brand", mBrandName.equals("") ? "default" : mBrandName);
            jsonObject.put("name", mEdtProductName.getText().toString());

            jsonObject.put("sku", mEdtMerchantSku.getText().toString());
            jsonObject.put("mrp", mEdtMRP.getText().toString());

            jsonObject.put("price", mEdtSellingPrice.getText().toString());
            jsonObject.put("weight", mEdtWeight.getText().toString());
            if (!Utils.isNullOrEmpty(mEdtLength.getText().toString())) {
                jsonObject.put("length", mEdtLength.getText().toString());
            }
            if (!Utils.isNullOrEmpty(mEdtBreadth.getText().toString())) {
                jsonObject.put("breadth", mEdtBreadth.getText().toString());
            }
            if (!Utils.isNullOrEmpty(mEdtHeight.getText().toString())) {
                jsonObject.put("height", mEdtHeight.getText().toString());
            }

            // Package dimensions are joined as LxBxH only when all three are filled. Inch values
            // go as typed, for example 10, 5 and 2 give "10x5x2"; cm and feet values are converted
            // to inches first.
            switch (mSpinDimenType.getSelectedItemPosition()) {
                case 0://inch
                    if (!Utils.isNullOrEmpty(mEdtLength.getText().toString()) &&
                            !Utils.isNullOrEmpty(mEdtBreadth.getText().toString()) &&
                            !Utils.isNullOrEmpty(mEdtHeight.getText().toString()))
                        jsonObject.put("dimensions", mEdtLength.getText().toString() + "x" + mEdtBreadth.getText().toString() + "x" + mEdtHeight.getText().toString());
                    break;
                case 1://cm
                    try {
                        if (!Utils.isNullOrEmpty(mEdtLength.getText().toString()) &&
                                !Utils.isNullOrEmpty(mEdtBreadth.getText().toString()) &&
                                !Utils.isNullOrEmpty(mEdtHeight.getText().toString()))
                            jsonObject.put("dimensions", getValueFromCentimeter(mEdtLength) + "x"
                                    + getValueFromCentimeter(mEdtBreadth) + "x" + getValueFromCentimeter(mEdtHeight));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2://feet
                    try {
                        if (!Utils.isNullOrEmpty(mEdtLength.getText().toString()) &&
                                !Utils.isNullOrEmpty(mEdtBreadth.getText().toString()) &&
                                !Utils.isNullOrEmpty(mEdtHeight.getText().toString()))
                            jsonObject.put("dimensions", getValueFromFeet(mEdtLength) + "x" + getValueFromFeet(mEdtBreadth) + "x" + getValueFromFeet(mEdtHeight));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // dimensionsUnit names the spinner's unit as soon as any one dimension field has text.
            if (!Utils.isNullOrEmpty(mEdtLength.getText().toString()) || !Utils.isNullOrEmpty(mEdtBreadth.getText().toString()) || !Utils.isNullOrEmpty(mEdtHeight.getText().toString())) {
                switch (mSpinDimenType.getSelectedItemPosition()) {
                    case 0:
                        jsonObject.put("dimensionsUnit", "inch");
                        break;
                    case 1:
                        jsonObject.put("dimensionsUnit", "cm");
                        break;
                    case 2:
                        jsonObject.put("dimensionsUnit", "feet");
                        break;
                }
            }

            if (mTxvDimesProductHeader.getVisibility() == View.VISIBLE) {
                jsonObject.put("prodLength", mEdtProductLength.getText().toString());
                jsonObject.put("prodBreadth", mEdtProductBreadth.getText().toString());
                if (!Utils.isNullOrEmpty(mEdtProductHeight.getText().toString())) {
                    jsonObject.put("prodHeight", mEdtProductHeight.getText().toString());
                    // The header text is used as the JSON key, for example "Product Dimension (In
                    // CM)" mapped to "12x8x3", or to "12x8" when height is empty.
                    jsonObject.put(mTxvDimesProductHeader.getText().toString(),
                            mEdtProductLength.getText().toString() + "x" + mEdtProductBreadth.getText().toString() + "x" + mEdtProductHeight.getText().toString());

                } else {
                    jsonObject.put(mTxvDimesProductHeader.getText().toString(), mEdtProductLength.getText().toString() + "x" + mEdtProductBreadth.getText().toString());
                }

            }
            // isDataValid keeps the placeholder out, so only a numeric day string reaches this
            // parse.
            jsonObject.put("max_dispatch_time", Integer.parseInt(mSpinShipInDays.getSelectedItem().toString()));
            jsonObject.put("return_policy_id", mReturnPolicyId);
            jsonObject.put("policyText", mPolicyText);
            jsonObject.put("description", getDescriptionString());
            jsonObject.put("image_folder", folderName);
            Log.e("Desc", mHashMap.toString());
            // Attributes are added after the fixed fields, so an attribute whose label equals a
            // fixed key such as "name" replaces that value.
            for (Map.Entry<String, String> e : mHashMap.entrySet()) {
                jsonObject.put(e.getKey(), e.getValue());
            }
            Log.e("jrr", jsonArray.toString());
            if (jsonArray.length() > 0)
                jsonObject.put("Size", jsonArray);
            int counter = 0;

            // This local array shadows the Size field; it holds one entry per upload, numbered
            // 1..n in upload order, including deleted ones.
            JSONArray jsonArray = new JSONArray();
            for (ImageUploadResponse imageUploadResponse : arrayImageUpload) {
                JSONObject json = new JSONObject();
                json.put("name", ++counter + "");
                json.put("position", counter + "");

                // Example: three uploads with the second as default give is_default and
                // is_thumbnail 1 for name "2" only, and 0 for "1" and "3".
                if (imageUploadResponse.selected) {
                    json.put("is_default", 1);
                    json.put("is_thumbnail", 1);
                } else {
                    json.put("is_default", 0);
                    json.put("is_thumbnail", 0);
                }
                json.put("deleted", imageUploadResponse.deleted);

                jsonArray.put(json);

            }
            jsonObject.put("img_priority", jsonArray);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("jsonObject", jsonObject.toString());
        String URL = UrlBuilder.getApiUrl(this, UrlBuilder.getAddProductURL(this));

        final ProgressDialog progressDialog = Utils.showProgressDialog(this, null, null);
        StringRequest stringRequest = new StringRequest(this, Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();
                            Log.d("paytm", "response: " + response);
                            // The server signals success with the literal text "ok" in any case.
                            // Other text is shown to the user as an error message, and the screen
                            // stays open.
                            if (response.equalsIgnoreCase("ok")) {
                                AnalyticsHelper.logEvent("UI Actions", "Create an item submit", "Successful create catalog item attempt");
                                ToastUtils.showToast(AddProductActivity.this, getString(R.string.product_submitted_for_qc));
                                // The three bus events let other screens react, such as refreshing
                                // the catalog, before this screen finishes.
                                Utils.getOttoBusInstance().post(new AddProductEvent());
                                Utils.getOttoBusInstance().post(new FinishLastScreenEvent());
                                Utils.getOttoBusInstance().post(new RefreshCatalogEvent());
                                finish();
                            } else {
                                Utils.showErrorMessage(AddProductActivity.this, response);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    // Network errors only dismiss the dialog, so the form stays filled for another
                    // try.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("paytm", "error: " + error);
                        progressDialog.dismiss();
                    }
                }
        );
        Log.e("Nody", jsonObject.toString());
        // The body is sent as raw JSON text with an explicit Content-Type header.
        stringRequest.setBody(jsonObject.toString());
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        stringRequest.setHeader(headers);

        VolleyWrapper.getRequestQueue().add(stringRequest);

    }

    /**
     * Adds a thumbnail for one uploaded image, tagged with its folder name. The tag links the view
     * to its arrayImageUpload entries for selection and deletion.
     */
    private void setOtherImages(String url, final String folderNameLocal) {
        final View itemView = mInflater.inflate(R.layout.layout_add_image, null);
        NetworkImageView networkImageView = (NetworkImageView) itemView.findViewById(R.id.img);
        ImageLoader imageLoader = VolleyWrapper.getImageLoader();

        imageLoader.get(url, ImageLoader.getImageListener(networkImageView, R.drawable.ic_launcher, R.drawable.ic_launcher));
        networkImageView.setImageUrl(url, imageLoader);

        itemView.setTag(folderNameLocal);
        // Tapping a thumbnail makes it the default: folderName takes its tag, only its tick stays
        // visible, and the selected flag is true just for entries with that folder.
        networkImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folderName = itemView.getTag().toString();
                int childCount = mLnrImagesContainer.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    mLnrImagesContainer.getChildAt(i).findViewById(R.id.imgTick).setVisibility(View.INVISIBLE);

                }
                itemView.findViewById(R.id.imgTick).setVisibility(View.VISIBLE);
                for (ImageUploadResponse imageUploadResponse : arrayImageUpload) {
                    if (imageUploadResponse.folderName.equals(itemView.getTag().toString())) {
                        imageUploadResponse.selected = true;
                    } else {
                        imageUploadResponse.selected = false;
                    }
                }
            }
        });

        itemView.findViewById(R.id.imgDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmationDialog(getString(R.string.delete_image), getString(R.string.do_u_want_to_delete_this_image), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedOption) {
                        // Only the first matching entry is flagged deleted and kept in the list
                        // for submission. folderName is cleared if that image was the default.
                        for (ImageUploadResponse imageUploadResponse : arrayImageUpload) {
                            if (imageUploadResponse.folderName.equals(itemView.getTag().toString())) {
                                imageUploadResponse.deleted = true;
                                if (imageUploadResponse.folderName.equals(folderName)) {
                                    folderName = null;
                                }
                                break;
                            }
                        }
                        mLnrImagesContainer.removeView(itemView);
                        // With no default left and more than one child remaining, the child at
                        // index 1 is promoted, so the child at index 0 is never chosen here.
                        if (folderName == null && mLnrImagesContainer.getChildCount() > 1) {
                            View view = mLnrImagesContainer.getChildAt(1);
                            view.findViewById(R.id.imgTick).setVisibility(View.VISIBLE);
                            folderName = view.getTag().toString();
                            for (ImageUploadResponse imageUploadResponse : arrayImageUpload) {
                                if (imageUploadResponse.folderName.equals(view.getTag().toString())) {
                                    imageUploadResponse.selected = true;
                                    break;
                                }
                            }
                        }

                    }
                });
            }
        });

        // The first image added becomes the default with its tick shown; later images start
        // without a tick.
        if (folderName == null) {
            folderName = folderNameLocal;
        } else {
            itemView.findViewById(R.id.imgTick).setVisibility(View.INVISIBLE);
        }
        mLnrImagesContainer.addView(itemView);
    }

    /**
     * 0 starts the camera flow; any other value opens the system image picker with request code
     * 100, limited to local content. If no activity can handle it, the user gets a toast.
     */
    public void addImage(int value) {
        try {
            if (value == 0) {
                dispatchTakePictureIntent();
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                startActivityForResult(intent, 100);
            }
        } catch (Exception e) {
            ToastUtils.showToast(this, getString(R.string.feature_not_found));
            e.printStackTrace();
        }
    }

    /**
     * Positive runs the given listener; Cancel just dismisses.
     */
    private void showConfirmationDialog(String title, String message, DialogInterface.OnClickListener listener) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(message);
        alert.setTitle(title);

        alert.setPositiveButton(getString(R.string.ok), listener);
        alert.setNegativeButton(getString(R.string.cancel), null);
        alert.create().show();

    }

    /**
     * Same as showConfirmationDialog apart from the order buttons are added; used for the submit
     * and exit confirmations.
     */
    private void showErrorDialog(String title, String message, DialogInterface.OnClickListener listener) {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setMessage(message);
        alert.setTitle(title);

        alert.setNegativeButton(getString(R.string.cancel), null);
        alert.setPositiveButton(getString(R.string.ok), listener);
        alert.create().show();

    }

    /**
     * Holds one description section's views so the click listeners in inflateDescriptionLayout can
     * reach that section's own attribute container.
     */
    public class ViewHolder {
        public LinearLayout lnrAttrContainer;
        public TextView txvAddAttr, txvSection;
        public ImageView imgClose;
    }

    /**
     * Removes the key listener and all focus so the field cannot be typed into or selected.
     */
    private void disableEditText(EditText editText) {
        editText.setKeyListener(null);
        editText.setEnabled(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    /**
     * Re-enables focus and installs a key listener whose input type is TYPE_NULL.
     */
    private void enableEditText(EditText editText) {
        editText.setKeyListener(new BaseKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_NULL;
            }
        });
        editText.setEnabled(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }

    /**
     * GETs the return policies as a map of ReturnPolicy. The error listener is null, so on failure
     * the policy container simply stays empty; parse errors are caught and logged.
     */
    private void fetchReturnPolicy(String url) {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Gson gson = new Gson();
                    Map<String, ReturnPolicy> returnPolicyMap = gson.fromJson(s, new TypeToken<Map<String, ReturnPolicy>>() {
                    }.getType());
                    doAfterFetchReturnPolicy(returnPolicyMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };

        StringRequest request = new StringRequest(this, Request.Method.GET, url,

                responseListener,

                null);

        VolleyWrapper.getRequestQueue().add(request);
    }

    private void doAfterFetchReturnPolicy(Map<String, ReturnPolicy> returnPolicyMap) {
        handleReturnPolicyLayout(getReturnPolicy(returnPolicyMap));
    }

    /**
     * GETs the category's attribute definitions as a map of ProductValues. The error listener is
     * null; parse errors are caught and logged, and then no attribute rows appear.
     */
    private void fetchDimenstions(String url) {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Gson gson = new Gson();
                    Map<String, ProductValues> valuesMap = gson.fromJson(s, new TypeToken<Map<String, ProductValues>>() {
                    }.getType());
                    doAfterFetchDimentions(valuesMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };

        StringRequest request = new StringRequest(this, Request.Method.GET, url,

                responseListener,

                null);

        VolleyWrapper.getRequestQueue().add(request);
    }

    /**
     * Renders the definitions in three passes over the map, resetting the row counters first so
     * parity and help visibility start fresh for the new category.
     */
    private void doAfterFetchDimentions(Map<String, ProductValues> valuesMap) {
        mMandatoryAttributeCount = 0;
        mAttributeCount = 0;
        countIsDimenstion = 0;
        for (Map.Entry<String, ProductValues> stringProductValuesEntry : valuesMap.entrySet()) {
            ProductValues productValues = stringProductValuesEntry.getValue();

            /** Count dimension attributes, stopping once more than one is found. **/
            if (productValues != null && productValues.isDimension
                    && !productValues.name.contains("CatalogItem Dimension")) {
                countIsDimenstion++;
                if (countIsDimenstion != 1) {
                    break;
                }
            }
        }
        for (Map.Entry<String, ProductValues> stringProductValuesEntry : valuesMap.entrySet()) {
            ProductValues productValues = stringProductValuesEntry.getValue();
            if (productValues != null) {
                // When exactly one dimension attribute exists, every attribute is rendered as a
                // multi-select row; with two or more, each keeps its own flag.
                if (countIsDimenstion == 1) {
                    productValues.isDimension = false;
                }
                inflateLayout(productValues);

            }
        }
        for (Map.Entry<String, ProductValues> stringProductValuesEntry : valuesMap.entrySet()) {
            ProductValues productValues = stringProductValuesEntry.getValue();
            if (productValues != null) {
                if (countIsDimenstion == 1) {
                    productValues.isDimension = false;
                }
                // Length and capacity attributes are rendered a second time as single-choice unit
                // selectors. For example, "length" with no values first gets a numeric text row,
                // then a "Select Unit of Length" row listing mm, cm, mtr and ft.
                if (productValues.name.equalsIgnoreCase("length")) {
                    ArrayList<String> defaultList = new ArrayList<String>();
                    defaultList.add("mm");
                    defaultList.add("cm");
                    defaultList.add("mtr");
                    defaultList.add("ft");
                    productValues.values.addAll(defaultList);
                    productValues.name = "Select Unit of Length";
                    productValues.isDimension = true;
                    inflateLayout(productValues);
                } else if (productValues.name.equalsIgnoreCase("capacity")) {
                    ArrayList<String> defaultList = new ArrayList<String>();
                    defaultList.add("ml");
                    defaultList.add("ltr");
                    defaultList.add("gm");
                    defaultList.add("kg");
                    productValues.values.addAll(defaultList);
                    productValues.name = "Select Unit of Capacity";
                    productValues.isDimension = true;
                    inflateLayout(productValues);
                }

            }
        }


    }

    /**
     * Shows the policy text and keeps it in mPolicyText for submission. Each call adds one more
     * view to the container, which the category-change branch clears first.
     */
    private void handleReturnPolicyLayout(ReturnPolicy returnPolicy) {
        View returnPolicyView = mInflater.inflate(R.layout.layout_return_policy, null);
        TextView txvPolicy = (TextView) returnPolicyView.findViewById(R.id.txvReturnPolicy);
        mPolicyText = returnPolicy.policy_text;

        txvPolicy.setText(mPolicyText);
        mLnrReturnPolicyContainer.addView(returnPolicyView);
        mLnrReturnPolicyContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the policy whose id equals mReturnPolicyId, scanning in map order, or null when none
     * matches.
     */
    private ReturnPolicy getReturnPolicy(Map<String, ReturnPolicy> returnPolicyMap) {
        for (Map.Entry<String, ReturnPolicy> stringProductValuesEntry : returnPolicyMap.entrySet()) {
            ReturnPolicy returnPolicy = stringProductValuesEntry.getValue();
            if (returnPolicy.id == mReturnPolicyId) {
                return returnPolicy;
            }
        }
        return null;
    }

    /**
     * Fails and shows errormsg on the field when the trimmed text is empty.
     */
    private boolean editTextValidation(EditText editText, String errormsg) {
        boolean isvalid = true;
        String str = editText.getText().toString().trim();
        if (str.length() == 0) {
            editText.setError(errormsg);
            isvalid = false;
        }
        return isvalid;
    }

    /**
     * Besides rejecting empty text, rejects any integer equal to zero, so "0" and "000" both fail
     * with the non-zero message.
     */
    private boolean editTextValidationDim(EditText editText, String errormsg) {
        boolean isvalid = true;
        String str = editText.getText().toString().trim();
        if (str.length() == 0) {
            editText.setError(errormsg);
            isvalid = false;
        } else {
            try {
                int value = Integer.parseInt(editText.getText().toString().trim());
                if (value == 0) {
                    isvalid = false;
                    editText.setError(getString(R.string.kindly_enter_non_zero_value));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isvalid;
    }

}

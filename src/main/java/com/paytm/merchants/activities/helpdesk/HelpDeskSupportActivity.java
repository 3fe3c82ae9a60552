/*
 * Drives a three-level support flow for a merchant: pick a category, then a sub category, then an
 * additional category. The last pick loads a server-defined form, an optional help text and an
 * optional upload section, and the form's answers are then submitted. Category lists come from one
 * server call and fill the three groups of an expandable list. The form is built into a single
 * footer view that is re-added below the list for each final pick. A per-form timeStamp ties the
 * uploaded files and the submitted fields together on the server. Every request sends the merchant
 * id header and, when one is stored, the session cookie.
 */
package com.paytm.merchants.activities.helpdesk;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.paytm.merchants.Network.GsonRequest;
import com.paytm.merchants.Network.MultipartVolleyRequest;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.adapters.ExpandSupportAdapter;
import com.paytm.merchants.models.helpdesk.AdditionalCategory;
import com.paytm.merchants.models.helpdesk.FieldSet;
import com.paytm.merchants.models.helpdesk.Group;
import com.paytm.merchants.models.helpdesk.GroupItem;
import com.paytm.merchants.models.helpdesk.HelpDeskCategory;
import com.paytm.merchants.models.helpdesk.SubCategory;
import com.paytm.merchants.models.response.NewMerchantAccountInfo;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;
import com.paytm.merchants.widget.MultiSelectionSpinner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens to clicks on the footer's upload, submit and reveal-form buttons through onClick below;
 * list clicks use their own listeners.
 */
public class HelpDeskSupportActivity extends AppCompatActivity implements View.OnClickListener {

    public ExpandableListView mCategoryListView;
    public LayoutInflater inflater;

    /**
     * getmTxtKnowledView is the label beside the reveal-form link and is shown or hidden with it.
     */
    public TextView mTxtKnowledgeBank, getmTxtKnowledView;
    /**
     * mLinFiledContainer holds one row per server field in server order, and getFieldInfo reads
     * the rows back in that order. mLinUploadImageContainer holds one thumbnail per finished
     * upload, and its child count is what the upload-required check tests.
     */
    public LinearLayout mLinFiledContainer, layoutUpload, mLinUploadImageContainer;

    /**
     * Inflated once in initComp and reused: the list's footer is removed on every child click and
     * added back only after a form loads.
     */
    public View fieldSetView;
    public CardView linFieldLayout, layoutKnowledgeBank;

    public ProgressDialog mProgressDialog;
    public ImageLoader mImageLoader;

    public List<HelpDeskCategory> mHelpDeskCategoryList;
    public List<SubCategory> mSubCategoryList;
    public List<AdditionalCategory> mAdditionalCategoryList;

    public ExpandSupportAdapter adapter;
    /**
     * Keys 0, 1 and 2 hold the category, sub category and additional category groups; the adapter
     * renders from this same instance, so changes only appear after notifyDataSetChanged.
     */
    public SparseArray<Group> mGroups = new SparseArray<>();

    /**
     * Taken from the loaded form; when true, submission is refused until at least one upload
     * thumbnail exists.
     */
    public boolean uploadRequired = false;
    /**
     * Maps a lowercase file extension to the placeholder icon shown for an uploaded document.
     */
    public Map<String, Integer> docIcon = new HashMap<>();

    /**
     * merchantID is filled by makeTimeStamp, so it holds a value only after a form has loaded.
     * timeStamp is the id shared by a form's uploads and its submission.
     */
    public String merchantID, timeStamp;
    /**
     * The three ids that end up in the field-set query; they are set in the order category, sub
     * category, additional category as the user picks.
     */
    public String cateId, subCatId, addCatId;
    public String merchant_email;
    public String addCateName;

    /**
     * Placeholder titles indexed by group position; used to build the groups, to reset a group's
     * title when a parent choice changes, and as the analytics group name.
     */
    public String[] cateArray = new String[]{"Choose a category", "Choose a sub category", "Choose a addtional category"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_desk_support);
        initComp();

        // A child click at group g loads level g + 1 with the clicked row: for example, row 2 of
        // group 0 selects category 2 and fills group 1 with its sub categories.
        mCategoryListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(final ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("event", "seller_panel_support_dropdown_selected");
                params.put("seller_panel_support_group_field", cateArray[groupPosition]);
                params.put("seller_panel_support_group_field_value", mGroups.get(groupPosition).children.get(childPosition).getName());
                AnalyticsHelper.setAnalyticsEvent(getApplicationContext(), params);

                // Drops the form of any earlier pick; fatchFiledSet adds the footer back only when
                // a new form arrives.
                parent.removeFooterView(fieldSetView);
                loadCategory(groupPosition + 1, childPosition);
                parent.collapseGroup(groupPosition);
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });

        mCategoryListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                AnalyticsHelper.setNewAnalyticsDataEvent(HelpDeskSupportActivity.this, "seller_panel_support_dropdown_clicked", "seller_panel_support_group_field", cateArray[groupPosition]);
                return false;
            }
        });

    }

    /**
     * Builds the three empty groups with placeholder titles. It must run before the adapter is
     * created, because loadCategory and the click handlers read groups 0 to 2 from mGroups.
     */
    public void createData() {
        for(int j = 0; j < 3; j++) {
            Group group = new Group(j + "", cateArray[j], false);
            mGroups.append(j, group);
        }
    }

    /**
     * Sets up the toolbar, footer views, dialog and adapter, then starts the category download.
     * Everything sits in one try block, so an exception at any step skips the steps after it.
     */
    private void initComp() {
        try {
            Toolbar mToolbar = (Toolbar) findViewById(R.id.tool_bar);
            mToolbar.setTitle("Support");
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            mImageLoader = VolleyWrapper.getImageLoader();

            mHelpDeskCategoryList = new ArrayList<>();
            mSubCategoryList = new ArrayList<>();
            mAdditionalCategoryList = new ArrayList<>();

            inflater = getLayoutInflater();
            fieldSetView = inflater.inflate(R.layout.layout_support_fieldset, null);
            mTxtKnowledgeBank = (TextView) fieldSetView.findViewById(R.id.txtKnowledgeBank);
            mLinFiledContainer = (LinearLayout) fieldSetView.findViewById(R.id.linFiledContainer);
            mLinUploadImageContainer = (LinearLayout) fieldSetView.findViewById(R.id.linUploadImageContainer);
            linFieldLayout = (CardView) fieldSetView.findViewById(R.id.linField);
            layoutUpload = (LinearLayout) fieldSetView.findViewById(R.id.layoutUpload);
            layoutKnowledgeBank = (CardView) fieldSetView.findViewById(R.id.layoutKnowledgeBank);
            getmTxtKnowledView = (TextView) fieldSetView.findViewById(R.id.txt_knowled_view);

            mCategoryListView = (ExpandableListView) findViewById(R.id.category_list_view);

            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Please wait...");
            mProgressDialog.setCancelable(false);

            // The four buttons live in the footer view, not in the activity layout, so they are
            // looked up on fieldSetView.
            fieldSetView.findViewById(R.id.btnUploadImg).setOnClickListener(this);
            fieldSetView.findViewById(R.id.btnUploadDoc).setOnClickListener(this);
            fieldSetView.findViewById(R.id.btnSubmit).setOnClickListener(this);
            fieldSetView.findViewById(R.id.txt_create_ticket).setOnClickListener(this);

            docIcon.put("doc", R.drawable.ic_doc);
            docIcon.put("docx", R.drawable.ic_doc);
            docIcon.put("odt", R.drawable.ic_doc);
            docIcon.put("pdf", R.drawable.ic_pdf);
            docIcon.put("xls", R.drawable.ic_excel);
            docIcon.put("xlsx", R.drawable.ic_excel);
            docIcon.put("ods", R.drawable.ic_excel);
            docIcon.put("rtf", R.drawable.ic_txt);

            // The stored account info is a JSON array, and the first account's email is used to
            // prefill EMAIL fields in loadFieldSet.
            String userInfoJson = AppSharedPreference.getString("user_info_json", "", this);
            NewMerchantAccountInfo[] accountInfoList = new Gson().fromJson(userInfoJson, NewMerchantAccountInfo[].class);
            merchant_email = accountInfoList[0].merchant.email_id;
            createData();
            adapter = new ExpandSupportAdapter(this, mGroups);
            mCategoryListView.setAdapter(adapter);
            // Keeps deeper levels closed while a higher one is open. Expanding group 0 collapses
            // groups 1 and 2, and expanding group 1 collapses group 2. Expanding group 2 leaves
            // the others as they are.
            mCategoryListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                @Override
                public void onGroupExpand(int groupPosition) {
                    switch (groupPosition) {
                        case 0:
                            mCategoryListView.collapseGroup(1);
                            mCategoryListView.collapseGroup(2);
                            break;
                        case 1:
                            mCategoryListView.collapseGroup(2);
                            break;
                    }
                }
            });
            fatchHelpDeskCategory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The dialog is dismissed when a non-empty list arrives or the request fails.
     */
    private void fatchHelpDeskCategory() {
        // The whole category tree, including sub and additional categories, arrives in this single
        // response; later levels read from it with no further calls.
        String url = UrlBuilder.getAPI_GET_SUPPORTS_CATEGORY(getApplicationContext());
        mProgressDialog.show();
        GsonRequest<HelpDeskCategory[]> request = new GsonRequest<HelpDeskCategory[]>(this, Request.Method.POST, url, HelpDeskCategory[].class, new Response.Listener<HelpDeskCategory[]>() {
            @Override
            public void onResponse(HelpDeskCategory[] items) {
                try {
                    if (items != null && items.length != 0) {
                        mHelpDeskCategoryList.addAll(Arrays.asList(items));
                        // Level 0 fills and expands the category group from the list just stored.
                        loadCategory(0, 0);
                        mProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // The dialog is closed on failure and the user is told the categories did not load.
                mProgressDialog.dismiss();
                ToastUtils.showToast(getApplicationContext(), "Unable to load categories");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("merchant_id", Utils.getMerchantId(getApplicationContext()));
                String userSession = AppSharedPreference.getString("ff.sid", null, getApplicationContext());
                if (userSession != null)
                    headers.put("Cookie", "ff.sid=" + userSession + ";");
                return headers;
            }
        };
        // Allows a 15-second timeout and at most one retry; the same policy is used for the
        // field-set request and the submission.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1f));
        VolleyWrapper.getRequestQueue().add(request);
    }

    /**
     * flag is the level to fill and pos the row clicked in the level above. Level 0 lists
     * categories. Level 1 lists the sub categories of category pos and empties level 2. Level 2
     * lists the additional categories of sub category pos. Level 3 records the final pick and
     * fetches its form. Levels must be reached in order, since level 2 reads mSubCategoryList set
     * at level 1 and level 3 reads mAdditionalCategoryList set at level 2.
     */
    public void loadCategory(int flag, int pos) {
        // Each new pick hides the old form and drops the old upload thumbnails, so uploads from an
        // earlier pick never count toward the upload-required check.
        linFieldLayout.setVisibility(View.GONE);
        mLinUploadImageContainer.removeAllViews();
        layoutKnowledgeBank.setVisibility(View.GONE);

        switch (flag) {
            case 0:
                Group group = mGroups.get(flag);
                group.children.clear();
                for (int i = 0; i < mHelpDeskCategoryList.size(); i++) {
                    HelpDeskCategory category = mHelpDeskCategoryList.get(i);
                    group.children.add(new GroupItem(category.Category_Master_id, category.Category_Master_name));
                }
                mGroups.append(flag, group);
                adapter.notifyDataSetChanged();
                mCategoryListView.expandGroup(flag);
                break;

            case 1:
                group = mGroups.get(flag);
                group.children.clear();
                Group groupCategory3 = mGroups.get(2);
                // A new category makes any earlier additional-category list stale, so group 2 is
                // emptied along with group 1.
                groupCategory3.children.clear();
                mSubCategoryList = mHelpDeskCategoryList.get(pos).Sub_Category;
                cateId = mHelpDeskCategoryList.get(pos).Category_Master_id;
                for (int i = 0; i < mSubCategoryList.size(); i++) {
                    SubCategory subCategory = mSubCategoryList.get(i);
                    group.children.add(new GroupItem(subCategory.id, subCategory.name));
                }
                // The parent group's title becomes the chosen name and is marked selected, while
                // the lower groups fall back to their placeholder titles.
                mGroups.get(0).string = mHelpDeskCategoryList.get(pos).Category_Master_name;
                mGroups.get(0).isSelected = true;
                mGroups.get(1).string = cateArray[1];
                mGroups.get(1).isSelected = false;
                mGroups.get(2).string = cateArray[2];
                mGroups.get(2).isSelected = false;
                mGroups.append(flag, group);
                adapter.notifyDataSetChanged();
                mCategoryListView.expandGroup(flag);
                break;

            case 2:
                Group groupCategory = mGroups.get(flag);
                groupCategory.children.clear();
                mAdditionalCategoryList = mSubCategoryList.get(pos).Add_Category;
                subCatId = mSubCategoryList.get(pos).id;
                for (int i = 0; i < mAdditionalCategoryList.size(); i++) {
                    AdditionalCategory category = mAdditionalCategoryList.get(i);
                    groupCategory.children.add(new GroupItem(category.id, category.name));
                }
                // Level flag - 1 is the sub-category group, which now shows the chosen sub
                // category.
                mGroups.get(flag - 1).string = mSubCategoryList.get(pos).name;
                mGroups.get(flag - 1).isSelected = true;
                mGroups.get(flag).string = cateArray[flag];
                mGroups.get(flag).isSelected = false;
                mGroups.append(flag, groupCategory);
                adapter.notifyDataSetChanged();
                mCategoryListView.expandGroup(flag);
                break;

            case 3:
                // At level 3 there is no group to fill; group 2 just shows the chosen additional
                // category.
                mGroups.get(flag - 1).string = mAdditionalCategoryList.get(pos).name;
                mGroups.get(flag - 1).isSelected = true;
                addCatId = mAdditionalCategoryList.get(pos).id;
                addCateName = mAdditionalCategoryList.get(pos).name;
                adapter.notifyDataSetChanged();
                // Forces the list to rebuild its rows so the new group title shows at once.
                adapter.notifyDataSetInvalidated();
                fatchFiledSet();
                break;
        }
    }

    /**
     * Posts to the list's message queue so the scroll runs after the pending layout pass has sized
     * the newly shown rows. The target is the row count from getCount minus one.
     */
    private void scrollToEnd() {
        mCategoryListView.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                mCategoryListView.smoothScrollToPosition(getCount() - 1);
            }
        });
    }

    private void fatchFiledSet() {
        // Sends the three chosen ids as query parameters, for example
        // "?catid=3&subcatid=12&addcatid=40".
        String url = UrlBuilder.getAPI_GET_SUPPORTS_FIELDS(getApplicationContext()) + "?catid=" + cateId + "&subcatid=" + subCatId + "&addcatid=" + addCatId;

        mProgressDialog.show();
        GsonRequest<AdditionalCategory[]> request = new GsonRequest<AdditionalCategory[]>(this, Request.Method.GET, url, AdditionalCategory[].class, new Response.Listener<AdditionalCategory[]>() {
            @Override
            public void onResponse(AdditionalCategory[] items) {
                try {
                    if (items != null && items.length != 0) {
                        // Only the first element of the returned array describes the form; any
                        // further elements are not read.
                        doAfterFatchSet(items[0]);
                        // The footer is attached only after its contents are set, so the list
                        // measures the finished form.
                        mCategoryListView.addFooterView(fieldSetView);
                    }
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                mProgressDialog.dismiss();
                ToastUtils.showToast(getApplicationContext(), "Unable to load details");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("merchant_id", Utils.getMerchantId(getApplicationContext()));
                String userSession = AppSharedPreference.getString("ff.sid", null, getApplicationContext());
                if (userSession != null)
                    headers.put("Cookie", "ff.sid=" + userSession + ";");
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1f));
        VolleyWrapper.getRequestQueue().add(request);
    }

    /**
     * Configures the footer for one form description. A non-empty knowledge-bank HTML text shows
     * the help card; otherwise the form is opened and scrolled to at once. A text-only form shows
     * TextToBeVisibleNew in the help card and hides the input form and the reveal link. Any other
     * form builds its fields. Each load makes a new timeStamp, so uploads and the submit made
     * after it share one id.
     */
    private void doAfterFatchSet(AdditionalCategory category) {

        if (category.knowledgebank != null && !category.knowledgebank.equals("")) {
            layoutKnowledgeBank.setVisibility(View.VISIBLE);
            // Html.fromHtml turns the server markup into styled text, and LinkMovementMethod makes
            // links in it tappable.
            mTxtKnowledgeBank.setText(Html.fromHtml(category.knowledgebank));
            mTxtKnowledgeBank.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            layoutKnowledgeBank.setVisibility(View.GONE);
            mTxtKnowledgeBank.setText("");
            linFieldLayout.setVisibility(View.VISIBLE);
            scrollToEnd();
        }

        if (!category.OnlyTextVisible) {
            loadFieldSet(category.fieldset);
            fieldSetView.findViewById(R.id.txt_create_ticket).setVisibility(View.VISIBLE);
            getmTxtKnowledView.setVisibility(View.VISIBLE);
            linFieldLayout.setVisibility(View.VISIBLE);

        } else {
            fieldSetView.findViewById(R.id.txt_create_ticket).setVisibility(View.GONE);
            getmTxtKnowledView.setVisibility(View.GONE);
            layoutKnowledgeBank.setVisibility(View.VISIBLE);
            mTxtKnowledgeBank.setText(Html.fromHtml(category.TextToBeVisibleNew));
            mTxtKnowledgeBank.setMovementMethod(LinkMovementMethod.getInstance());
            linFieldLayout.setVisibility(View.GONE);
        }

        // The upload section appears only when the form asks for it and the form is not text-only.
        if (category.shwUpld && !category.OnlyTextVisible) {
            layoutUpload.setVisibility(View.VISIBLE);
        } else {
            layoutUpload.setVisibility(View.GONE);
        }

        uploadRequired = category.UpldRequired;
        timeStamp = makeTimeStamp();
    }

    /**
     * Inflates one row per field, picking the layout by datatype (compared ignoring case). Each
     * row is tagged with its FieldSet so getFieldInfo can tell which widgets to read. The
     * container is cleared first so a new form never mixes with the old one.
     */
    private void loadFieldSet(ArrayList<FieldSet> fieldSetList) {
        try {
            mLinFiledContainer.removeAllViews();

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int i = 0;
            for (final FieldSet fieldset : fieldSetList) {
                View view;
                if (fieldset.datatype.equalsIgnoreCase("PICKLIST")) {
                    view = inflater.inflate(R.layout.layout_picker_field, null);
                    TextView txtTitle = (TextView) view.findViewById(R.id.txt_picker);
                    txtTitle.setText(getHintText(fieldset.required, fieldset.label));

                    AppCompatSpinner spinPicker = (AppCompatSpinner) view.findViewById(R.id.spin_picker);
                    spinPicker.setAdapter(getPickerAdapter(this, fieldset.picklistvalues));

                } else if (fieldset.datatype.equalsIgnoreCase("MULTIPICKLIST")) {
                    // A multi-select field without options gets no row, so it is neither shown nor
                    // validated.
                    if (fieldset.picklistvalues == null || fieldset.picklistvalues.size() == 0) {
                        continue;
                    }

                    view = inflater.inflate(R.layout.layout_multipick_field, null);
                    TextView txtTitle = (TextView) view.findViewById(R.id.txt_multipick);
                    txtTitle.setText(getHintText(fieldset.required, fieldset.label));

                    MultiSelectionSpinner spinMultiPick = (MultiSelectionSpinner) view.findViewById(R.id.spin_multipick);
                    spinMultiPick.setItems(fieldset.picklistvalues, "", new MultiSelectionSpinner.MultiSpinnerListener() {
                        @Override
                        public void onItemsSelected(boolean[] selected) {
                        }
                    });
                } else if (fieldset.datatype.equalsIgnoreCase("TEXTAREA")) {
                    view = inflater.inflate(R.layout.layout_longtext_field, null);
                    TextInputLayout txtInputLongText = (TextInputLayout) view.findViewById(R.id.txt_input_longtext);
                    txtInputLongText.setHint(getHintText(fieldset.required, fieldset.label));

                } else if (fieldset.datatype.equalsIgnoreCase("DATE")) {
                    view = inflater.inflate(R.layout.layout_date_field, null);
                    TextInputLayout txtInputLongText = (TextInputLayout) view.findViewById(R.id.txt_input_textarea);
                    txtInputLongText.setHint(getHintText(fieldset.required, fieldset.label));

                    final EditText editText = (EditText) view.findViewById(R.id.edit_textarea);
                    editText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // The picker opens on today's date.
                            Calendar c = Calendar.getInstance();
                            int year = c.get(Calendar.YEAR);
                            int month = c.get(Calendar.MONTH);
                            int day = c.get(Calendar.DAY_OF_MONTH);

                            DatePickerDialog datePickerDialog = new DatePickerDialog(HelpDeskSupportActivity.this, new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                    // DatePicker months are zero-based, hence the + 1: dayOfMonth
                                    // 5 with monthOfYear 0 yields "5/1/" followed by the year.
                                    editText.setText(String.valueOf(dayOfMonth) + "/" + String.valueOf(monthOfYear + 1) + "/" + String.valueOf(year));
                                }
                            }, year, month, day);
                            datePickerDialog.setTitle("Select date");
                            datePickerDialog.show();
                        }
                    });

                } else if (fieldset.datatype.equalsIgnoreCase("BOOLEAN")) {
                    view = inflater.inflate(R.layout.layout_check_field, null);
                    AppCompatCheckBox chkBox = (AppCompatCheckBox) view.findViewById(R.id.checkbox);
                    chkBox.setText(getHintText(fieldset.required, fieldset.label));

                } else {
                    view = inflater.inflate(R.layout.layout_textarea_field, null);
                    TextInputLayout txtInputTextArea = (TextInputLayout) view.findViewById(R.id.txt_input_textarea);
                    txtInputTextArea.setHint(getHintText(fieldset.required, fieldset.label));

                    EditText editText = (EditText) view.findViewById(R.id.edit_textarea);
                    // The remaining checks compare exact-case datatypes and labels. An EMAIL field
                    // is prefilled with the account email from initComp.
                    if (fieldset.datatype.equals("EMAIL")) {
                        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                        editText.setText(merchant_email);
                    }
                    // A field labelled "Subject" is prefilled with the chosen additional category
                    // name. Because this starts the else-if chain, the PHONE and DOUBLE settings
                    // below only apply to fields with other labels.
                    if (fieldset.label.equals("Subject")) {
                        editText.setText(addCateName);
                    } else if (fieldset.datatype.equals("PHONE")) {
                        editText.setInputType(InputType.TYPE_CLASS_PHONE);
                        InputFilter[] fArray = new InputFilter[1];
                        // Limits phone input to 10 characters.
                        fArray[0] = new InputFilter.LengthFilter(10);
                        editText.setFilters(fArray);
                    } else if (fieldset.datatype.equals("DOUBLE")) {
                        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    }

                }
                // The tag links the row back to its field definition when the form is read on
                // submit.
                view.setTag(fieldset);
                mLinFiledContainer.addView(view, i);
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the picklist values in a spinner adapter whose first entry is a hint. The hint is
     * drawn grey and cannot be picked from the drop-down. A spinner starts on position 0, so
     * getFieldInfo treats position 0 as "nothing chosen".
     */
    private ArrayAdapter getPickerAdapter(Context context, List pickerList) {
        ArrayAdapter adapter = null;
        try {
            adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, pickerList) {
                @NonNull
                @Override
                public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View mView = super.getDropDownView(position, convertView, parent);

                    TextView mTextView = (TextView) mView;
                    mTextView.setGravity(Gravity.LEFT);
                    changeSpinerColor(position, mTextView);

                    return mView;
                }

                @Override
                public boolean isEnabled(int position) {
                    if (position == 0) {
                        // Disable the first item from Spinner
                        // First item will be use for hint
                        return false;
                    } else {
                        return true;
                    }
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adapter;
    }

    private void changeSpinerColor(int position, TextView mTextView) {
        if (position == 0) {
            // Set the hint text color gray
            mTextView.setTextColor(Color.GRAY);
        } else {
            mTextView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Marks required fields with a trailing asterisk: (true, "Name") gives "Name*", and (false,
     * "Name") gives "Name".
     */
    private String getHintText(boolean required, String label) {
        if (required) {
            label += "*";
        }
        return label;
    }

    @Override
    public void onClick(View v) {
        JSONObject jsonObject;
        switch (v.getId()) {
            // Both pickers share PICK_IMAGE_REQUEST_CODE, so onActivityResult handles an image and
            // a document the same way, by the "path" extra.
            case R.id.btnUploadImg:
                try {
                    startActivityForResult(new Intent(getApplicationContext(), ImageGalleryActivity.class), PICK_IMAGE_REQUEST_CODE);
                } catch (Exception e) {
                    ToastUtils.showToast(this, getString(R.string.feature_not_found));
                    e.printStackTrace();
                }
                break;

            case R.id.btnUploadDoc:
                Intent intent = new Intent(getApplicationContext(), DocumentListActivity.class);
                startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
                break;

            case R.id.btnSubmit:
                // getFieldInfo returns null when any check fails, after it has shown a toast or
                // inline field errors, and then nothing is sent.
                JSONArray jsonArray = getFieldInfo();
                if (jsonArray != null) {
                    try {
                        jsonObject = new JSONObject();
                        // The body carries the merchant id and timeStamp, the same pair sent with
                        // each upload's file info, along with the additional category id and the
                        // collected fields.
                        jsonObject.put("merchant_id", merchantID);
                        jsonObject.put("timestamp", timeStamp);
                        jsonObject.put("addcat_id", addCatId);
                        jsonObject.put("fields", jsonArray);
                        AnalyticsHelper.setNewAnalyticsDataEvent(HelpDeskSupportActivity.this, "seller_panel_submit_query_clicked", "seller_panel_support_group_field_value_all",
                                mGroups.get(0).string + "/" + mGroups.get(1).string + "/" + mGroups.get(2).string + "/");

                        submitHelpDeskInfo(jsonObject.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.txt_create_ticket:
                AnalyticsHelper.setAnalyticsDataEvent(this, "seller_panel_support_issue_strip_clicked");
                // Reveals the input form, which stays hidden behind the help text until this link
                // is tapped.
                linFieldLayout.setVisibility(View.VISIBLE);
                scrollToEnd();
                break;
        }
    }

    /**
     * Counts one row per group plus one per child across all groups. For groups with 4, 0 and 2
     * children that is 3 + 6 = 9, so scrollToEnd targets position 8.
     */
    private int getCount() {
        int res = 0;
        for (int i = 0; i < adapter.getGroupCount(); ++i) {
            for (int j = 0; j < adapter.getChildrenCount(i); ++j) {
                res++; // increase total count
            }
            res++; // increase count for a single group
        }
        return res;
    }

    private static final int PICK_IMAGE_REQUEST_CODE = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {

            if (requestCode == PICK_IMAGE_REQUEST_CODE) {
                String picturePath = getImagePath(data);
                // getImageName is only used for logging here: "/storage/files/a.png" gives
                // "a.png".
                Log.e("name", getImageName(getImagePath(data)));
                Log.e("path", picturePath);
                uploadDocument(new File(picturePath));
            }
        }
    }

    private String getImagePath(Intent data) {
        String picturePath = data.getStringExtra("path");
        Log.d("paytm", "picturePath: " + picturePath);
        return picturePath;
    }

    private String getImageName(String s) {
        return s.substring(s.lastIndexOf("/") + 1);
    }


    /**
     * Builds the upload name from the form's timeStamp plus the current local time as
     * yyyyMMdd_HHmmss, joined by an underscore. Two uploads made in the same second under one form
     * get the same name.
     */
    public String getFileName() {
        String type_file_name = "";
        String match_file = timeStamp;
        String match_time = new SimpleDateFormat("yyyyMMdd_HHmmss").format(Calendar.getInstance().getTime());
        type_file_name = match_file + "_" + match_time;
        return type_file_name;
    }

    /**
     * Sends the file as the multipart part "img_file". On success the server's JSON supplies "url"
     * and "fileName". The activity then adds a thumbnail, which also satisfies the upload-required
     * check, and posts the file details with the current merchantID and timeStamp so the server
     * can attach the file to the coming submission.
     */
    private void uploadDocument(final File file) {
        final ProgressDialog dialog = Utils.showProgressDialog(this, null, null);
        String url = UrlBuilder.getSupportUploadDocument(this, getFileName());
        Log.d("paytm", "url: " + url);

        Map<String, File> mFilesList = new HashMap<>();
        mFilesList.put("img_file", file);

        MultipartVolleyRequest multipartVolleyRequest = new MultipartVolleyRequest(this, url,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        ToastUtils.showToast(getApplicationContext(), "Error in Uploading document");
                        Log.d("paytm", "error: " + error);
                    }
                }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    Log.e("resp", response.toString());
                    JSONObject jsonObject = new JSONObject(response);
                    String imageUrl = jsonObject.getString("url");
                    String fileName = jsonObject.getString("fileName");

                    // The extension picks the placeholder icon in showImageAfterUpload and is sent
                    // as the content type.
                    String imgType = Utils.getFileExtension(file);

                    showImageAfterUpload(imageUrl, imgType);
                    jsonObject = new JSONObject();
                    jsonObject.put("merchant_id", merchantID);
                    jsonObject.put("timestamp", timeStamp);
                    jsonObject.put("fileURI", imageUrl);
                    jsonObject.put("fileName", fileName);
                    jsonObject.put("FTPFolderName", "paytmmhdproduction");
                    jsonObject.put("contenttype", imgType);
                    submitUploadFileInfo(jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, mFilesList, new HashMap<String, String>());

        VolleyWrapper.getRequestQueue().add(multipartVolleyRequest);
    }

    /**
     * Adds one thumbnail per upload to the upload container. A known document extension sets that
     * document icon as the default image; any other extension, such as an image type, falls back
     * to the launcher icon. The default stays in place until the network image from fileURi loads
     * through the shared loader.
     */
    private void showImageAfterUpload(String fileURi, String imageType) {
        try {
            LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = mInflater.inflate(R.layout.layout_product_image_details, null);
            NetworkImageView mNetworkImageView = (NetworkImageView) view.findViewById(R.id.imgMultipleImages);

            if (docIcon.containsKey(imageType)) {
                mNetworkImageView.setDefaultImageResId(docIcon.get(imageType));
            } else {
                mNetworkImageView.setDefaultImageResId(R.drawable.ic_launcher);
            }

            mNetworkImageView.setImageUrl(fileURi, mImageLoader);
            mLinUploadImageContainer.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a form id by concatenating current epoch milliseconds, the stored merchant id
     * (default "0") and a random number from 0 to 10000. For example 5000, "42" and 317 give
     * "500042317". It also stores the merchant id in merchantID as a side effect, which the submit
     * and upload bodies read.
     */
    private String makeTimeStamp() {
        merchantID = AppSharedPreference.getString("merchant_id", "0", this.getApplicationContext());
        long uniqueString = System.currentTimeMillis();
        long random = Math.round(Math.random() * 10000);
        String value = uniqueString + merchantID + random;
        return value;
    }

    /**
     * Reads every form row into a JSON array of {datatype, label, ApiName, value}. It returns null
     * in these cases: an upload is required and none exists, a required picklist is on its hint, a
     * checkbox is unchecked, a multi-select is empty, any text field fails validateField, or an
     * exception occurs. Picklist, checkbox and multi-select failures stop at the first bad field,
     * while text fields are all checked so that each one shows its own error.
     */
    private JSONArray getFieldInfo() {
        SparseBooleanArray error = new SparseBooleanArray();
        JSONArray jsonArray = null;
        String value = "";

        try {
            View mView;
            FieldSet fieldSet;

            if (mLinUploadImageContainer.getChildCount() == 0 && uploadRequired) {
                ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.document_upload_error));
            } else {
                jsonArray = new JSONArray();
                JSONObject jsonObject;
                for (int i = 0; i < mLinFiledContainer.getChildCount(); i++) {
                    mView = mLinFiledContainer.getChildAt(i);
                    fieldSet = (FieldSet) mView.getTag();
                    if (fieldSet.datatype.equalsIgnoreCase("PICKLIST")) {
                        AppCompatSpinner spinPicker = (AppCompatSpinner) mView.findViewById(R.id.spin_picker);
                        // Position 0 is the hint entry, not a real choice.
                        if (spinPicker.getSelectedItemPosition() == 0) {
                            if (fieldSet.required) {
                                ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.select_error) + " " + fieldSet.label);
                                return null;
                            }
                            value = "";
                        } else {
                            value = spinPicker.getSelectedItem().toString();
                        }
                    } else if (fieldSet.datatype.equalsIgnoreCase("BOOLEAN")) {
                        AppCompatCheckBox chkBox = (AppCompatCheckBox) mView.findViewById(R.id.checkbox);
                        // Every BOOLEAN row must be ticked whether or not it is marked required,
                        // so the value written below is always true.
                        Boolean checkValue = chkBox.isChecked();
                        if (!checkValue) {
                            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.select_error) + " " + fieldSet.label);
                            return null;
                        }

                        jsonObject = new JSONObject();
                        jsonObject.put("datatype", fieldSet.datatype);
                        jsonObject.put("label", fieldSet.label);
                        jsonObject.put("ApiName", fieldSet.ApiName);
                        jsonObject.put("value", checkValue);
                        jsonArray.put(jsonObject);
                        // A checkbox entry is written here with a Boolean value and skips the
                        // common string-valued write at the end of the loop.
                        continue;
                    } else if (fieldSet.datatype.equalsIgnoreCase("MULTIPICKLIST")) {

                        MultiSelectionSpinner mSelectionSpinner = (MultiSelectionSpinner) mView.findViewById(R.id.spin_multipick);
                        Set<String> select = mSelectionSpinner.getSelectedItems();
                        if (select == null || select.size() == 0) {
                            ToastUtils.showToast(getApplicationContext(), getResources().getString(R.string.select_error) + " " + fieldSet.label);
                            return null;
                        }

                        // Join the selected items with ';'
                        value = null;
                        for (String selectNew : select) {
                            // Joins the selected items in the set's iteration order: {"A", "B"}
                            // becomes "A;B".
                            if (value == null) value = selectNew.toString();
                            else value += ";" + selectNew.toString();
                        }

                    } else if (fieldSet.datatype.equalsIgnoreCase("TEXTAREA")) {
                        TextInputLayout childField = (TextInputLayout) mView.findViewById(R.id.txt_input_longtext);
                        EditText editText = (EditText) mView.findViewById(R.id.edit_longtext);
                        value = editText.getText().toString();
                        validateField(value, fieldSet, childField, error);
                    } else {
                        TextInputLayout childField = (TextInputLayout) mView.findViewById(R.id.txt_input_textarea);
                        EditText editText = (EditText) mView.findViewById(R.id.edit_textarea);
                        value = editText.getText().toString();
                        validateField(value, fieldSet, childField, error);
                    }

                    // Empty values are left out of the array, so optional fields left blank are
                    // not sent at all.
                    if (fieldSet.datatype.equalsIgnoreCase("BOOLEAN") || value.equals("")) {
                        continue;
                    }

                    jsonObject = new JSONObject();
                    jsonObject.put("datatype", fieldSet.datatype);
                    jsonObject.put("label", fieldSet.label);
                    jsonObject.put("ApiName", fieldSet.ApiName);
                    jsonObject.put("value", value);
                    jsonArray.put(jsonObject);
                }
            }
        } catch (Exception e) {
            jsonArray = null;
            e.printStackTrace();
        }
        // Any entry in error means some text field failed, which discards the array even though it
        // was fully built.
        return error.size() == 0 ? jsonArray : null;
    }

    /**
     * Key 0 of error is used only as a flag: setting it makes the size non-zero, which tells
     * getFieldInfo to fail. A field without a problem has its earlier error cleared, so fixed
     * fields stop showing red on the next submit.
     */
    private void validateField(String value, FieldSet fieldSet, TextInputLayout childField, SparseBooleanArray error) {
        try {
            if (value.equals("") && fieldSet.required) {
                childField.setErrorEnabled(true);
                childField.setError(getResources().getString(R.string.edittext_error) + " " + fieldSet.label);
                error.put(0, false);
            } else if (!value.equals("") && (fieldSet.datatype.equals("EMAIL") || fieldSet.label.contains("Email"))
                    && !emailValidator(value)) {
                childField.setErrorEnabled(true);
                childField.setError(getResources().getString(R.string.enter_valid_email));
                error.put(0, false);
            } else {
                childField.setErrorEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9+-]+(\\.[_A-Za-z0-9+-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    private void submitHelpDeskInfo(String jsonString) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait..");
        dialog.show();

        String url = UrlBuilder.getAPI_SUPPORTS_SUBMIT_TICKET(this);
        StringRequest request = new StringRequest(getApplicationContext(), Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                String msg = "";
                // The reply text is matched, not parsed. A reply containing "successfull" counts
                // as success and closes the screen. Any other reply is shown with its quotes
                // removed, and a bare "error" in any case is replaced by a generic message.
                if (response.contains("successfull")) {
                    msg = getResources().getString(R.string.submit_message);
                    ToastUtils.showToast(getApplicationContext(), msg);
                    finish();
                } else {
                    msg = response.replace("\"", "");
                    if (response.equalsIgnoreCase("error")) {
                        msg = "Error in ticket creation";
                    }
                    ToastUtils.showToast(getApplicationContext(), msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Error in ticket creation", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("merchant_id", Utils.getMerchantId(getApplicationContext()));
                String userSession = AppSharedPreference.getString("ff.sid", null, getApplicationContext());
                if (userSession != null)
                    headers.put("Cookie", "ff.sid=" + userSession + ";");
                return headers;
            }

            // Declares the body as UTF-8 JSON to match the string set with setBody.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        request.setBody(jsonString);
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1f));
        VolleyWrapper.getRequestQueue().add(request);
    }


    /**
     * Sends the uploaded file's details after the upload succeeds. A successful reply is ignored,
     * and only failures are shown to the user.
     */
    private void submitUploadFileInfo(String body) {
        String url = UrlBuilder.getAPI_SUPPORTS_UPLOAD_FILE_INFO(this);
        StringRequest request = new StringRequest(getApplicationContext(), Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Error", "infi eror " + error.getMessage());
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("merchant_id", Utils.getMerchantId(getApplicationContext()));
                String userSession = AppSharedPreference.getString("ff.sid", null, getApplicationContext());
                if (userSession != null)
                    headers.put("Cookie", "ff.sid=" + userSession + ";");
                return headers;
            }
        };
        // Uses a 10-second timeout with Volley's default retry count and backoff, unlike the
        // 15-second single-retry policy of the other calls.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setBody(body);
        VolleyWrapper.getRequestQueue().add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow, enabled in initComp, closes the screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


}

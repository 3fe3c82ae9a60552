/*
 * Builds an accordion of FAQ answers in four sections from the bundled faq.json asset. onCreate
 * finds the header rows, arrows, expandable sections and inner containers, and registers the
 * activity as the click listener for the headers. It then parses the asset with Gson and inflates
 * one row per entry into the container picked by the entry's type. Header taps go through
 * visibleSectionLayout, which closes other open sections before toggling the tapped one and keeps
 * each arrow's selected state in step. The "type" intent extra picks a section to open once, after
 * the warehouse container has been laid out.
 */
package com.paytm.merchants.activities.newsignup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.paytm.merchants.R;
import com.paytm.merchants.models.newlogin.FaqModel;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.widget.ExpandableLinearLayout;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

public class FAQActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Header rows that take the taps; in onClick their ids pick the section.
     */
    public LinearLayout personalHeaderLayout,businessHeaderLayout,financialHeaderLayout,warehouseHeaderLayout;
    /**
     * The isExpanded state of these sections drives every toggle decision.
     */
    public ExpandableLinearLayout personalFAQSectionLayout,businessFAQSectionLayout,financialFAQSectionLayout,warehouseFAQSectionLayout;
    /**
     * An arrow is selected when its section is open.
     */
    public ImageView personalInfoArrowImage,businessInfoArrowImage,financialInfoArrowImage,warehouseInfoArrowImage;
    /**
     * Containers inside each section that receive the inflated question rows.
     */
    public LinearLayout personalFAQLayout,businessFAQLayout,financialFAQLayout,warehouseFAQLayout;
    public LayoutInflater mInflater;
    /**
     * Starts true and is set false by the first layout callback, so the requested section is
     * opened only once per activity instance.
     */
    public boolean isOpenCheck=true;


    /**
     * Logs which section was tapped. Only visibleSectionLayout calls it, and only for indexes 1 to
     * 4.
     */
    private void GAEventAtFaqs(String eventValue) {
        AnalyticsHelper.setNewAnalyticsDataEvent(this, "seller_panel_details_faq_clicked", "seller_panel_details_active_tab_name", eventValue);
    }

    /**
     * Accordion behaviour: every other open section is collapsed first, then the chosen one is
     * toggled (closed if it was open) and its arrow set. Index 1 to 4 maps to personal, business, financial and warehouse. Any
     * other value, such as the default 0, only collapses everything and logs no event.
     */
    private void visibleSectionLayout(int sectionLayoutIndex){

            // The chosen section is skipped here so its own state reaches the toggle below.
            // Example: with personal open, tapping business collapses personal here and then opens
            // business. Tapping personal while it is open skips it here, and its branch below
            // closes it.
            if(sectionLayoutIndex!=1) isAnyExpandLayoutOpen(personalFAQSectionLayout,personalInfoArrowImage);
            if(sectionLayoutIndex!=2) isAnyExpandLayoutOpen(businessFAQSectionLayout,businessInfoArrowImage);
            if(sectionLayoutIndex!=3) isAnyExpandLayoutOpen(financialFAQSectionLayout,financialInfoArrowImage);
            if(sectionLayoutIndex!=4) isAnyExpandLayoutOpen(warehouseFAQSectionLayout,warehouseInfoArrowImage);


            if(sectionLayoutIndex==1){
                GAEventAtFaqs("Personal Information");
                if(personalFAQSectionLayout.isExpanded()){
                    setDropDownImage(personalFAQSectionLayout,personalInfoArrowImage,false);
                }else {
                    setDropDownImage(personalFAQSectionLayout,personalInfoArrowImage,true);
            }
        }

            else if(sectionLayoutIndex==2){
                GAEventAtFaqs("Business Information");
                if(businessFAQSectionLayout.isExpanded()){
                    setDropDownImage(businessFAQSectionLayout,businessInfoArrowImage,false);
                }else {
                    setDropDownImage(businessFAQSectionLayout,businessInfoArrowImage,true);
            }
        }

                else if(sectionLayoutIndex==3){
                GAEventAtFaqs("Financial Information");
                if(financialFAQSectionLayout.isExpanded()){
                    setDropDownImage(financialFAQSectionLayout,financialInfoArrowImage,false);
                }else{
                    setDropDownImage(financialFAQSectionLayout,financialInfoArrowImage,true);
            }
        }

            else if(sectionLayoutIndex==4){
                GAEventAtFaqs("Warehouse Information");
            if(warehouseFAQSectionLayout.isExpanded()){
                setDropDownImage(warehouseFAQSectionLayout,warehouseInfoArrowImage,false);
            }else {
                setDropDownImage(warehouseFAQSectionLayout,warehouseInfoArrowImage,true);

            }
        }
    }

    /**
     * Acts only on an expanded section, because toggle on a closed one would open it; a closed
     * section is left as it is.
     */
    private void isAnyExpandLayoutOpen(ExpandableLinearLayout expandableLinearLayout, ImageView dropDownArrowImageView){
            if(expandableLinearLayout.isExpanded()){
                actionExpandLayout(expandableLinearLayout);
                dropDownArrowImageView.setSelected(false);
            }

    }

    /**
     * toggle only flips the state, so every caller checks isExpanded first to know which way it
     * goes.
     */
    private void actionExpandLayout(ExpandableLinearLayout expandableLinearLayout){
        expandableLinearLayout.toggle();

    }

    /**
     * The flag must match the state after the toggle: true when opening, false when closing.
     */
    private void setDropDownImage(ExpandableLinearLayout expandableLinearLayout, ImageView imageView, boolean expandableLayout){
        actionExpandLayout(expandableLinearLayout);
        imageView.setSelected(expandableLayout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_layout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setTitle(getResources().getString(R.string.faqs_text));
        setSupportActionBar(toolbar);
        // The up arrow this shows is handled as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Must be set before doAfterFetchFAQList, which inflates each row with it.
        mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //region personal init view
        personalHeaderLayout = (LinearLayout)findViewById(R.id.personalHeaderLayout);
        personalInfoArrowImage = (ImageView) findViewById(R.id.personalInfoArrowImage);
        personalFAQSectionLayout = (ExpandableLinearLayout)findViewById(R.id.personalFAQSectionLayout);
        personalFAQLayout = (LinearLayout)findViewById(R.id.personalFAQLayout);
        //endregion
        //region business init view
        businessHeaderLayout = (LinearLayout)findViewById(R.id.businessHeaderLayout);
        businessInfoArrowImage = (ImageView)findViewById(R.id.businessInfoArrowImage);
        businessFAQSectionLayout = (ExpandableLinearLayout)findViewById(R.id.businessFAQSectionLayout);
        businessFAQLayout = (LinearLayout)findViewById(R.id.businessFAQLayout);
        //endregion
        // region financial info view define
        financialHeaderLayout = (LinearLayout)findViewById(R.id.financialHeaderLayout);
        financialInfoArrowImage = (ImageView) findViewById(R.id.financialInfoArrowImage);
        financialFAQSectionLayout = (ExpandableLinearLayout)findViewById(R.id.financialFAQSectionLayout);
        financialFAQLayout = (LinearLayout)findViewById(R.id.financialFAQLayout);
        //endregion
        // region warehouse info view define
        warehouseHeaderLayout = (LinearLayout)findViewById(R.id.warehouseHeaderLayout);
        warehouseInfoArrowImage = (ImageView)findViewById(R.id.warehouseInfoArrowImage);
        warehouseFAQSectionLayout = (ExpandableLinearLayout)findViewById(R.id.warehouseFAQSectionLayout);
        warehouseFAQLayout = (LinearLayout)findViewById(R.id.warehouseFAQLayout);
        //endregion


        //region click listeners
        personalHeaderLayout.setOnClickListener(this);
        businessHeaderLayout.setOnClickListener(this);
        financialHeaderLayout.setOnClickListener(this);
        warehouseHeaderLayout.setOnClickListener(this);
        //endregion

        String json = readFaqJson();
        if(json!=null){
             // Gson maps the top-level JSON array to FaqModel[], and Arrays.asList keeps the
             // file's order, which is the order the rows appear in.
             List<FaqModel> posts = Arrays.asList(new Gson().fromJson(json, FaqModel[].class));

             doAfterFetchFAQList(posts);

        }

    }

    /**
     * Reads the asset line by line and joins the lines with no separator, which JSON does not
     * need. Exceptions are printed, and the text read so far is returned, which is empty if the
     * asset could not be opened.
     */
    private String readFaqJson() {
        StringBuilder builder = null;
        try {
            builder = new StringBuilder();
            InputStream in = getAssets().open("faq.json");
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            // Reached only when every line has been read.
            reader.close();

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        String json = builder.toString();
        return json;
    }

    /**
     * Rows are appended in list order. An entry whose type is none of "1" to "4" is inflated but
     * never added, so it does not appear.
     */
    private void doAfterFetchFAQList(List<FaqModel> listItems){

        View faqLayoutRootView;

        for (FaqModel modelItem:listItems){

            // With a null parent, the row's root layout_ attributes are not applied; the container
            // gives it default params on addView.
            faqLayoutRootView = mInflater.inflate(R.layout.layout_faq_child, null);
            TextView txvChildLabel = (TextView)faqLayoutRootView.findViewById(R.id.txvChildLable);
            TextView txvChildValue = (TextView)faqLayoutRootView.findViewById(R.id.txvChildValue);

            txvChildLabel.setText(modelItem.question);
            txvChildValue.setText(modelItem.answer);

            // Types are compared as strings, ignoring case, so the JSON must hold them as text
            // such as "1".
            if(modelItem.type.equalsIgnoreCase("1")){
                personalFAQLayout.addView(faqLayoutRootView);
            }else if(modelItem.type.equalsIgnoreCase("2")){
                businessFAQLayout.addView(faqLayoutRootView);
            }else if(modelItem.type.equalsIgnoreCase("3")){
                financialFAQLayout.addView(faqLayoutRootView);
            }else if(modelItem.type.equalsIgnoreCase("4")){
                warehouseFAQLayout.addView(faqLayoutRootView);
            }
            }

           // Defaults to 0 when the extra is absent, and by visibleSectionLayout's rules 0 opens
           // no section.
           final int isOpen =  getIntent().getIntExtra("type",0);


        // Open the requested section once, after the last section has been laid out
        warehouseFAQLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                // The listener stays registered and fires on later layout passes too, such as when
                // a section expands. Without this flag each pass would call visibleSectionLayout
                // again and toggle the requested section back and forth.
                if(isOpenCheck){
                    isOpenCheck=false;
                    visibleSectionLayout(isOpen);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The toolbar's up arrow closes the screen with the same slide animations as the back image in
     * ChangeMobileNoActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * One listener serves all four headers. Their ids map to section indexes 1 to 4, the same
     * numbers as the type strings the rows were sorted by.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.personalHeaderLayout:
                visibleSectionLayout(1);

                break;
            case R.id.businessHeaderLayout:

                visibleSectionLayout(2);

                break;
            case R.id.financialHeaderLayout:

                visibleSectionLayout(3);

                break;
            case R.id.warehouseHeaderLayout:

                visibleSectionLayout(4);

                break;
        }
    }


}

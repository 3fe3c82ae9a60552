/*
 * Runs the first-launch flow: an optional language picker, then a swipeable pager of onboarding
 * pages with four indicator dots. The "first" intent extra decides the mode. When it is true, the
 * picker is shown with the saved language preselected, Continue applies the chosen language and
 * reveals the pager, and Login or Skip mark onboarding as done and open the login screen. When it
 * is false, the pager is shown at once and Skip, relabelled Close, only finishes the activity. The
 * picker's state lives in languageList, and the row views are rebuilt from it on every selection.
 */
package com.paytm.merchants.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.paytm.merchants.R;
import com.paytm.merchants.activities.login.NewLoginActivity;
import com.paytm.merchants.adapters.OnboardingPagerAdapter;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.Utils;

import java.util.ArrayList;

public class OnBoardingActivity extends AppCompatActivity implements View.OnClickListener {

    public ViewPager pager;
    public ArrayList<ImageView> dots;
    /**
     * True when launched with the "first" extra; it controls whether the login button can appear
     * and whether Skip leads to login.
     */
    public boolean isStart;
    public Button mBtnLogin;
    public LinearLayout mLnrDots;
    public RelativeLayout relLanguageSelection, relBoardingScreen;
    public Button continueBtn;
    public LayoutInflater mLayoutInflater;
    /**
     * Picker entries built by setLanguageData; isSelect on each entry is the only selection state,
     * and Continue reads it.
     */
    public ArrayList<LanguageModel> languageList = new ArrayList<>();
    public LinearLayout languageListLayout;
    public String lang;
    public TextView txtSkip;
    public FrameLayout frmEnglish;
    public TextView txtEnglish;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        isStart=getIntent().getBooleanExtra("first",false);
         pager = (ViewPager) findViewById(R.id.pager);
        PagerAdapter mPagerAdapter = new OnboardingPagerAdapter(getSupportFragmentManager());

        pager.setAdapter(mPagerAdapter);
        // addDots must run before selectDot, because selectDot indexes into the dots list that
        // addDots creates.
        addDots();
        selectDot(0);

        // Saved language code, falling back to the Utils default; used to preselect a picker row.
        lang = AppSharedPreference.getString("app_language", Utils.getDefaultLanguage(), OnBoardingActivity.this);

        relLanguageSelection = (RelativeLayout) findViewById(R.id.relLanguageSelection);
        relBoardingScreen = (RelativeLayout) findViewById(R.id.relBoarding);
        continueBtn = (Button) findViewById(R.id.button_continue);
        languageListLayout = (LinearLayout) findViewById(R.id.languageListLayout);
        txtSkip = (TextView) findViewById(R.id.txtSkip);
        continueBtn.setOnClickListener(this);
        txtSkip.setOnClickListener(this);
        mBtnLogin=(Button)findViewById(R.id.btnLogin);
        mLnrDots=(LinearLayout)findViewById(R.id.dots);
        mBtnLogin.setOnClickListener(this);

        // Fills languageList before the first-start branch marks and renders the selected entry.
        setLanguageData();

        if (isStart) {
            Utils.changeAppLanguage(lang, getBaseContext());
            setDefaultSelectedLanguage(lang);
            performChooseLanguageAction();
        }
        else {
            txtSkip.setText(getString(R.string.close));
            // Outside first start the login button stays hidden; onPageSelected also keeps it
            // hidden on every page because isStart is false.
            mBtnLogin.setVisibility(View.GONE);
            relLanguageSelection.setVisibility(View.GONE);
            relBoardingScreen.setVisibility(View.VISIBLE);
        }

    }

    public void addDots() {
        dots = new ArrayList<>();
        LinearLayout dotsLayout = (LinearLayout)findViewById(R.id.dots);
        // The dot count is fixed at four, matching the loop in selectDot and the index-3 check in
        // onPageSelected.
        for (int i = 0; i < 4; i++) {
            ImageView dot = new ImageView(this);
            dot.setImageDrawable(getResources().getDrawable(R.drawable.onboarding_dot_inactive));
            dotsLayout.addView(dot, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dots.add(dot);
        }
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                selectDot(i);

                // On the fourth page of a first start, the dots give way to the login button;
                // swiping back to any other page restores the dots.
                if (i == 3 && isStart){
                    findViewById(R.id.btnLogin).setVisibility(View.VISIBLE);
                    mLnrDots.setVisibility(View.GONE);
                }
                else{
                    findViewById(R.id.btnLogin).setVisibility(View.GONE);
                    mLnrDots.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    public void selectDot(int idx) {
        Resources res = getResources();
        // Redraws all four dots so only the one at idx is active; an idx outside 0 to 3 leaves
        // every dot inactive.
        for (int i = 0; i < 4; i++) {
            int drawableId = (i == idx) ? (R.drawable.onboarding_dot_active) : (R.drawable.onboarding_dot_inactive);
            Drawable drawable = res.getDrawable(drawableId);
            dots.get(i).setImageDrawable(drawable);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                startActivity(new Intent(OnBoardingActivity.this,NewLoginActivity.class));
                // Clearing is_first_time makes SplashActivity route to login instead of onboarding
                // on later launches.
                AppSharedPreference.putBoolean("is_first_time", false, OnBoardingActivity.this);
                finish();
                break;

            case R.id.button_continue:
                relLanguageSelection.setVisibility(View.GONE);
                relBoardingScreen.setVisibility(View.VISIBLE);
                // setDefaultSelectedLanguage selects every entry whose code matches, so two
                // entries sharing a code are both applied and the later one wins; if none is
                // selected, the language is left unchanged.
                for (int i = 0; i < languageList.size(); i++) {
                    if (languageList.get(i).isSelect) {
                        Utils.changeAppLanguage(languageList.get(i).langCode, getBaseContext());
                    }
                }

                // The labels are set after the loop, so getString reads them after any language
                // change it made.
                txtSkip.setText(getString(R.string.skip));
                mBtnLogin.setText(getString(R.string.let_get_started));
                break;
            case R.id.txtSkip:
                if (isStart) {
                    startActivity(new Intent(OnBoardingActivity.this, NewLoginActivity.class));
                    AppSharedPreference.putBoolean("is_first_time", false, OnBoardingActivity.this);
                    finish();
                } else {
                    finish();
                }
                break;
        }

    }

    private void performChooseLanguageAction() {
        // Rebuilds every row from languageList on each call, so the tick, colour and weight always
        // reflect the current isSelect flags.
        languageListLayout.removeAllViews();

        for (int i = 0; i < languageList.size(); i++) {
            View row = mLayoutInflater.inflate(R.layout.layout_choose_language_row, null);
            final TextView languageText = (TextView) row.findViewById(R.id.languageText);
            final ImageView tickIcon = (ImageView) row.findViewById(R.id.tickIconImage);
            final LanguageModel lModel = languageList.get(i);
            languageText.setText(lModel.language);

            if (lModel.isSelect) {
                tickIcon.setVisibility(View.VISIBLE);
                languageText.setTextColor(ContextCompat.getColor(OnBoardingActivity.this, R.color.black));
                languageText.setTypeface(null, Typeface.BOLD);
            } else {
                tickIcon.setVisibility(View.GONE);
                languageText.setTextColor(ContextCompat.getColor(OnBoardingActivity.this, R.color.grey_stock));
                languageText.setTypeface(null, Typeface.NORMAL);
            }

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only updates the selection and redraws; the language itself is applied
                    // when Continue is pressed.
                    setDefaultSelectedLanguage(lModel.langCode);
                    performChooseLanguageAction();
                }
            });

            languageListLayout.addView(row);
        }
    }

    private void setDefaultSelectedLanguage(String lang) {
        for (int l = 0; l < languageList.size(); l++) {
            // Matches the code case-insensitively and clears every other entry, so a code matching
            // no entry leaves nothing selected.
            if (languageList.get(l).langCode.equalsIgnoreCase(lang)) {
                languageList.get(l).isSelect = true;
            } else {
                languageList.get(l).isSelect = false;
            }
        }
    }
    private void setLanguageData() {
        languageList.clear();
        String[] langStrArrList = getResources().getStringArray(R.array.array_app_lang);
        for (int i = 0; i < langStrArrList.length; i++) {
            LanguageModel lModel = new LanguageModel();

            // Codes come from substrings of the display name and the first match wins; for
            // example, a name containing both English and Hindi maps to en. Names that match none
            // also fall back to en.
            if (langStrArrList[i].toString().contains("English")) {
                lModel.langCode = "en";
            } else if (langStrArrList[i].toString().contains("Hindi")) {
                lModel.langCode = "hi";
            } else if (langStrArrList[i].toString().contains("Tamil")) {
                lModel.langCode = "ta";
            } else if (langStrArrList[i].toString().contains("Telugu")) {
                lModel.langCode = "te";
            } else if (langStrArrList[i].toString().contains("Kannada")) {
                lModel.langCode = "kn";
            } else if (langStrArrList[i].toString().contains("Gujarati")) {
                lModel.langCode = "gu";
            } else if (langStrArrList[i].toString().contains("Marathi")) {
                lModel.langCode = "mr";
            } else if (langStrArrList[i].toString().contains("Chinese")) {
                lModel.langCode = "zh";
            } else {
                lModel.langCode = "en";
            }
            // The full array string is kept as the label, and every entry starts unselected until
            // setDefaultSelectedLanguage runs.
            lModel.language = langStrArrList[i].toString();
            lModel.isSelect = false;
            languageList.add(lModel);
        }
    }

    /**
     * Mutable picker entry: the code applied on Continue, the display text and the selection flag.
     */
    public class LanguageModel {
        public String langCode;
        public String language;
        public boolean isSelect;
    }

}

/*
 * Settings screen that binds a notification switch, an app-language spinner, a version label, and
 * rows for rating the app, the onboarding tour and the terms. Stored preferences set each control
 * while the view is built, and user changes write back to preferences and log analytics events. A
 * language change applies the new locale and relaunches the home activity. The isFirst flag keeps
 * the spinner's restored selection from counting as a user choice. A hidden debug row opens a
 * dialog that edits the stored weex_base_url preference.
 */
package com.paytm.merchants.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.paytm.merchants.R;
import com.paytm.merchants.activities.NewHomeActivity;
import com.paytm.merchants.activities.OnBoardingActivity;
import com.paytm.merchants.activities.account.TermsAndConditions;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

public class NotificationSettingFragment extends Fragment {

    public static final String TAG = NotificationSettingFragment.class.getSimpleName();
    public SwitchCompat mSwitchButton;
    public Spinner spinnerLang;
    public TextView mTxtVersion;
    public RelativeLayout layDebugSetting;
    /**
     * Set true before the saved language is restored so the listener skips that callback; the
     * listener clears it after every call.
     */
    public boolean isFirst = true;


    /**
     * Creates the fragment with no arguments; all of its state comes from preferences in
     * onCreateView.
     */
    public static NotificationSettingFragment newInstance() {
        NotificationSettingFragment frag = new NotificationSettingFragment();
        return frag;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing home activity in the task,
     * so the user lands on home after a language change.
     */
    private void restartActivity() {
        Intent intent = new Intent(getActivity(), NewHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    /**
     * Maps the stored code to a spinner index: en 0, hi 1, ta 2, te 3, kn 4, gu 5, mr 6, zh 7, and
     * any other code to 0. These indexes must match the order of array_app_lang and the switch in
     * the spinner listener.
     */
    private void setLanguageSelection() {

        try {
            String lang = AppSharedPreference.getString("app_language",
                    Utils.getDefaultLanguage(), getActivity());
            // Reset before setSelection so the onItemSelected callback it causes is skipped
            // instead of triggering a language change and restart.
            isFirst = true;
            if (lang.equals("en")) {
                spinnerLang.setSelection(0);
            } else if (lang.equals("hi")) {
                spinnerLang.setSelection(1);
            } else if (lang.equals("ta")) {
                spinnerLang.setSelection(2);
            } else if (lang.equals("te")) {
                spinnerLang.setSelection(3);
            } else if (lang.equals("kn")) {
                spinnerLang.setSelection(4);
            } else if (lang.equals("gu")) {
                spinnerLang.setSelection(5);
            } else if (lang.equals("mr")) {
                spinnerLang.setSelection(6);
            } else if (lang.equals("zh")) {
                spinnerLang.setSelection(7);
            } else {
                spinnerLang.setSelection(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a full-width, untitled dialog that displays the current weex_base_url value and saves
     * the edit field's text when confirmed; cancelling leaves the preference unchanged. The edit
     * field starts with a fixed value, not the stored one.
     */
    public void editWeexUrlDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_set_weex_url);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes first, so only width, height and gravity change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        // The transparent drawable replaces the default dialog window background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        Button noButton = (Button) dialog.findViewById(R.id.noButton);
        Button yesButton = (Button) dialog.findViewById(R.id.yesButton);
        TextView setWeexUrlTxt = (TextView) dialog.findViewById(R.id.setWeexUrlTxt);
        final EditText editUrl = (EditText) dialog.findViewById(R.id.editUrl);

        // The second argument is the value shown when nothing has been saved yet.
        String urlValue = AppSharedPreference.getString("weex_base_url",
                "http://assets.merchant-app.example/dexter/weex/picker-app-prod", getContext());
        setWeexUrlTxt.setText(urlValue);

        String localIp = "http://10.0.140.192";
        editUrl.setText(localIp);

        dialog.show();

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves whatever text is present, including an empty string; the text is not
                // checked as a URL.
                String val = editUrl.getEditableText().toString();
                AppSharedPreference.putString("weex_base_url", val, getContext());
                dialog.dismiss();
            }
        });

    }

    /**
     * The framework recreates fragments through a public no-argument constructor.
     */
    public NotificationSettingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    /**
     * Order matters here: the switch is set from preferences before its listener is attached, so
     * the initial setChecked shows no toast and logs no event, and the spinner adapter and
     * listener are attached before setLanguageSelection restores the saved language.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_notification_setting, container, false);
        mSwitchButton = (SwitchCompat) view.findViewById(R.id.sb_use_long);
        spinnerLang = (Spinner) view.findViewById(R.id.spinnerLang);
        mTxtVersion = (TextView) view.findViewById(R.id.txtVersionName);
        layDebugSetting = (RelativeLayout) view.findViewById(R.id.debugSettingLayout);

        // Keeps this fragment object across configuration changes, so fields such as isFirst
        // survive while the view is rebuilt.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        AnalyticsHelper.logScreen("Screenviews for Settings");

        // The switch defaults to on when notification_enable has never been written.
        if (AppSharedPreference.getBoolean("notification_enable", true, getActivity())) {
            mSwitchButton.setChecked(true);
        } else {
            mSwitchButton.setChecked(false);
        }

        // The debug row starts hidden; its click handler further down opens the URL dialog only
        // once the row is visible.
        layDebugSetting.setVisibility(View.GONE);
        // The anonymous adapter centers each drop-down entry's text; the cast assumes the
        // drop-down item layout's root view is a TextView.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.array_app_lang)) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                ((TextView) v).setGravity(Gravity.CENTER);
                return v;
            }
        };
        // Replaces the drop-down layout given to the constructor with the app's spinner_drop_down
        // layout.
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_drop_down);
        spinnerLang.setAdapter(spinnerArrayAdapter);

        spinnerLang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback comes from restoring the saved selection, not from the user
                if (!isFirst) {
                    String langEvent;

                    // An empty string is logged as the merchant id when none has been saved.
                    String mId = AppSharedPreference.getString("merchant_id", "",
                            getActivity());

                    // Positions map to codes in the same order as setLanguageSelection; any
                    // position outside 0 to 7 falls back to en.
                    switch (position) {
                        case 0:
                            langEvent = "en";
                            AnalyticsHelper.logEvent("UI Actions",
                                    "App Language Chnage English", mId);
                            break;
                        case 1:
                            langEvent = "hi";
                            AnalyticsHelper.logEvent("UI Actions",
                                    "App Language Chnage Hindi", mId);
                            break;
                        case 2:
                            langEvent = "ta";
                            AnalyticsHelper.logEvent("UI Actions",
                                    "App Language Chnage Tamil", mId);
                            break;
                        case 3:
                            langEvent = "te";
                            AnalyticsHelper.logEvent("UI Actions",
                                    "App Language Chnage Telugu", mId);
                            break;
                        case 4:
                            langEvent = "kn";
                            AnalyticsHelper.logEvent("UI Actions",
                                    "App Language Chnage Kannada", mId);
                            break;
                        case 5:
                            langEvent = "gu";
                            AnalyticsHelper.logEvent("UI Actions",
                                    "App Language Chnage Gujarati", mId);
                            break;
                        case 6:
                            langEvent = "mr";
                            AnalyticsHelper.logEvent("UI Actions",
                                    "App Language Chnage Marathi", mId);
                            break;
                        case 7:
                            langEvent = "zh";
                            AnalyticsHelper.logEvent("UI Actions",
                                    "App Language Chnage Chinese", mId);
                            break;
                        default:
                            langEvent = "en";
                            AnalyticsHelper.logEvent("UI Actions",
                                    "App Language Chnage English", mId);
                            break;
                    }

                    // Applies the chosen locale, then relaunches the home activity so the screens
                    // are rebuilt with it.
                    Utils.changeAppLanguage(langEvent, getActivity().getBaseContext());
                    restartActivity();

                }

                // Cleared after every callback, so only the first callback after isFirst is set is
                // skipped.
                isFirst = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Runs after the listener is attached and with isFirst true, so restoring the saved
        // language does not restart the activity.
        setLanguageSelection();

        // The label shows a fixed string from code, not the version read from the installed
        // package.
        final String versionName = "v2.8.3";
        mTxtVersion.setText(versionName);

        // Attached after the initial setChecked, so only user toggles reach it. With no merchant
        // id saved, the null default is joined into the event text as the word null.
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ToastUtils.showToast(getActivity(),
                            getResources().getString(R.string.notification_on_text));

                    AnalyticsHelper.logEvent("UI Actions", "New order Notification switched on", AppSharedPreference.getString("merchant_id", null, getActivity()) + " subscribed to new order notifications");
                } else {
                    ToastUtils.showToast(getActivity(),
                                getResources().getString(R.string.notification_off_text));
                    AnalyticsHelper.logEvent("UI Actions", "New order Notification switched off", AppSharedPreference.getString("merchant_id", null, getActivity()) + " not subscribed to new order notifications");
                }

                // Saved for both states, so the next onCreateView restores the switch to whatever
                // the user left.
                AppSharedPreference.putBoolean("notification_enable", isChecked, getActivity());
            }
        });

        // An empty click listener makes the root view clickable, so taps on empty space are
        // consumed here instead of reaching views behind the fragment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        view.findViewById(R.id.rltReviewApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tries the store app's market URI first; if no activity can handle it,
                // ActivityNotFoundException falls back to the store's web page for the same
                // package name.
                final String appPackageName = getActivity().getPackageName();
                try {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException ex) {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });


        view.findViewById(R.id.rltTakeTure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), OnBoardingActivity.class);
                i.putExtra("start", false);
                startActivity(i);
                // Called right after startActivity so the new screen slides in from the right
                // while this one slides out to the left.
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });


        view.findViewById(R.id.rltTermsConditions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TermsAndConditions.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });


        view.findViewById(R.id.debugSettingLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editWeexUrlDialog(getContext());
            }
        });

        return view;

    }


}

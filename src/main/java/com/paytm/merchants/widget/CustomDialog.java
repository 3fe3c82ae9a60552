/*
 * Builds the modal dialogs used in the merchant sign-up and login flows and sends the network
 * requests that some of them trigger. Every show method builds a new untitled Dialog on the
 * Context passed to the constructor. Several button handlers cast that Context to Activity and
 * finish it. Three dialogs (change mobile, verify link again, reset password) store user input in
 * public fields and call getData with an action code. getData reads those fields into a Volley
 * request whose listener hands the response to updateUi with the same code, so the fields must be
 * set before getData is called.
 */
package com.paytm.merchants.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.android.volley.Request;
import com.android.volley.Response;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.login.ForgotPasswordActivity;
import com.paytm.merchants.activities.login.NewLoginActivity;
import com.paytm.merchants.gtm.GTMLoader;
import com.paytm.merchants.persistence.AppSharedPreference;
import com.paytm.merchants.utils.AnalyticsHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomDialog {
	/**
	 * getCustomDialogInstance replaces this on every call, so it holds the most recently created
	 * instance rather than one shared instance.
	 */
	public static CustomDialog CUSTOMDIALOG;
	public Dialog dialog;
	public EditText mEdtEmail,mEdtPass;
	public TextView mTextShow;
	/**
	 * Shared between the click handlers and getData: secret comes from the reset dialog and
	 * email/pass from the verify-again dialog. newPass and confirmPass are only compared with each
	 * other.
	 */
	public String email,pass,secret,newPass,confirmPass;
	public EditText mEdtNewPass;
	public EditText mEdtConfirmPass;
	/**
	 * Action codes passed to getData, captured by getResponseListener and matched again in
	 * updateUi; adding an action means extending both of those switches.
	 */
	public static final int ACTION_OTP = 1;
	public static final int ACTION_SEND = 2;
	public static final int ACTION_RESET_PASS = 3;
	public Context context;
	public EditText mMobileEdit;
	/**
	 * Set by the change-mobile Send button, sent as mobile_no and later handed to
	 * DialogCallback.onValuesSet on success.
	 */
	public String Mobileno;
	public CustomDialog(Context c) {
		this.context = c;
	}

	/**
	 * Creates a fresh instance on every call, so field state such as Mobileno or secret from an
	 * earlier instance is not carried over.
	 */
	public static CustomDialog getCustomDialogInstance(Context context) {
		CUSTOMDIALOG = new CustomDialog(context);
		return CUSTOMDIALOG;
	}

	/**
	 * Both outside touches and the back key are blocked, so Done is the only way out; it reopens
	 * the login screen and finishes the host activity.
	 */
	public void showCustomDialogVerifyEmail(String address, String changedEmailAdd) {
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_verify_email);
			TextView txtEmailId = (TextView) dialog.findViewById(R.id.text_email_id);
			TextView textChangeEmail = (TextView) dialog.findViewById(R.id.text_change_email);
			Button mBtnDone = (Button) dialog.findViewById(R.id.button_done);

			txtEmailId.setText(address);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			
			mBtnDone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The try block only covers building the dialog; this handler runs later, so
					// an exception thrown here is not caught by it.
					Intent intent = new Intent(context,NewLoginActivity.class);
					context.startActivity(intent);
					((Activity)context).finish();		
					
				}
			});
			
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showCustomDialogVerifyLink(String address) {
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.setContentView(R.layout.dialog_verify_link);
			TextView txvMsg = (TextView)dialog.findViewById(R.id.txvMsg);
			Button btnDone = (Button)dialog.findViewById(R.id.btnDone);
			String str = " <b>"+address+"</b>";
      		
      		
      		String firstPart = context.getString(R.string.we_have_sent_verification_email);
      	
      		
      		txvMsg.setText(Html.fromHtml(String.format(firstPart, str)));
			
			btnDone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,NewLoginActivity.class);
					context.startActivity(intent);
					((Activity)context).finish();		
					// The dialog is dismissed after the new activity is started and the host is
					// finished, so it closes together with the host.
					dialog.dismiss();
					
				}
			});
			
			dialog.show();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same flow as the verify-link dialog with a different layout and message, except that
	 * setCancelable is never called here.
	 */
	public void showCustomDialogForgot(String address) {
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_forgot_password);
			TextView txvMsg = (TextView)dialog.findViewById(R.id.txvMsg);
			Button btnDone = (Button)dialog.findViewById(R.id.btnDone);
			String str = " <b>"+address+"</b>";
			
			String firstPart = context.getString(R.string.check_your_email);
		
			
			txvMsg.setText(Html.fromHtml(String.format(firstPart, str)));
			btnDone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,NewLoginActivity.class);
					context.startActivity(intent);
					((Activity)context).finish();		
					dialog.dismiss();
					
				}
			});
			
			dialog.show();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the caller's title and error text; OK finishes the host activity without starting
	 * another screen.
	 */
	public void showCustomDialogNetworkConnection(String title, String error) {
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_network_check);
			TextView txvTitle = (TextView)dialog.findViewById(R.id.txvTitle);
			TextView txvHeading = (TextView)dialog.findViewById(R.id.txvHeading);
			Button btnOk = (Button)dialog.findViewById(R.id.btnOk);
			
			txvTitle.setText(title);
			txvHeading.setText(error);
			btnOk.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					((Activity)context).finish();
					
				}
			});
			
			dialog.show();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The secret is stored before the dialog is built because getData reads it from the field when
	 * the reset request is sent.
	 */
	public void showCustomDialogResetPassword(String data) {
		try {
			secret = data;
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_reset_password_link);
			mEdtNewPass = (EditText)dialog.findViewById(R.id.edtNewPass); 
			mEdtConfirmPass = (EditText)dialog.findViewById(R.id.edtConfirmPass);
			Button mButDone = (Button)dialog.findViewById(R.id.btnDone);
			CheckBox checkShowPwd = (AppCompatCheckBox) dialog.findViewById(R.id.checkShowPwd);
			
			mButDone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					// Emptiness is tested on trimmed text, but the untrimmed values are compared
					// and sent, so " abc" and "abc" count as a mismatch.
					if (mEdtNewPass.getEditableText().toString().trim().length()==0) {
						mEdtNewPass.setError(context.getString(R.string.plz_enter_your_new_pass));
					}else if (mEdtConfirmPass.getEditableText().toString().trim().length()==0) {
						mEdtConfirmPass.setError(context.getString(R.string.plz_enter_confirm_pass));
					}else {
						newPass = mEdtNewPass.getText().toString();
						confirmPass = mEdtConfirmPass.getText().toString();
					// Only on a match is the request sent and the dialog closed; on a mismatch a
					// toast is shown and the dialog stays open for correction.
					if (newPass.equals(confirmPass)) {
						getData(ACTION_RESET_PASS);
						dialog.dismiss();
					} else {
						Toast.makeText(context, context.getString(R.string.new_pass_and_confirm_pass_not_match), Toast.LENGTH_LONG).show();
					}
				}
			}
			});
			// The checkbox changes only the new-password field; the confirm field keeps whatever
			// input type the layout gives it.
			checkShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						mEdtNewPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

					} else {
						mEdtNewPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

					}
				}
			});
			
			dialog.show();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Captures the action code so the asynchronous response can be routed to the right branch of
	 * updateUi; any exception from updateUi is caught and printed.
	 */
	private Response.Listener getResponseListener(final int action) {

		return new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					updateUi(action, response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
	}
	
	
	/**
	 * Each branch judges success differently: OTP parses JSON, while SEND and RESET_PASS search
	 * the raw response text.
	 */
	private void updateUi(int action, String responseString) {
		switch (action) {
		case ACTION_OTP:
			try {
				JSONObject jObj = new JSONObject(responseString);
				// Success is the absence of an "error" key. In that case the host Context is cast
				// to DialogCallback, so an activity showing the change-mobile dialog must
				// implement it.
				if (!jObj.has("error")) {
					AnalyticsHelper.logEvent("Sign -up Funnel",
							"Tried to change mobile number for OTP",
							AppSharedPreference.getString("merchant_id", "",context));
					String message = jObj.getString("message");
					Toast.makeText(context,context.getString(R.string.update_successfully_an_otp_has),Toast.LENGTH_LONG).show();
					((DialogCallback) context).onValuesSet(Mobileno);
				} else {
					String errorMsg = jObj.getString("error");
					Toast.makeText(context,errorMsg, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case ACTION_SEND:
			// Substring test on the raw body, so any response that contains "success" anywhere,
			// even inside another value, counts as success.
			if(responseString.contains("success")) {
				Toast.makeText(context,context.getString(R.string.details_have_been_submitted_for_reverification), Toast.LENGTH_LONG).show();
			}
			else {
				Toast.makeText(context,context.getString(R.string.error_in_sending_details), Toast.LENGTH_LONG).show();
			}
			break;
		case ACTION_RESET_PASS:
			// Matches only the exact text "subcode":850 with no space after the colon. Any other
			// response, including other failures, is reported as an expired link and opens
			// ForgotPasswordActivity.
			if(responseString.contains("\"subcode\":850")) {
				Toast.makeText(context,context.getString(R.string.password_reset_succ), Toast.LENGTH_LONG).show();
				Intent intent = new Intent(context,NewLoginActivity.class);
				context.startActivity(intent);
				((Activity)context).finish();
			}
			else {
				Toast.makeText(context,context.getString(R.string.your_verification_link_expired), Toast.LENGTH_LONG).show();
				Intent intent = new Intent(context,ForgotPasswordActivity.class);
				context.startActivity(intent);
				((Activity)context).finish();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * The field is prefilled with the given number. The entered text is sent without validation,
	 * and the dialog closes as soon as Send is pressed, before the response arrives.
	 */
	public void showCustomDialogChangeMobileno(String mobile) {
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_change_mobileno);
			mMobileEdit = (EditText) dialog.findViewById(R.id.edit_mobileno);
			Button mButSend = (Button) dialog.findViewById(R.id.button_send);
			mMobileEdit.setText(mobile);
			mButSend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Mobileno = mMobileEdit.getText().toString();
					getData(ACTION_OTP);
					dialog.dismiss();
				}
			});

			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * On Done, empty or whitespace-only email or password shows a field error and keeps the dialog
	 * open; otherwise the values go into email and pass for the SEND request.
	 */
	public void showCustomDialogVerifyLinkAgain() {
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_verify_link_again);
			mEdtEmail = (EditText)dialog.findViewById(R.id.edtEmail); 
			mEdtPass = (EditText)dialog.findViewById(R.id.edtPass);
			mTextShow = (TextView)dialog.findViewById(R.id.text_show);
			Button mButDone =(Button)dialog.findViewById(R.id.btnDone);
			
			
			mButDone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					if (mEdtEmail.getEditableText().toString().trim().length()==0) {
						mEdtEmail.setError(context.getString(R.string.plz_enter_email));
					}else if (mEdtPass.getEditableText().toString().trim().length()==0) {
						mEdtPass.setError(context.getString(R.string.plz_enter_pass));
					}else {
						email = mEdtEmail.getText().toString();
						pass = mEdtPass.getText().toString();
						getData(ACTION_SEND);
						dialog.dismiss();
					}
				}
			});
			
			mTextShow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The label text itself is the toggle state: "SHOW" reveals the password and
					// switches the label to "HIDE". Nothing changes while the password field is
					// empty.
					if (mTextShow.getText().toString().equalsIgnoreCase("SHOW")) {
						if (!mEdtPass.getText().toString().equalsIgnoreCase("")) {
							mEdtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							mTextShow.setText("HIDE");
						}
					}else {
						if (!mEdtPass.getText().toString().equalsIgnoreCase("")) {
							mEdtPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
							mTextShow.setText("SHOW");
							// Only the hiding branch moves the cursor to the end of the text.
							mEdtPass.setSelection(mEdtPass.getText().length());
						}
					}
				}
			});
			dialog.show();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the request for the given action from the public fields. OTP is a PUT to the
	 * UrlBuilder URL; SEND and RESET_PASS are POSTs to URLs taken from GTMLoader. Any other code
	 * sends nothing, and no error listener is passed, so failed requests never reach updateUi.
	 */
	public void getData(int action) {

		if (action == ACTION_OTP) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobile_no", Mobileno);
			StringRequest objVolleyRequest = new StringRequest(context,
					Request.Method.PUT, UrlBuilder.getOtpChangeMobileNoUrl(context),
					getResponseListener(ACTION_OTP), null);
			objVolleyRequest.setParams(params);
			VolleyWrapper.getRequestQueue().add(objVolleyRequest);
		}
		else if (action == ACTION_SEND) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("email", email);
			params.put("password", pass);
			
			StringRequest request = new StringRequest(context,
					Request.Method.POST, GTMLoader.getInstance(context.getApplicationContext()).getAPI_VERIFY_FAIL(),
					getResponseListener(ACTION_SEND), null);
			request.setParams(params);
			VolleyWrapper.getRequestQueue().add(request);
		}
		
		else if (action == ACTION_RESET_PASS) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("secret", secret);
			// Reads the EditText again rather than newPass; because the reset dialog calls getData
			// right after validation, both hold the same text.
			params.put("password", mEdtNewPass.getText().toString());
			
			StringRequest request = new StringRequest(context,
					Request.Method.POST, GTMLoader.getInstance(context.getApplicationContext()).getAPI_RESET_PSSWORD_LINK(),
					getResponseListener(ACTION_RESET_PASS), null);
			request.setParams(params);
			VolleyWrapper.getRequestQueue().add(request);
		}
		
	}
	
	/**
	 * Implemented by the host activity to receive the new mobile number after a successful OTP
	 * change request.
	 */
	public interface DialogCallback {
		public void onValuesSet(String amount);
	}
}

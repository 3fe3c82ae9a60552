/*
 * Shows the merchant's logo and signature from the server, lets the user pick replacement images
 * through a gallery screen, and uploads the picked files in one multipart PUT to the same URL that
 * the initial GET reads. onCreateView routes every clickable view to onClick and starts the GET,
 * whose response fills logoUrl and signUrl and loads both images. A pick starts the gallery
 * activity for a result; onActivityResult reads the chosen path from the application singleton,
 * keeps it in logoFile or signatureFile and previews it locally. actionSubmit requires the
 * checkbox, sends whichever files are set, and the upload response refreshes the URLs and images.
 */
package com.paytm.merchants.fragments.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.paytm.merchants.Network.MultipartVolleyRequest;
import com.paytm.merchants.Network.StringRequest;
import com.paytm.merchants.Network.UrlBuilder;
import com.paytm.merchants.Network.VolleyWrapper;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.account.FullViewImageActivity;
import com.paytm.merchants.activities.account.ImageLogoSignGalleryActivity;
import com.paytm.merchants.application.PaytmSellerApplication;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.ToastUtils;
import com.paytm.merchants.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogoAndSignatureFragment extends Fragment implements View.OnClickListener
{
    /**
     * Request codes given to startActivityForResult; onActivityResult compares the returned code
     * with them to decide whether the picked image belongs to the logo or the signature slot.
     */
    public static final int SELECTED_IMAGE_LOGO_STATUS = 100;
    public static final int SELECTED_IMAGE_SIGN_STATUS = 200;

    public FrameLayout logoImageFrameLayout;
    public com.android.volley.toolbox.NetworkImageView logoImageView;
    public ImageView editLogoImageView;
    public TextView uploadDownloadLogoTextView;

    public FrameLayout signImageFrameLayout;
    public com.android.volley.toolbox.NetworkImageView signImageView;
    public ImageView editSignImageView;
    public TextView uploadDownloadSignTextView;
    public CheckBox checkBoxLogoSign;
    public Button submitButton;
    public ProgressBar progress;
    public LinearLayout mandatoryCheckLinearLayout;

    /**
     * Picked image files, null until the user picks one for that slot; only non-null ones go into
     * the upload, and both survive later picks, so picking logo then signature sends both.
     */
    public File logoFile, signatureFile;
    /**
     * Server URLs of the current images; an empty string means no image, which makes tapping that
     * image do nothing.
     */
    public String logoUrl = "", signUrl = "";
    /**
     * Re-read from VolleyWrapper after the image cache is cleared in afterLogoSignatureData, and
     * reused by the upload response handler.
     */
    public ImageLoader mImageLoader;

    public LogoAndSignatureFragment()
    {

    }

    public static LogoAndSignatureFragment newInstance()
    {
        LogoAndSignatureFragment fragment = new LogoAndSignatureFragment();
        return fragment;
    }

    public View onCreateView(
        LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_logo_and_signature, container, false);

        logoImageFrameLayout = (FrameLayout) view.findViewById(R.id.logoImageFrameLayout);
        logoImageView = (com.android.volley.toolbox.NetworkImageView) view.findViewById(R.id.logoImageView);
        editLogoImageView = (ImageView) view.findViewById(R.id.editLogoImageView);
        uploadDownloadLogoTextView = (TextView) view.findViewById(R.id.uploadDownloadLogoTextView);

        signImageFrameLayout = (FrameLayout) view.findViewById(R.id.signImageFrameLayout);
        signImageView = (com.android.volley.toolbox.NetworkImageView) view.findViewById(R.id.signImageView);
        editSignImageView = (ImageView) view.findViewById(R.id.editSignImageView);
        uploadDownloadSignTextView = (TextView) view.findViewById(R.id.uploadDownloadSignTextView);
        checkBoxLogoSign = (CheckBox) view.findViewById(R.id.checkBoxLogoSign);
        submitButton = (Button) view.findViewById(R.id.submitButton);
        progress = (ProgressBar) view.findViewById(R.id.progress);
        mandatoryCheckLinearLayout = (LinearLayout) view.findViewById(R.id.mandatoryCheckLinearLayout);

        mImageLoader = VolleyWrapper.getImageLoader();

        submitButton.setOnClickListener(this);
        editLogoImageView.setOnClickListener(this);
        logoImageView.setOnClickListener(this);
        editSignImageView.setOnClickListener(this);
        signImageView.setOnClickListener(this);
        uploadDownloadLogoTextView.setOnClickListener(this);
        uploadDownloadSignTextView.setOnClickListener(this);


        // Submit and the mandatory checkbox stay hidden until onActivityResult receives a picked
        // image, so a submit always follows at least one pick.
        submitButton.setVisibility(View.GONE);
        mandatoryCheckLinearLayout.setVisibility(View.GONE);
        // The GET runs on every view creation, so returning to the fragment reloads the server
        // images and resets the URLs.
        fetchLogoAndSignDetail(UrlBuilder.getLogoSignatureURL(getContext()));
        return view;
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("paytm", "onActivityResult requestCode: " + requestCode);
        // A cancelled pick returns early and leaves the chosen files, previews and visibility
        // unchanged.
        if (resultCode != android.app.Activity.RESULT_OK) return;
        // The chosen path comes from the application singleton, not from the result intent, so the
        // gallery activity must set it before finishing with RESULT_OK.
        String filePath = PaytmSellerApplication.getInstance().selectedImagePath;
        if (filePath != null)
        {
            if (requestCode == SELECTED_IMAGE_LOGO_STATUS)
            {
                logoImageFrameLayout.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                mandatoryCheckLinearLayout.setVisibility(View.VISIBLE);
                logoFile = new File(filePath);
                // The preview is decoded only when the file exists; logoFile is assigned either
                // way and is still what actionSubmit sends.
                if(logoFile.exists())
                {
                    Bitmap myBitmap = BitmapFactory.decodeFile(logoFile.getAbsolutePath());
                    logoImageView.setImageBitmap(myBitmap);
                }
            }
            if (requestCode == SELECTED_IMAGE_SIGN_STATUS)
            {
                signImageFrameLayout.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                mandatoryCheckLinearLayout.setVisibility(View.VISIBLE);
                signatureFile = new File(filePath);
                if(signatureFile.exists())
                {
                    Bitmap myBitmap = BitmapFactory.decodeFile(signatureFile.getAbsolutePath());
                    signImageView.setImageBitmap(myBitmap);
                }
            }
        }
    }

    @Override public void onClick(View view)
    {
        // The edit icon and the upload text of each slot open the same picker, while tapping the
        // image itself opens the full view of the server URL instead.
        switch (view.getId())
        {
            case R.id.editSignImageView:
                actionEditSignature();
                break;
            case R.id.editLogoImageView:
                actionEditLogo();
                break;
            case R.id.uploadDownloadLogoTextView:
                actionEditLogo();
                break;
            case R.id.uploadDownloadSignTextView:
                actionEditSignature();
                break;
            case R.id.logoImageView:
                actionDownloadLogoSignImage(1, logoUrl);
                break;
            case R.id.signImageView:
                actionDownloadLogoSignImage(2, signUrl);
                break;
            case R.id.submitButton:
                actionSubmit();
                break;
        }
    }

    /**
     * type is 1 for logo and 2 for signature; an empty URL, as before any server image exists,
     * leaves the tap without effect even if a local preview is shown.
     */
    private void actionDownloadLogoSignImage(int type, String selectedImageUrl)
    {
        if(!selectedImageUrl.equalsIgnoreCase(""))
        {
            Intent intent = new Intent(getContext(), FullViewImageActivity.class);
            intent.putExtra("typeLogoSignature", type);
            intent.putExtra("selectedImageUrl", selectedImageUrl);
            startActivity(intent);
        }
    }

    private void actionEditLogo()
    {
        // Option 1 tells the gallery screen a logo is being chosen; the result returns to
        // onActivityResult with request code 100.
        Intent intent = new Intent(getContext(), ImageLogoSignGalleryActivity.class);
        intent.putExtra("option", 1);
        startActivityForResult(intent, SELECTED_IMAGE_LOGO_STATUS);
    }

    private void actionEditSignature()
    {
        // Option 2 marks a signature pick; the result returns with request code 200.
        Intent intent = new Intent(getContext(), ImageLogoSignGalleryActivity.class);
        intent.putExtra("option", 2);
        startActivityForResult(intent, SELECTED_IMAGE_SIGN_STATUS);
    }

    private void actionSubmit()
    {
        // The checkbox gate comes first, so an unchecked box shows the toast and neither a dialog
        // nor a request is created.
        if(!checkBoxLogoSign.isChecked())
        {
            ToastUtils.showToast(getContext(), getContext().getResources().getString(R.string.mandatory_check_logo_sign_text));
            return;
        }
        // Same endpoint as the GET in fetchLogoAndSignDetail; only the method differs, PUT here.
        String URL = com.paytm.merchants.Network.UrlBuilder.getLogoSignatureURL(getContext());
        final ProgressDialog mProgressDialog = Utils.showProgressDialog(getContext(), null, null);
        Response.Listener successListener = new Response.Listener<String>()
        {
            @Override public void onResponse(String response)
            {
                // The dialog is dismissed before the response is parsed, so it closes even when
                // parsing fails.
                mProgressDialog.dismiss();
                afterLogoSignatureUploadData(response);
            }
        };

        MultipartVolleyRequest multipartRequest = new MultipartVolleyRequest(getContext(), Request.Method.PUT, URL, new Response.ErrorListener()
        {
            @Override public void onErrorResponse(VolleyError error)
            {
                // Dismissed first in the error path too, before any parsing that may throw.
                mProgressDialog.dismiss();
                try
                {
                    // When the error has no network response, this dereference throws and the
                    // catch below leaves only the log line as the outcome.
                    String responseBody = new String(error.networkResponse.data.toString());
                    // The body is decoded again with the charset named in the response headers,
                    // replacing the value from the line above.
                    responseBody = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
                    JSONObject data = new JSONObject(responseBody);
                    // Only a JSON body with an "error" key is shown to the user; any other error
                    // body is just logged.
                    if(data.has("error"))
                    {
                        Utils.showError(getContext(), responseBody, 1);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                Log.d("paytm", "error: " + error);
            }
        }, successListener, getMultipartImageDataRequest(logoFile, signatureFile), getMultipartParamsRequest());

        Log.d("request", "request" + multipartRequest);
        // Adding request to request queue
        VolleyWrapper.getRequestQueue().add(multipartRequest);
    }

    /**
     * Handles the GET response: when "message" equals "success" ignoring case, "data" gives
     * img_logo and img_signature as plain URL strings; any other message changes nothing.
     */
    private void afterLogoSignatureData(String response)
    {
        try
        {
            JSONObject data = new JSONObject(response);
            if(data.getString("message").equalsIgnoreCase("success"))
            {
                JSONObject jsonObject = data.getJSONObject("data");
                logoUrl = Utils.getOptString(jsonObject, "img_logo");
                signUrl = Utils.getOptString(jsonObject, "img_signature");

                // The cache is cleared before any image URL is set, and the loader is then taken
                // again so both images load through the loader VolleyWrapper supplies after the
                // clear.
                VolleyWrapper.clearImageCache(getContext());
                mImageLoader = VolleyWrapper.getImageLoader();

                // With a URL the frame is shown and the upload text hidden; without one only the
                // upload text is shown, and the frame keeps its layout visibility.
                if(!logoUrl.equalsIgnoreCase(""))
                {
                    uploadDownloadLogoTextView.setVisibility(View.GONE);
                    logoImageFrameLayout.setVisibility(View.VISIBLE);
                    logoImageView.setImageUrl(logoUrl, mImageLoader);
                }
                else
                {
                    uploadDownloadLogoTextView.setVisibility(View.VISIBLE);
                }

                if(!signUrl.equalsIgnoreCase(""))
                {
                    uploadDownloadSignTextView.setVisibility(View.GONE);
                    signImageFrameLayout.setVisibility(View.VISIBLE);
                    signImageView.setImageUrl(signUrl, mImageLoader);
                }
                else
                {
                    uploadDownloadSignTextView.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Handles the PUT response: unlike the GET response, each of img_logo and img_signature is
     * JSON text, parsed again here to read its "url" field.
     */
    private void afterLogoSignatureUploadData(String response)
    {
        try
        {
            JSONObject data = new JSONObject(response);
            if(data.getString("message").equalsIgnoreCase("success"))
            {
                JSONObject jsonObject = data.getJSONObject("data");
                String logoJsonObject = Utils.getOptString(jsonObject, "img_logo");
                String signJsonObject = Utils.getOptString(jsonObject, "img_signature");

                // Clears the request queue's cache, then loads the new URLs with the existing
                // mImageLoader.
                VolleyWrapper.getRequestQueue().getCache().clear();
                // A slot absent or empty in the response keeps its earlier URL and image.
                if(!logoJsonObject.equalsIgnoreCase(""))
                {
                    JSONObject object = new JSONObject(logoJsonObject);
                    logoUrl = Utils.getOptString(object, "url");
                    logoImageFrameLayout.setVisibility(View.VISIBLE);
                    logoImageView.setImageUrl(logoUrl, mImageLoader);
                }

                if(!signJsonObject.equalsIgnoreCase(""))
                {
                    JSONObject object = new JSONObject(signJsonObject);
                    signUrl = Utils.getOptString(object, "url");
                    signImageFrameLayout.setVisibility(View.VISIBLE);
                    signImageView.setImageUrl(signUrl, mImageLoader);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    // Request params for the multipart request (none are sent)
    private Map<String, String> getMultipartParamsRequest()
    {
        Map<String, String> params = new HashMap<>();
        return params;
    }

    // Passing file data to the multipart string request
    private Map<String, File> getMultipartImageDataRequest(File logoFile, File signatureFile)
    {
        Map<String, File> fileParams = new HashMap<>();
        // Only non-null files are added; after a logo-only pick the map holds just "img_logo".
        if(logoFile != null)
        {
            fileParams.put("img_logo", logoFile);
        }
        if(signatureFile != null)
        {
            fileParams.put("img_signature", signatureFile);
        }
        return fileParams;
    }

    /**
     * The GET error listener only dismisses the dialog, so after a failure both upload texts keep
     * their layout visibility and the URLs stay empty.
     */
    private void fetchLogoAndSignDetail(String URL)
    {
        Log.d("paytm", "url data: " + URL);
        final ProgressDialog mProgressDialog = Utils.showProgressDialog(getContext(), null, null);
        Response.Listener<String> stringResponseListener = new Response.Listener<String>()
        {
            @Override public void onResponse(String response)
            {
                mProgressDialog.dismiss();
                afterLogoSignatureData(response);
            }
        };
        StringRequest stringRequest = new StringRequest(getActivity(), Request.Method.GET, URL, stringResponseListener, new Response.ErrorListener()
        {

            @Override public void onErrorResponse(VolleyError error)
            {
                mProgressDialog.dismiss();
            }
        });
        VolleyWrapper.getRequestQueue().add(stringRequest);
    }
}

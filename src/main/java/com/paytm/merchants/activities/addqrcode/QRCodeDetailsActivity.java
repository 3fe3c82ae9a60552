/*
 * Draws a QR code image for the string in the "qrcode" intent extra and lets the user share it.
 * The image is generated off the UI thread by QRGenerateTask, whose onPostExecute stores the
 * bitmap in mQRBitmap and shows it. The share menu action depends on that stored bitmap: it saves
 * it to MediaStore and sends the resulting URI through a chooser.
 */
package com.paytm.merchants.activities.addqrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.zxing.WriterException;
import com.paytm.merchants.R;
import com.paytm.merchants.utils.Utils;

public class QRCodeDetailsActivity extends AppCompatActivity {
    public String qrcode;
    public ImageView imgQrCode;
    public ProgressBar mProgressBar;
    public Bitmap mQRBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_details);

     // This is null when the extra is absent; in that case no generation starts and the progress
     // bar is never made visible.
     qrcode=getIntent().getStringExtra("qrcode");

initComponent();
    }

    private void initComponent(){
        try {
            Toolbar toolbar = findViewById(R.id.tool_bar);
            toolbar.setTitle( getString(R.string.qr_code_details_text));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            imgQrCode=findViewById(R.id.img_qr_code);
            mProgressBar=findViewById(R.id.progress);
            if(qrcode!=null){
                mProgressBar.setVisibility(View.VISIBLE);
                new QRGenerateTask().execute(qrcode);
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_qrcode_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_share:
                // Share does nothing while the bitmap is still being generated or after generation
                // failed, but it still returns true, so the tap counts as handled.
                if(mQRBitmap!=null) {
                    // insertImage returns a content URI string, or null if saving failed; a null
                    // result skips sharing.
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(),
                            mQRBitmap, "QR Code", null);
                    if (path != null) {
                        Uri imageUri = Uri.parse(path);
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/*");
                        share.putExtra(Intent.EXTRA_STREAM, imageUri);
                        startActivity(Intent.createChooser(share, "Share"));
                    }
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }



    /**
     * Being an inner class lets the task write mQRBitmap and update the activity's views from
     * onPostExecute.
     */
    public class QRGenerateTask extends AsyncTask<String,Void,Bitmap>{

        private QRGenerateTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Bitmap doInBackground(String... strings) {
            try {
                // A WriterException from encoding is logged and turned into a null bitmap.
                return  Utils.generateQrCode(strings[0]);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            return  null;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // When the bitmap is null, nothing is stored and the progress bar stays visible.
            if(bitmap!=null){
                mQRBitmap=bitmap;
                imgQrCode.setImageBitmap(mQRBitmap);
                mProgressBar.setVisibility(View.GONE);
            }

        }
    }
}

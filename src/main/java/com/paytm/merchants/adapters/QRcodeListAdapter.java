/*
 * Shows a list of QR code records, one row per QRCodeModel, with store name, active state and
 * creation date, and wires three actions on each row. Viewing products hands the record to the
 * hosting AddQRCodeActivity, and viewing the code opens QRCodeDetailsActivity with the raw code
 * string. Sharing runs QRGenerateTask, which renders the code to a bitmap off the main thread,
 * saves it to the media store and offers it through a share chooser. The list, context and
 * inflater are set once in the constructor and shared by binding and the task.
 */
package com.paytm.merchants.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.WriterException;
import com.paytm.merchants.R;
import com.paytm.merchants.activities.addqrcode.AddQRCodeActivity;
import com.paytm.merchants.activities.addqrcode.QRCodeDetailsActivity;
import com.paytm.merchants.models.qrcode.QRCodeModel;
import com.paytm.merchants.utils.Utils;

import java.util.List;

public class QRcodeListAdapter
    extends RecyclerView.Adapter<QRcodeListAdapter.ViewHolder> {

  public List<QRCodeModel> qrCodeList;
  public LayoutInflater inflater;
  public Context mContext;

  public QRcodeListAdapter(Context c, List<QRCodeModel> qnaList) {
    this.qrCodeList = qnaList;
    this.mContext = c;
    this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  @Override
  public int getItemCount() {
    return qrCodeList.size();
  }

  /**
   * Swaps the list reference only; nothing here notifies the RecyclerView, so callers need to call
   * notifyDataSetChanged for the rows to refresh.
   */
  public void setList(List<QRCodeModel> qnaList) {
    this.qrCodeList = qnaList;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    // info is final so each click listener below captures the record of the position being bound.
    final QRCodeModel info = qrCodeList.get(position);
    // Any exception while binding, for example from date formatting, is printed and skips the
    // remaining setup for this row.
    try {
      holder.storeNameText.setText(info.warehouse_name == null ? "NA" : info.warehouse_name);
      holder.statusText.setText(info.is_active ? "Active" : "Inactive");
      holder.createDateText.setText(Utils.formatDate(info.created_at, "dd MMM yyyy"));

      // The cast requires the adapter to be created with an AddQRCodeActivity as its context; any
      // other context throws ClassCastException on tap.
      holder.viewProductsText.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          ((AddQRCodeActivity) mContext).viewProductQRCODEAction(info);
        }
      });

      holder.viewQRCodeText.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent = new Intent(mContext, QRCodeDetailsActivity.class);
          intent.putExtra("qrcode", info.qr_code);
          mContext.startActivity(intent);
        }
      });

      holder.shareImage.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // A null code is skipped so the task never starts without a value for params[0].
          if (info.qr_code != null) {
            new QRGenerateTask().execute(info.qr_code);
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.layout_list_item_qrcode, null);
    return new ViewHolder(v);
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    public TextView storeNameText;
    public TextView statusText;
    public TextView createDateText;
    public TextView viewProductsText;
    public TextView viewQRCodeText;

    public ImageView shareImage;

    public ViewHolder(View view) {
      super(view);
      storeNameText = (TextView) view.findViewById(R.id.storeNameText);
      statusText = (TextView) view.findViewById(R.id.statusText);
      createDateText = (TextView) view.findViewById(R.id.createDateText);
      viewProductsText = (TextView) view.findViewById(R.id.viewProductsText);
      viewQRCodeText = (TextView) view.findViewById(R.id.viewQRCodeText);
      shareImage = (ImageView) view.findViewById(R.id.shareImage);
    }
  }

  /**
   * Runs the AsyncTask stages in order: the dialog on the main thread, QR rendering in the
   * background, then dismissal and sharing back on the main thread.
   */
  public class QRGenerateTask extends AsyncTask<String, Void, Bitmap> {

    public ProgressDialog progressDialog;

    private QRGenerateTask() {
    }

    @Override public void onPreExecute() {
      super.onPreExecute();
      progressDialog = Utils.showProgressDialog(mContext,null,null);
    }

    @Override public Bitmap doInBackground(String... params) {
      Bitmap bitmap = null;
      try {
        // A WriterException is printed and leaves bitmap null, which onPostExecute treats as
        // nothing to share.
        bitmap = Utils.generateQrCode(params[0]);
      } catch (WriterException e) {
        e.printStackTrace();
      }
      return bitmap;
    }

    @Override public void onPostExecute(Bitmap bitmap) {
      super.onPostExecute(bitmap);
      // Dismissed before the null check so the dialog closes even when rendering failed.
      progressDialog.dismiss();
      if (bitmap != null) {
        // insertImage returns the saved image's content URI as a string, or null when saving
        // fails, in which case no share sheet opens.
        String path = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, "QR Code", null);
        if (path != null) {
          Uri uri = Uri.parse(path);
          Intent shareIntent = new Intent(Intent.ACTION_SEND);
          shareIntent.setType("image/*");
          shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
          mContext.startActivity(Intent.createChooser(shareIntent, "Share"));
        }
      }
    }
  }
}

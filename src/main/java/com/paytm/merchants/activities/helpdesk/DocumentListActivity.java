/*
 * Lists document files on external storage so the user can pick one, then returns that file's path
 * to the caller. onCreate sets up the views and an adapter bound to the shared fileList. Each
 * onStart then either asks for read-storage permission or refreshes the list, and a granted
 * permission result also refreshes it. A refresh clears fileList, fills it from a MediaStore query
 * filtered by document MIME types, and notifies the adapter, so the adapter always works on the
 * same list object. Tapping a row puts the file's path under the extra "path", sets RESULT_OK and
 * finishes.
 */
package com.paytm.merchants.activities.helpdesk;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.paytm.merchants.R;
import com.paytm.merchants.adapters.DocumentListAdapter;
import com.paytm.merchants.utils.Log;
import com.paytm.merchants.utils.Permissions;
import com.paytm.merchants.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class DocumentListActivity extends AppCompatActivity {


    public DocumentListAdapter adapter;
    /**
     * The adapter is built over this exact list instance in initComp, so refreshes change it in
     * place instead of replacing it.
     */
    public ArrayList<File> fileList;
    public ListView listView;
    public ProgressBar progressBar;
    public TextView txtMessage;

    /**
     * Binds the toolbar, progress bar, list and empty-message views and attaches the adapter. Any
     * exception, such as a missing view, is printed, and fields not yet assigned stay null.
     */
    private void initComp() {
        try {
            Toolbar toolBar = findViewById(R.id.tool_bar);
            toolBar.setTitle("Document");
            setSupportActionBar(toolBar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            fileList = new ArrayList<File>();
            progressBar = findViewById(R.id.progress);
            listView = (ListView) findViewById(R.id.recycler_document);
            txtMessage = findViewById(R.id.txtMsg);
            adapter = new DocumentListAdapter(this, 1, fileList);
            listView.setAdapter(adapter);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Walks parentDir depth first and appends every file whose name ends in .doc, .docx, .pdf or
     * .xls, returning the same list. A non-directory argument returns the list unchanged. Matching
     * is case-sensitive, so report.PDF is not added.
     */
    private ArrayList<File> listFiles(File parentDir, ArrayList<File> fileList) {
        if (parentDir.isDirectory()) {
            // listFiles() returns null for a directory it cannot read; iterating it then throws,
            // and the catch below ends the scan of that directory.
            File[] files = parentDir.listFiles();
            try {
                for (File file : files) {
                    if (file.isDirectory()) {
                        listFiles(file, fileList);
                    } else {
                        if (file.getName().endsWith(".doc") || file.getName().endsWith(".docx") || file.getName().endsWith(".pdf") || file.getName().endsWith(".xls")) {
                            fileList.add(file);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return fileList;
    }

    private ArrayList<File> loadDocumentList(ArrayList<File> fileList) {
        Cursor cursor = null;
        try {
            String[] mimeTypes =
                    {"application/pdf", "application/rtf", "application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                            , "application/vnd.oasis.opendocument.text", "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                            , "application/vnd.oasis.opendocument.spreadsheet"};

            // Builds one placeholder per MIME type, joined by commas. With the eight types the
            // selection becomes mime_type IN (?,?,?,?,?,?,?,?), and the mimeTypes array binds to
            // them in the same order.
            StringBuilder mimeTypeString = new StringBuilder(16);
            for (int i = 0; i < mimeTypes.length; ++i) {
                if (i > 0) mimeTypeString.append(",");
                mimeTypeString.append("?");
            }

            String selection = "mime_type IN (" + mimeTypeString.toString() + ")";

            // query external file URI
            cursor = this.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    null,
                    selection,
                    mimeTypes,
                    null);

            // With a null projection every column is returned. Column 1 is read as a file path,
            // and the file is kept only if it still exists on disk.
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(1));
                if (file.exists()) {
                    fileList.add(file);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any failure null is returned, but rows already added stay in the caller's list.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileList;
    }

    /**
     * Clearing first stops repeated onStart calls from duplicating entries. The return value is
     * ignored because loadDocumentList fills fileList in place. The empty message shows only when
     * nothing matched, and the progress bar is hidden in both cases.
     */
    private void updateList() {
        fileList.clear();
        loadDocumentList(fileList);
        adapter.notifyDataSetChanged();
        if (fileList.size() == 0) {
            txtMessage.setVisibility(View.VISIBLE);
        } else {
            txtMessage.setVisibility(View.GONE);
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_list);
        initComp();
        // The click position indexes fileList directly because the adapter shows that list without
        // header rows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    Intent intent = new Intent();
                    intent.putExtra("path", fileList.get(position).getPath());
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only request code 101 is handled. If the first permission is granted the list loads. If it
     * is denied, the denial is only logged, the list stays empty and the progress bar stays
     * visible.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // If request is cancelled or result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                updateList();
            } else {
                Log.e("TAG", "Can,t Access Storage");
            }
            return;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Below the runtime-permission API level, or once read access is held, the list refreshes
        // on every start. Otherwise the permission result triggers the refresh.
        if (Utils.isMarshMallowOrLater() && !Permissions.canReadStorage()) {
            Permissions.checkReadStoragePermission(DocumentListActivity.this);
        } else {
            updateList();
        }
    }

    /**
     * Runs loadDocumentList on a background thread against the given list, then notifies the
     * adapter on the main thread and shows the empty message if the list is empty. Unlike
     * updateList, it neither clears the list first nor hides the message when results exist.
     */
    public class FileLoadTask extends AsyncTask<Void, Void, ArrayList<File>> {
        public ArrayList list;

        public FileLoadTask(ArrayList<File> list) {
            this.list = list;
        }

        @Override
        public ArrayList<File> doInBackground(Void... voids) {
            return loadDocumentList(list);
        }

        @Override
        public void onPostExecute(ArrayList<File> files) {
            super.onPostExecute(files);
            adapter.notifyDataSetChanged();

            if (list.size() == 0) {
                txtMessage.setVisibility(View.VISIBLE);
            }
            progressBar.setVisibility(View.GONE);
        }
    }

}

/*
 * Screen where the user ticks data categories and taps send to collect them for transfer. A tap
 * shows a progress spinner, disables the button and runs prepareData on a new thread. prepareData
 * rebuilds the static totalList from gallery queries for each ticked media box, then makeData
 * exports contacts into a vCard file under the transfer directory and appends that file's Uri.
 * Back on the UI thread the spinner is hidden and the button re-enabled. ShareActivity is started
 * only if totalList holds at least one Uri; otherwise a toast is shown.
 */
package com.torteren.clone.app.free.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.torteren.clone.app.free.R;
import com.torteren.clone.app.free.util.BaseActivity;
import com.torteren.clone.app.free.util.ImagesGallery;
import com.torteren.clone.app.free.util.Permission;
import com.torteren.clone.app.free.util.Settings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Holds the checkboxes and progress views bound in onCreate, and shares the static Uri lists that
 * every send rebuilds.
 */
public class SendData extends BaseActivity {
    CheckBox contactCbox, callCbox, imageCbox, musicCbox, videoCbox, smsCbox, documentCbox, selectAllCbox;
    ImageView progressBar_bg;
    ProgressBar progressBar;

    AlertDialog alert;
    /**
     * Static, so these lists belong to the class rather than to an activity instance. Each prepare
     * method replaces its own list with a new query result, and prepareData rebuilds totalList
     * from them on every send.
     */
    static ArrayList<Uri> imageList;
    static ArrayList<Uri> totalList;
    static ArrayList<Uri> musicList;
    static ArrayList<Uri> documentList;
    static ArrayList<Uri> videoList;
    Boolean contactStatus = false;
    Boolean callLogsStatus = false;
    Boolean smsStatus = false;
    LinearLayout sendDataBtn;
    Settings mSettings;
    int value = 0;
    int total_value = 0;
    Permission permission;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fade animations replace the default transition into this screen.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        setContentView(R.layout.activity_send_data);

        // One Animation object is started on all seven sections a1 to a7, so they slide in
        // together.
        Animation slideTopAnim = AnimationUtils.loadAnimation(SendData.this, R.anim.slide_top);
        findViewById(R.id.a1).startAnimation(slideTopAnim);
        findViewById(R.id.a2).startAnimation(slideTopAnim);
        findViewById(R.id.a3).startAnimation(slideTopAnim);
        findViewById(R.id.a4).startAnimation(slideTopAnim);
        findViewById(R.id.a5).startAnimation(slideTopAnim);
        findViewById(R.id.a6).startAnimation(slideTopAnim);
        findViewById(R.id.a7).startAnimation(slideTopAnim);
        permission = new Permission(SendData.this);
        selectAllCbox = findViewById(R.id.select_all_cbox);
        contactCbox = findViewById(R.id.contact_cbox);
        callCbox = findViewById(R.id.calllogs_cbox);
        smsCbox = findViewById(R.id.sms_cbox);
        imageCbox = findViewById(R.id.images_cbox);
        musicCbox = findViewById(R.id.music_cbox);
        documentCbox = findViewById(R.id.documents_cbox);
        videoCbox = findViewById(R.id.videos_cbox);
        sendDataBtn = findViewById(R.id.send_data_btn);
        progressBar = findViewById(R.id.progress_circular);
        progressBar_bg = findViewById(R.id.progress_circular_bg);


        ImageView back_btn = findViewById(R.id.back_btn);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        contactCbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the contacts box raises the a1 section's elevation to 0.7; nothing in
                // this class lowers it again.
                findViewById(R.id.a1).setTranslationZ(0.7f);
            }
        });
        mSettings = new Settings(this);
        selectAllCbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all sets the contacts, images, music, documents and videos boxes to its
                // own state. The call-log and SMS boxes are left as they are.
                if (selectAllCbox.isChecked()) {
                    contactCbox.setChecked(true);
                    imageCbox.setChecked(true);
                    musicCbox.setChecked(true);
                    documentCbox.setChecked(true);
                    videoCbox.setChecked(true);
                } else {
                    contactCbox.setChecked(false);
                    imageCbox.setChecked(false);
                    musicCbox.setChecked(false);
                    documentCbox.setChecked(false);
                    videoCbox.setChecked(false);
                }
            }
        });




        new OneTimeWorkRequest.Builder(BackupWorker.class)
                .build();
        sendDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress views are shown before the work starts and hidden again when it
                // ends; the button stays disabled meanwhile, so a second tap starts no second run.
                progressBar.setVisibility(View.VISIBLE);
                progressBar_bg.setVisibility(View.VISIBLE);
                sendDataBtn.setEnabled(false);
                // myWork returns at once; the collecting happens on its thread.
                myWork();
            }
        });


    }

    /**
     * Runs on myWork's background thread. A new totalList is made first, so Uris from an earlier
     * send are dropped. Each ticked media box then runs its query and appends its results in the
     * order images, music, videos, documents, and makeData adds the contacts file last. Example:
     * with images ticked and 3 found, and videos ticked and 2 found, the list holds 5 Uris, images
     * first.
     */
    void prepareData() {
        totalList = new ArrayList<>();

        if (imageCbox.isChecked()) {
            prepareImage();
            if (imageList.size() > 0) {
                for (Uri uri : imageList) {
                    Log.e("Image", uri.toString());
                }
                totalList.addAll(imageList);
            } else {
                Log.e("Image", "Not FOund");
            }
        }
        if (musicCbox.isChecked()) {
            prepareMusic();
            if (musicList.size() > 0) {
                totalList.addAll(musicList);
            }
        }
        if (videoCbox.isChecked()) {
            prepareVideo();
            if (videoList.size() > 0) {
                for (Uri uri : videoList) {
                    Log.e("VIDEO", uri.toString());
                }
                totalList.addAll(videoList);
            } else {
                Log.e("VIDEO", "NO Video Found");
            }
        }
        if (documentCbox.isChecked()) {
            prepareDocument();
            if (documentList.size() > 0) {
                totalList.addAll(documentList);
            }
        }
        // Called even when no media box is ticked; makeData checks the contacts box itself.
        makeData();


    }

    /**
     * Replaces imageList with a fresh gallery query. The boolean result is always false and
     * prepareData does not read it; the other three prepare methods follow the same pattern for
     * their own lists.
     */
    boolean prepareImage() {
        imageList = ImagesGallery.listOfImages(this);
        return false;
    }

    boolean prepareMusic() {
        musicList = ImagesGallery.getAllAudio(this);
        return false;
    }

    boolean prepareDocument() {
        documentList = ImagesGallery.getAllDoc(this);

        return false;
    }

    boolean prepareVideo() {
        videoList = ImagesGallery.listOfVideos(this);

        return false;
    }

    /**
     * Acts only when the contacts box is ticked. If the permission check passes, it writes every
     * contact's vCard into one file in the transfer directory and appends that file's Uri to
     * totalList. Otherwise it logs and asks Permission to request with code 113, and this send
     * gets no contacts entry.
     */
    void makeData() {
        if (contactCbox.isChecked()) {
            if (permission.CheckPermissions(8)) {
                // requireNonNull throws if the directory setting is unset. Inside myWork that
                // exception is caught, and the user sees the "Could not collect the data" toast.
                File folder = new File(Objects.requireNonNull(mSettings.getString(Settings.Key.TRANSFER_DIRECTORY)));
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File myFile = new File(folder, "contactbackup.vcf");
                // Each send writes a fresh backup instead of adding to the one from an earlier send.
                myFile.delete();

                // One row per phone number; a contact with several numbers is written once, at its
                // first row.
                Set<String> exported = new HashSet<>();
                // The query returns phone-number rows, so a contact with no number is not
                // exported.
                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
                phones.moveToFirst();
                // The loop runs getCount times and advances the cursor once per pass on every
                // path, including the skip and a failed read. With an empty cursor it runs zero
                // times, and because the file was just deleted, no contacts entry is added.
                // Example: rows with lookup keys A, A, B write two vCards, A then B.
                for (int i = 0; i < phones.getCount(); i++) {
                    String lookupKey = phones.getString(phones.getColumnIndex(ContactsContract.Data.LOOKUP_KEY));
                    if (!exported.add(lookupKey)) {
                        phones.moveToNext();
                        continue;
                    }
                    // The lookup key appended to the vCard URI names one contact, and reading that
                    // URI yields the contact's vCard text.
                    Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
                    try (AssetFileDescriptor fd = getContentResolver().openAssetFileDescriptor(uri, "r");
                         FileInputStream fis = fd.createInputStream()) {
                        byte[] buf = readBytes(fis);
                        // The bytes are decoded and re-encoded with the platform default charset
                        // before being written.
                        String vCard = new String(buf);
                        // Opened in append mode, so each vCard is added after the ones written
                        // earlier in this send.
                        try (FileOutputStream out = new FileOutputStream(myFile.getPath(), true)) {
                            out.write(vCard.getBytes());
                        }
                    } catch (Exception e1) {
                        // A contact whose vCard cannot be opened or read is logged and skipped.
                        // The loop still reaches moveToNext and goes on with the next row.
                        e1.printStackTrace();
                    }
                    phones.moveToNext();
                }
                phones.close();
                // The path is rebuilt from the same setting as the folder above. The file is
                // listed only if it exists on disk, so an export that wrote nothing adds no entry.
                File file = new File(mSettings.getString(Settings.Key.TRANSFER_DIRECTORY) + "/contactbackup.vcf");
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    totalList.add(uri);
                    Log.w("SMS FILE :", "CREATED");
                } else {
                    Log.e("SMS FILE :", "NOT CREATED");
                }
            } else {
                Log.e("CONTACT : ", "Permission not found");
                permission.requestPermissions(113);

            }
        }

    }

    /**
     * Reads the stream to its end and returns every byte in order. Each read fills at most 1024
     * bytes; for a 2500-byte vCard the loop might take 1024, 1024 and 452 bytes, then stop at -1.
     * The stream is not closed here; the caller's try-with-resources closes it.
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage overwritten on each iteration with bytes
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        // we need to know how may bytes were read to write them to the byteBuffer
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        // and then we can return the byte array.
        return byteBuffer.toByteArray();
    }

    /**
     * Matched against the request code in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 101;

    /**
     * Asks for READ_CONTACTS with code 101. When the system reports that a rationale should be
     * shown, a dialog comes first and the request is made only from its ok button. Cancel
     * dismisses the dialog without asking.
     */
    private void requestContactsPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
            new AlertDialog.Builder(this)
                    .setTitle("Permission needed")
                    .setMessage("This permission is needed because of this and that")
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(SendData.this, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CODE);
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Reacts only to code 101, with a toast saying whether the first result was granted. An
        // empty result array counts as denied, and any other request code is ignored here.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(SendData.this, "Permission GRANTED", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SendData.this, "Permission DENIED", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Inner class, so it reaches the activity's fields and methods. doWork runs prepareData, then
     * either shows a toast when totalList is null, or hides the progress views and starts
     * ShareActivity. It checks only for null, so an empty list still opens ShareActivity.
     */
    public class BackupWorker extends Worker {
        Context context;

        public BackupWorker(
                @NonNull Context context,
                @NonNull WorkerParameters workerParams) {
            super(context, workerParams);


        }

        @Override
        public ListenableWorker.Result doWork() {
            prepareData();
            if (totalList == null) {
                Log.e("SEND ACTIVITY", "NULL POINTER");
                Toast.makeText(getApplicationContext(), "You do not have this data", Toast.LENGTH_SHORT).show();
            } else {
                progressBar.setVisibility(View.GONE);
                progressBar_bg.setVisibility(View.GONE);
                Intent i = new Intent(SendData.this, ShareActivity.class);
                startActivity(i);

            }

            return ListenableWorker.Result.success();
        }
    }

    /**
     * Does the same steps as BackupWorker's doWork, from doInBackground, and always returns null.
     */
    public class FileTransferAsync extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... voids) {

            prepareData();
            if (totalList == null) {
                Log.e("SEND ACTIVITY", "NULL POINTER");
                Toast.makeText(getApplicationContext(), "You do not have this data", Toast.LENGTH_SHORT).show();
            } else {
                progressBar.setVisibility(View.GONE);
                progressBar_bg.setVisibility(View.GONE);
                Intent i = new Intent(SendData.this, ShareActivity.class);
                startActivity(i);

            }
            return null;
        }
    }

    /**
     * Runs prepareData off the UI thread because it queries content providers and writes files. It
     * posts the outcome back with runOnUiThread because views may only be touched from the UI
     * thread.
     */
    public void myWork() {
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {

                    prepareData();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both paths first re-enable the button and hide the progress views,
                            // undoing what the send click did.
                            sendDataBtn.setEnabled(true);
                            progressBar.setVisibility(View.GONE);
                            progressBar_bg.setVisibility(View.GONE);
                            // Checks for empty as well as null. When nothing is ticked, nothing is
                            // found, or the contacts permission is missing, the list is empty and
                            // the toast shows instead of ShareActivity.
                            if (totalList == null || totalList.isEmpty()) {
                                Log.e("SEND ACTIVITY", "NULL POINTER");
                                Toast.makeText(getApplicationContext(), "You do not have this data", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent i = new Intent(SendData.this, ShareActivity.class);
                                startActivity(i);

                            }
                        }
                    });


                } catch (Exception e) {
                    // Log rejects a null message, and e.getMessage() may be null.
                    Log.i("Exception in thread", String.valueOf(e));
                    // Any exception from prepareData ends here. The user gets a different toast
                    // from the empty-list case, and the button is restored the same way.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendDataBtn.setEnabled(true);
                            progressBar.setVisibility(View.GONE);
                            progressBar_bg.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "Could not collect the data", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }
}

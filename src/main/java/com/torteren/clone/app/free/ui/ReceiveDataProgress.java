/*
 * Runs the receiving side of a device-to-device copy: a switch starts or stops the transfer
 * service, and a handler loop repeatedly lists the transfer directory taken from Settings. When it
 * finds a fixed backup file name, it reveals that backup's card and delete button. Tapping a card
 * restores from that file: contacts go to an external vCard viewer, while SMS and call logs are
 * parsed from JSON and inserted through content providers on a worker thread. The worker reports
 * back through the hand handler with a "pid:success" string, which hides the spinner. SMS restore
 * first requires this app to hold the default SMS role, which is requested through a dialog.
 */
package com.torteren.clone.app.free.ui;

import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.torteren.clone.app.free.R;
import com.torteren.clone.app.free.model.CallLog;
import com.torteren.clone.app.free.model.Sms;
import com.torteren.clone.app.free.transfer.TransferService;
import com.torteren.clone.app.free.util.Settings;
import com.vkpapps.apmanager.APManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Receiving screen: starts or stops the transfer service, watches the transfer directory for
 * contact, SMS and call-log backups, and restores contacts, SMS and call logs from files there.
 */
public class ReceiveDataProgress extends AppCompatActivity {
    /**
     * The three cards and their paired delete buttons all start hidden. The directory poll reveals
     * each pair when its file appears, and each delete handler hides its own pair again.
     */
    CardView contactBackupCard, callLogsBackupCard, smsBackupCard, deleteCallBtn, deleteContactBtn, deleteSmsBtn;
    SwitchCompat serviceSwitch;
    Settings mSettings;

    public static final String PROCESS_INTENT_FILTER = "com.example.copymydatatcp.ui.proccess_intent_filter";
    /**
     * Each flag is set to true by the directory poll once its backup file is seen. The delete
     * handlers leave these flags unchanged.
     */
    Boolean smsStatus = false, calllogsStatus = false, contactsStatus = false;
    ProgressBar progressBar;
    ImageView progressBarBackground;

    /**
     * Job codes passed to startThread and echoed back as the text "pid:success" in the message
     * sent to hand; for example, RESTORE_CALLLOGS_PID produces "10002:success".
     */
    public static final int RESTORE_CONTACT_PID = 10000, RESTORE_SMS_PID = 10001, RESTORE_CALLLOGS_PID = 10002;
    APManager apManager;
    LinearLayout hotspotSwitch;
    WifiManager wifiManager;
    WifiConfiguration wifiConfiguration;
    String defaultSmsApp;
    /**
     * Created while the activity is constructed on the main thread, so the polling runnable runs
     * on the main looper and may update views directly.
     */
    final Handler handler = new Handler();
    final int delay = 2;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Supplies the fade animations for this activity's entry transition before any content is
        // set.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_receive_data_progress);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        ImageView backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        contactBackupCard = findViewById(R.id.contact_backup_card);
        callLogsBackupCard = findViewById(R.id.call_backup_card);
        smsBackupCard = findViewById(R.id.sms_backup_card);
        deleteCallBtn = findViewById(R.id.delete_call_btn);
        deleteContactBtn = findViewById(R.id.delete_contact_btn);
        deleteSmsBtn = findViewById(R.id.delete_sms_btn);
        progressBarBackground = findViewById(R.id.progress_circular_bg);
        progressBar = findViewById(R.id.progress_circular);
        Animation splash_animation = AnimationUtils.loadAnimation(this, R.anim.splash_animation);
        View mainView = findViewById(R.id.main);
        mainView.startAnimation(splash_animation);
        serviceSwitch = findViewById(R.id.switch1);
        mSettings = new Settings(this);
        // Setting the switch before the listener is attached means this reset fires no toast and
        // makes no service call.
        serviceSwitch.setChecked(false);
        serviceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Toast.makeText(getApplicationContext(), "Service Started", Toast.LENGTH_SHORT).show();
                    // The same static call both starts and stops the service; the boolean selects
                    // which one happens.
                    TransferService.startStopService(ReceiveDataProgress.this, true);
                } else {
                    Toast.makeText(getApplicationContext(), "Service Stopped", Toast.LENGTH_SHORT).show();
                    TransferService.startStopService(ReceiveDataProgress.this, false);
                }
            }
        });
        // Everything stays hidden until the poll finds a backup file. The spinner stays hidden
        // until startThread begins a restore.
        deleteSmsBtn.setVisibility(View.GONE);
        deleteContactBtn.setVisibility(View.GONE);
        deleteCallBtn.setVisibility(View.GONE);
        contactBackupCard.setVisibility(View.GONE);
        callLogsBackupCard.setVisibility(View.GONE);
        smsBackupCard.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progressBarBackground.setVisibility(View.GONE);
        deleteContactBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the same path the poll looks for, by joining the stored transfer
                // directory and the fixed file name.
                File file = new File(mSettings.getString(Settings.Key.TRANSFER_DIRECTORY) + "/contactbackup.vcf");
                deleteFile(file);
                // The card is hidden whatever deleteFile reports. If the file survived, the next
                // poll pass shows the card again, because the poll re-reveals any backup it still
                // finds.
                contactBackupCard.setVisibility(View.GONE);
                deleteContactBtn.setVisibility(View.GONE);
            }
        });
        deleteSmsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(mSettings.getString(Settings.Key.TRANSFER_DIRECTORY) + "/smsbackup.txt");
                deleteFile(file);
                smsBackupCard.setVisibility(View.GONE);
                deleteSmsBtn.setVisibility(View.GONE);
            }
        });
        deleteCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(mSettings.getString(Settings.Key.TRANSFER_DIRECTORY) + "/calllogsbackup.txt");
                deleteFile(file);
                callLogsBackupCard.setVisibility(View.GONE);
                deleteCallBtn.setVisibility(View.GONE);
            }
        });

        smsBackupCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getDefaultSmsPackage can return null; equalsIgnoreCase(null) is false, so that
                // case falls through to the chooser dialog.
                defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(ReceiveDataProgress.this);
                if (getApplicationContext().getPackageName().equalsIgnoreCase(defaultSmsApp)) {
                    // On Android only the default SMS app may write to the SMS provider, so the
                    // restore thread starts only after that check passes.
                    startThread(RESTORE_SMS_PID);
                    Log.w("Default", "default");
                } else {
                    openSMSappChooser();
                    Log.w("Default", "not default");
                }
            }
        });
        contactBackupCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Contacts are restored directly on the main thread rather than through
                // startThread, so no spinner is shown for them.
                restoreContact();
            }
        });
        callLogsBackupCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The call-log insert runs on a worker thread; the spinner stays up until hand
                // receives "10002:success".
                startThread(RESTORE_CALLLOGS_PID);
            }
        });

        // hotspot
        apManager = APManager.getApManager(this);
        hotspotSwitch = findViewById(R.id.hotspot_switch);
        // Taken from the application context, so the manager is not tied to this activity's
        // lifetime.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        hotspotSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // This explicit component is the system tethering screen. Where that activity does
                // not exist, the user is told to turn the hotspot on in the settings instead.
                intent.setClassName("com.android.settings", "com.android.settings.TetherSettings");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "Turn on the hotspot in the phone's settings", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Poll the transfer directory for received backups
        handler.postDelayed(new Runnable() {
            public void run() {
                // requireNonNull throws NullPointerException if no transfer directory is stored in
                // Settings.
                File directory = new File(Objects.requireNonNull(mSettings.getString(Settings.Key.TRANSFER_DIRECTORY)));
                // listFiles returns null when the path is missing, is not a directory, or cannot
                // be read. That pass then reveals nothing, but the loop still re-posts itself
                // below.
                File[] files = directory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        // The name match ignores case. Each backup's card and delete button are
                        // revealed when its file is found; the poll never hides them again.
                        if (file.getName().equalsIgnoreCase("contactbackup.vcf")) {
                            contactsStatus = true;
                            contactBackupCard.setVisibility(View.VISIBLE);
                            deleteContactBtn.setVisibility(View.VISIBLE);
                        } else if (file.getName().equalsIgnoreCase("smsbackup.txt")) {
                            smsStatus = true;
                            smsBackupCard.setVisibility(View.VISIBLE);
                            deleteSmsBtn.setVisibility(View.VISIBLE);
                        } else if (file.getName().equalsIgnoreCase("calllogsbackup.txt")) {
                            calllogsStatus = true;
                            callLogsBackupCard.setVisibility(View.VISIBLE);
                            deleteCallBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // postDelayed counts milliseconds, so with delay = 2 the directory is listed about
                // every 2 ms on the main thread, until onDestroy removes this runnable.
                handler.postDelayed(this, delay);
            }
        }, delay);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending runnable and message on this handler, which ends the
        // self-reposting directory poll.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Does not insert contacts itself. It hands the vCard to whichever app handles ACTION_VIEW for
     * "text/vcard", and does nothing at all when the file is absent.
     */
    public void restoreContact() {
        File file = new File(mSettings.getString(Settings.Key.TRANSFER_DIRECTORY) + "/contactbackup.vcf");
        if (file.exists()) {
            Uri path = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                path = FileProvider.getUriForFile(
                        ReceiveDataProgress.this, getApplicationContext().getPackageName() +
                                ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(path, "text/vcard");
            // NEW_TASK lets the viewer start even when this method runs from a non-activity
            // context such as the worker in startThread.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no installed app handles the vCard intent, startActivity throws
            // ActivityNotFoundException, and this method does not catch it.
            startActivity(intent);
        }
    }

    /**
     * Reads the whole backup into one string, parses it as a JSON array, maps each element to Sms
     * with Gson, and inserts one provider row per element. A JSONException from parsing is passed
     * to the caller; startThread catches it and still reports success.
     */
    public void restoreSms() throws JSONException {
        File file = new File(mSettings.getString(Settings.Key.TRANSFER_DIRECTORY) + "/smsbackup.txt");
        String smsJsonArray = "";
        int i;
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // Each line is prefixed with a newline, which the JSON tokenizer treats as
                    // whitespace; for example, the lines "[{...}" and "]" become "\n[{...}\n]" and
                    // still parse as one array.
                    sb.append("\n").append(line);
                }
                smsJsonArray = sb.toString();
            } catch (FileNotFoundException e) {
                Log.e("login activity", "File not found: " + e.toString());
            } catch (IOException e) {
                Log.e("login activity", "Can not read file: " + e.toString());
            }
        }
        ContentResolver cr = getContentResolver();
        Gson gson = new Gson();
        JSONArray jsonArray = new JSONArray(smsJsonArray);
        for (i = 0; i < jsonArray.length(); i++) {
            // Each array element is turned back into JSON text with toString and then mapped onto
            // the Sms model by Gson.
            Sms sms1 = gson.fromJson(jsonArray.get(i).toString(), Sms.class);
            ContentValues values = new ContentValues();

            values.put(Telephony.Sms.DATE, sms1.getSmsDate());
            values.put(Telephony.Sms.ADDRESS, sms1.getPhoneNumber());
            values.put(Telephony.Sms.BODY, sms1.getSmsBody());
            values.put(Telephony.Sms.TYPE, sms1.getSmsType());
            values.put(Telephony.Sms.STATUS, sms1.getStatus());
            values.put(Telephony.Sms.READ, sms1.getRead());
            values.put(Telephony.Sms.SEEN, sms1.getSeen());
            // Nothing checks for existing messages, so restoring the same file twice inserts every
            // message twice.
            cr.insert(Telephony.Sms.CONTENT_URI, values);
        }

    }

    /**
     * Same read-and-parse path as restoreSms, but a JSONException from parsing is caught here. A
     * file that is not a JSON array therefore prints a stack trace and inserts nothing.
     */
    public void restoreCallLogs() {
        File file = new File(mSettings.getString(Settings.Key.TRANSFER_DIRECTORY) + "/calllogsbackup.txt");
        String callLogsJsonArray = "";
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader bufferedReader = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append("\n").append(line);
                }
                // As in restoreSms, the text is assigned only after every line has been read.
                callLogsJsonArray = sb.toString();
            } catch (FileNotFoundException e) {
                Log.e("login activity", "File not found: " + e.toString());
            } catch (IOException e) {
                Log.e("login activity", "Can not read file: " + e.toString());
            }
        }
        ContentResolver cr = getContentResolver();
        Gson gson = new Gson();
        try {
            JSONArray jsonArray = new JSONArray(callLogsJsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                CallLog callLog1 = gson.fromJson(jsonArray.get(i).toString(), CallLog.class);
                ContentValues values = new ContentValues();
                // Maps the four model fields onto CallLog.Calls columns. Writing to the call log
                // requires the WRITE_CALL_LOG permission at runtime.
                values.put(android.provider.CallLog.Calls.NUMBER, callLog1.getPhoneNumber());
                values.put(android.provider.CallLog.Calls.TYPE, callLog1.getCallType());
                values.put(android.provider.CallLog.Calls.DATE, callLog1.getCallDate());
                values.put(android.provider.CallLog.Calls.DURATION, callLog1.getCallDuration());
                // One row is inserted per array element with no duplicate check, so repeating a
                // restore adds every entry again.
                cr.insert(android.provider.CallLog.Calls.CONTENT_URI, values);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Overloads, rather than overrides, the activity's deleteFile(String), because it takes a
     * File. It reports one of three outcomes with a toast: missing, deleted, or still present.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            file.delete();
            // Success is judged by checking whether the file still exists, not by the boolean that
            // delete returns.
            if (file.exists()) {
                Toast.makeText(getApplicationContext(), "Unable to delete file", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "File Deleted", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "File not Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the spinner on the calling thread, then runs the chosen restore on a new thread. Each
     * recognised pid sends "pid:success" to hand, which hides the spinner again; an unrecognised
     * pid sends nothing, so the spinner stays visible.
     */
    public void startThread(int pid) {
        progressBar.setVisibility(View.VISIBLE);
        progressBarBackground.setVisibility(View.VISIBLE);
        Thread t = new Thread() {
            @Override
            public void run() {
                if (pid == RESTORE_CALLLOGS_PID) {
                    restoreCallLogs();
                    Message msg = new Message();
                    // Builds the reply text from the job code; for example, 10002 becomes
                    // "10002:success", which hand compares case-insensitively.
                    msg.obj = pid + ":" + "success";
                    hand.sendMessage(msg);
                } else if (pid == RESTORE_CONTACT_PID) {
                    restoreContact();
                    Message msg = new Message();
                    msg.obj = pid + ":" + "success";
                    hand.sendMessage(msg);
                }
                // This is a separate if rather than an else-if, but a pid equals only one
                // constant, so at most one branch runs.
                if (pid == RESTORE_SMS_PID) {
                    try {
                        restoreSms();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Sent even when restoreSms threw JSONException, because the catch above only
                    // prints the stack trace.
                    Message msg = new Message();
                    msg.obj = pid + ":" + "success";
                    hand.sendMessage(msg);
                }
            }
        };
        t.start();
    }

    /**
     * Built with the no-argument constructor during activity construction, so it is bound to the
     * main looper and handleMessage may change views.
     */
    final Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            // All three recognised replies hide the same spinner views; any other string leaves
            // them visible.
            if (result.equalsIgnoreCase(RESTORE_CALLLOGS_PID + ":" + "success")) {
                progressBar.setVisibility(View.GONE);
                progressBarBackground.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase(RESTORE_CONTACT_PID + ":" + "success")) {
                progressBar.setVisibility(View.GONE);
                progressBarBackground.setVisibility(View.GONE);
            } else if (result.equalsIgnoreCase(RESTORE_SMS_PID + ":" + "success")) {
                progressBar.setVisibility(View.GONE);
                progressBarBackground.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Compares the default SMS package to this app again. Only when they differ does it show a
     * non-cancelable dialog, whose Yes button starts the default-app request.
     */
    public void openSMSappChooser() {
        String myPackageName = getPackageName();
        // getDefaultSmsPackage is null when no app is the default, which shows the dialog too.
        if (!myPackageName.equals(Telephony.Sms.getDefaultSmsPackage(this))) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(ReceiveDataProgress.this);
            dialog.setMessage("This app is not set as your default messaging app. Do you want to set it as default?").setCancelable(false).setTitle("Alert!")
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    makeMyAppDefaultRequest(getPackageName());
                }
            });
            dialog.show();
        }
    }

    /**
     * On Android Q and later, the RoleManager request always concerns the calling app, whatever
     * packagename holds. Before Q, packagename is passed in the change-default intent. Both paths
     * use request code 101.
     */
    public void makeMyAppDefaultRequest(String packagename) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = getSystemService(RoleManager.class);
            // check whether the SMS role is available on this device
            if (roleManager.isRoleAvailable(RoleManager.ROLE_SMS)) {

                // check whether app is already having the permission to be default SMS app
                if (roleManager.isRoleHeld(RoleManager.ROLE_SMS)) {
                    // The role is already held, so only a log line is written and no request is
                    // made.
                    Log.w("On Hold", "I Dont know");
                    // app is already the default SMS app

                } else {
                    // app is not set as the default SMS app
                    // create intent to launch dialog to get user confirmation
                    Intent roleRequestIntent = roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS);
                    // Opens the system dialog asking the user to make this app the default SMS
                    // app; the user's choice returns to this activity under request code 101.
                    startActivityForResult(roleRequestIntent, 101);
                }

            } else {
                Log.w("Error", "I Dont know");
            }
        } else {
            if (!packagename.equals(Telephony.Sms.getDefaultSmsPackage(this))) {
                // Before Q, this intent asks the user to switch the default SMS app to the named
                // package.
                Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, packagename);
                startActivityForResult(intent, 101);
            }
        }

    }

    /**
     * Builds a Wi-Fi join QR code for the given network name and password and shows it in a dialog
     * together with both values as text.
     */
    private void displayQRCode(String SSID, String password) {
        Log.e("SSID", SSID);
        Log.e("Password", password);
        // Wi-Fi network QR code payload: SSID, WPA authentication, password, not hidden
        String qrcodeInfo = "WIFI:S:" + SSID + ";T:WPA;P:" + password + ";H:false;;";
        AlertDialog.Builder builder = new AlertDialog.Builder(ReceiveDataProgress.this);
        builder.setCancelable(false);
        View view = getLayoutInflater().inflate(R.layout.hostpot_diloag_layout, null);
        builder.setView(view);
        ImageView qrView = view.findViewById(R.id.qr);
        TextView ssid = view.findViewById(R.id.ssid);
        TextView passwordView = view.findViewById(R.id.password);
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int height = point.y;
        int width = point.x;
        // The QR side is three quarters of the shorter screen edge; for example, a 1080×2340
        // display gives min 1080, then 1080*3/4 = 810.
        int dimen = width < height ? width : height;
        dimen = dimen * 3 / 4;
        QRGEncoder qrgEncoder = new QRGEncoder(qrcodeInfo, null, "TEXT_TYPE", dimen);
        try {
            Bitmap bitmap = qrgEncoder.encodeAsBitmap();
            qrView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            Log.e("Tag", e.toString());
        }
        ssid.setText("SSID : " + SSID);
        passwordView.setText("PASSWORD : " + password);
        builder.setPositiveButton("Back", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // cancel closes the dialog; it is the only way out, because
                        // setCancelable(false) disables back-press and outside-tap dismissal.
                        dialogInterface.cancel();
                    }
                });
        builder.create().show();
    }
}

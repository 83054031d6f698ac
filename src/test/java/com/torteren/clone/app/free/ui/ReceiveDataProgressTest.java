/*
 * Tests ReceiveDataProgress by writing backup files into the transfer directory, as
 * TransferService would, and letting the main looper run the screen's polling. Cards, delete
 * buttons, toasts, started intents and content-resolver inserts are then checked. Restores run on
 * another thread, so those tests wait with Eventually.
 */
package com.torteren.clone.app.free.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Telephony;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.torteren.clone.app.free.R;
import com.torteren.clone.app.free.transfer.TransferService;
import com.torteren.clone.app.free.util.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReceiveDataProgressTest {
    ActivityController<ReceiveDataProgress> controller;
    ReceiveDataProgress activity;
    File directory;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(ReceiveDataProgress.class).setup();
        activity = controller.get();
        // This is the same path TransferService writes to, so the screen treats these files as
        // received ones.
        directory = new File(new Settings(activity).getString(Settings.Key.TRANSFER_DIRECTORY));
        // The directory must exist before receive writes into it, since the path alone doesn't
        // create it.
        directory.mkdirs();
    }

    private void receive(String name, String text) throws IOException {
        Files.writeString(new File(directory, name).toPath(), text);
        // Runs main-looper tasks due within 10 ms, which is where the screen notices new files.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void switchStartsAndStopsTheTransferService() {
        SwitchCompat serviceSwitch = activity.findViewById(R.id.switch1);
        serviceSwitch.performClick();
        assertEquals("Service Started", ShadowToast.getTextOfLatestToast());
        // Robolectric only records the start, so the service itself doesn't run and no socket
        // opens.
        assertEquals(TransferService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        serviceSwitch.performClick();
        assertEquals("Service Stopped", ShadowToast.getTextOfLatestToast());
        assertEquals(TransferService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void pollShowsEachBackupCardAndDeleteRemovesItsFile() throws IOException {
        // Before any file arrives, the cards stay hidden.
        assertEquals(View.GONE, visibility(R.id.sms_backup_card));
        receive("contactbackup.vcf", "BEGIN:VCARD\nEND:VCARD\n");
        receive("smsbackup.txt", "[]");
        receive("calllogsbackup.txt", "[]");
        for (int id : new int[]{R.id.contact_backup_card, R.id.delete_contact_btn, R.id.sms_backup_card,
                R.id.delete_sms_btn, R.id.call_backup_card, R.id.delete_call_btn}) {
            assertEquals(View.VISIBLE, visibility(id));
        }

        activity.findViewById(R.id.delete_call_btn).performClick();
        assertEquals("File Deleted", ShadowToast.getTextOfLatestToast());
        // Delete removes the file itself, not just the card.
        assertFalse(new File(directory, "calllogsbackup.txt").exists());
        assertEquals(View.GONE, visibility(R.id.call_backup_card));
        // A second delete finds no file and must only toast, leaving the other backups in place.
        activity.findViewById(R.id.delete_call_btn).performClick();
        assertEquals("File not Found", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(directory, "smsbackup.txt").exists());
    }

    @Test
    public void pollStopsWhenTheScreenIsDestroyed() throws IOException {
        View card = activity.findViewById(R.id.contact_backup_card);
        // After destroy the polling must be gone, so a file written now leaves the old card
        // hidden.
        controller.pause().stop().destroy();
        receive("contactbackup.vcf", "BEGIN:VCARD\nEND:VCARD\n");
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void contactCardHandsTheVCardToAViewerThroughTheFileProvider() throws IOException {
        receive("contactbackup.vcf", "BEGIN:VCARD\nEND:VCARD\n");
        activity.findViewById(R.id.contact_backup_card).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/vcard", view.getType());
        Uri uri = view.getData();
        assertEquals("content", uri.getScheme());
        // The authority is the package name plus ".provider", and the read grant lets the viewing
        // app open this content URI.
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/contactbackup.vcf"));
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void smsCardRestoresEveryMessageWhenThisAppIsTheDefaultSmsApp() throws Exception {
        // Android only lets the default SMS app write messages, so the shadow is set to report
        // this app as that default.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(activity.getPackageName());
        // The keys match the Sms fields; status and seen are left out, so they parse as null.
        receive("smsbackup.txt", "[{\"phoneNumber\":\"5550101\",\"smsBody\":\"hello\",\"smsDate\":\"1700000000000\",\"smsType\":\"1\",\"read\":\"1\"},\n"
                + "{\"phoneNumber\":\"5550102\",\"smsBody\":\"bye\",\"smsDate\":\"1700000001000\",\"smsType\":\"2\",\"read\":\"1\"}]");
        activity.findViewById(R.id.sms_backup_card).performClick();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The inserts come from a worker thread, so this waits until both are recorded, in file
        // order.
        Eventually.waitFor(() -> resolver.getInsertStatements().size() == 2);
        assertEquals(Telephony.Sms.CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals("hello", resolver.getInsertStatements().get(0).getContentValues().getAsString(Telephony.Sms.BODY));
        assertEquals("5550102", resolver.getInsertStatements().get(1).getContentValues().getAsString(Telephony.Sms.ADDRESS));
        // The spinner must end up hidden once the restore has finished.
        Eventually.waitFor(() -> visibility(R.id.progress_circular) == View.GONE);
    }

    @Test
    public void smsCardWithoutADefaultSmsAppOffersToBecomeIt() throws IOException {
        // The file's contents don't matter here: without a default SMS app, the click must offer
        // the switch in a dialog.
        receive("smsbackup.txt", "[]");
        activity.findViewById(R.id.sms_backup_card).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("not set as your default messaging app"));
    }

    @Test
    public void callLogCardRestoresEveryEntry() throws Exception {
        // The keys match the CallLog model's fields; callDuration ends up in Calls.DURATION and
        // phoneNumber in Calls.NUMBER.
        receive("calllogsbackup.txt", "[{\"phoneNumber\":\"5550101\",\"callType\":\"1\",\"callDate\":\"1700000000000\",\"callDuration\":\"42\"},"
                + "{\"phoneNumber\":\"5550102\",\"callType\":\"2\",\"callDate\":\"1700000001000\",\"callDuration\":\"7\"}]");
        activity.findViewById(R.id.call_backup_card).performClick();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        Eventually.waitFor(() -> resolver.getInsertStatements().size() == 2);
        assertEquals(CallLog.Calls.CONTENT_URI, resolver.getInsertStatements().get(1).getUri());
        assertEquals("42", resolver.getInsertStatements().get(0).getContentValues().getAsString(CallLog.Calls.DURATION));
        assertEquals("5550102", resolver.getInsertStatements().get(1).getContentValues().getAsString(CallLog.Calls.NUMBER));
    }

    @Test
    public void hotspotRowOpensTheTetheringSettings() {
        // The first click can start the settings screen because Robolectric doesn't check yet that
        // a matching activity exists.
        activity.findViewById(R.id.hotspot_switch).performClick();
        assertEquals("com.android.settings.TetherSettings",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // From now on, starting an activity that nothing matches throws ActivityNotFoundException,
        // and the screen must fall back to a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.hotspot_switch).performClick();
        assertEquals("Turn on the hotspot in the phone's settings", ShadowToast.getTextOfLatestToast());
    }
}

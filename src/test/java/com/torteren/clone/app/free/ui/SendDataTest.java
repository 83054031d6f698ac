/*
 * Robolectric tests that drive the SendData activity through its checkboxes and send button. The
 * send path gathers media and contact URIs into the static SendData.totalList, writes the contacts
 * as one vCard file, and then starts ShareActivity. The test that checks that path registers the
 * nested Phone provider so that every query has fixed answers. The other sends run with no
 * provider registered, or without the contacts permission, and check the toasts instead.
 * sendWithAllSelected grants permissions before the activity is built, then waits until the
 * progress circle is GONE, which marks the end of collection.
 */
package com.torteren.clone.app.free.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;

import com.torteren.clone.app.free.R;
import com.torteren.clone.app.free.util.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SendDataTest {
    /** Stands for the phone's providers: one item in each media collection; two contacts, the first with two numbers. */
    public static class Phone extends ContentProvider {
        /**
         * Returning true makes the provider usable as soon as Robolectric attaches it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // One class serves both authorities, so the branch here is chosen by the URI's
            // authority alone.
            if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
                // Every MediaStore collection answers with this same id 7, which is why the test
                // expects four URIs that each end in /7.
                cursor.addRow(new Object[]{7});
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Data.LOOKUP_KEY});
            cursor.addRow(new Object[]{"Ann"});
            // Ann's lookup key comes twice, as for a contact with two numbers; the expected vCard
            // holds her once, so the activity must drop repeated keys.
            cursor.addRow(new Object[]{"Ann"});
            cursor.addRow(new Object[]{"Bob"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                // The card is named after the lookup key, the URI's last segment, and its FN line
                // repeats that key so the output shows which contact was opened.
                File card = new File(getContext().getCacheDir(), uri.getLastPathSegment());
                Files.writeString(card.toPath(), "BEGIN:VCARD\nFN:" + uri.getLastPathSegment() + "\nEND:VCARD\n");
                return ParcelFileDescriptor.open(card, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private SendData sendWithAllSelected(String... granted) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        SendData activity = Robolectric.buildActivity(SendData.class).setup().get();
        activity.findViewById(R.id.select_all_cbox).performClick();
        activity.findViewById(R.id.send_data_btn).performClick();
        // The activity hides the progress circle when collection ends, whether it succeeded or
        // failed.
        Eventually.waitFor(() -> activity.findViewById(R.id.progress_circular).getVisibility() == View.GONE);
        return activity;
    }

    private static void assertShareOpened(SendData activity) {
        // getNextStartedActivity removes the intent it returns, so a later call sees only
        // activities started after this one.
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void selectAllTicksContactsAndMediaButNotCallLogsOrSms() {
        SendData activity = Robolectric.buildActivity(SendData.class).setup().get();
        activity.findViewById(R.id.select_all_cbox).performClick();
        for (int id : new int[]{R.id.contact_cbox, R.id.images_cbox, R.id.music_cbox, R.id.documents_cbox, R.id.videos_cbox}) {
            assertTrue(((CheckBox) activity.findViewById(id)).isChecked());
        }
        assertFalse(((CheckBox) activity.findViewById(R.id.calllogs_cbox)).isChecked());
        activity.findViewById(R.id.select_all_cbox).performClick();
        assertFalse(((CheckBox) activity.findViewById(R.id.images_cbox)).isChecked());
    }

    @Test
    public void sendCollectsMediaAndContactsThenOpensShare() throws Exception {
        // Registering the same class under both authorities sends contact and media queries to the
        // one query method, which splits them by authority.
        Robolectric.setupContentProvider(Phone.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(Phone.class, MediaStore.AUTHORITY);
        List<Uri> media = Arrays.asList(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7),
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 7),
                ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 7),
                ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), 7));

        SendData activity = sendWithAllSelected(Manifest.permission.READ_CONTACTS);
        assertShareOpened(activity);
        // A second send from the same activity must open ShareActivity again, and totalList is
        // checked only after this second run.
        activity.findViewById(R.id.send_data_btn).performClick();
        // peek leaves the intent in place, so assertShareOpened can still take it on the next
        // line.
        Eventually.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertShareOpened(activity);

        // The vCard is written as contactbackup.vcf in the directory that the TRANSFER_DIRECTORY
        // setting names, and it comes fifth, after the four media URIs.
        File vcf = new File(new Settings(activity).getString(Settings.Key.TRANSFER_DIRECTORY), "contactbackup.vcf");
        assertEquals(media, SendData.totalList.subList(0, 4));
        assertEquals(Uri.fromFile(vcf), SendData.totalList.get(4));
        // The expected text is Ann's card followed by Bob's card, each written by openFile, with
        // Ann's duplicate key read only once.
        assertEquals("BEGIN:VCARD\nFN:Ann\nEND:VCARD\nBEGIN:VCARD\nFN:Bob\nEND:VCARD\n", Files.readString(vcf.toPath()));
    }

    @Test
    public void withoutContactsPermissionSendAsksForItAndListsNoVCard() throws Exception {
        // No permission is granted and no provider is registered, so the activity asks for
        // READ_CONTACTS with request code 113 and finds no data to list.
        SendData activity = sendWithAllSelected();
        assertEquals(113, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(SendData.totalList.isEmpty());
        assertEquals("You do not have this data", ShadowToast.getTextOfLatestToast());

        // Results are fed straight to the callback, one granted and one denied, only to check the
        // toast each one produces.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission GRANTED", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission DENIED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedCollectionEndsTheProgressAndSaysSo() throws Exception {
        // Unlike the collection test, no Phone provider is set up here, so collection is expected
        // to fail with a toast and without opening the share screen.
        SendData activity = sendWithAllSelected(Manifest.permission.READ_CONTACTS);
        assertEquals("Could not collect the data", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

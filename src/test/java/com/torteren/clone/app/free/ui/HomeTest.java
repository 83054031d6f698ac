/*
 * Drives Home under Robolectric through the launcher intent and checks where each control leads.
 * Started intents are read from the shadow activity and dialogs from ShadowDialog, and the drawer
 * is animated by stepping the main looper. Helpers open the rating dialog with back and reach the
 * feedback dialog through it. The expected permission list is PERMISSIONS13, which ties these
 * tests to API 33 or later.
 */
package com.torteren.clone.app.free.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.torteren.clone.app.free.R;
import com.torteren.clone.app.free.util.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The store link for this package, which both the rate_app item and the rating fallback are
     * expected to open.
     */
    final String store = "market://details?id=" + app.getPackageName();

    private Home launch() {
        // Going through the launch intent also checks that the manifest's launcher entry resolves
        // to Home.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Home home = Robolectric.buildActivity(Home.class, launch).setup().get();
        // Drops whatever setup started, such as the permission request, so next only sees what a
        // test triggers.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    private Intent next(Home home) throws InterruptedException {
        // Some starts come after work on another thread or a posted callback, so this waits until
        // one is queued instead of reading at once.
        Eventually.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    private Dialog rating(Home home) {
        // Back on Home shows the rating dialog instead of leaving, and that dialog is then the
        // newest one.
        home.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    private Dialog feedbackAfter(Home home, int star) {
        Dialog rating = rating(home);
        rating.findViewById(star).performClick();
        rating.findViewById(R.id.yes_btn).performClick();
        // Lets the work queued by yes run, so the dialog it opens becomes the newest one.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Robolectric draws nothing: a second of frames moves the drawer as drawing it would. */
    private static void drawFrames(DrawerLayout drawer) {
        // 60 frames of 16 ms come to about 960 ms, and computeScroll moves the drawer's scroller
        // on by one frame each time.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static int star(Dialog dialog, int id) {
        // Reads which drawable resource the star's image was made from, so filled and unfilled can
        // be told apart.
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherStartsHomeWhoseButtonsOpenSendAndReceive() throws InterruptedException {
        // The whole API 33 list is granted first, so the buttons act as they would for a user who
        // allowed everything.
        shadowOf(app).grantPermissions(Permission.PERMISSIONS13);
        Home home = launch();

        home.findViewById(R.id.send_data_btn).performClick();
        Intent send = next(home);
        assertEquals(SendData.class.getName(), send.getComponent().getClassName());
        // Building the started screens checks that they set up without crashing from these exact
        // intents.
        Robolectric.buildActivity(SendData.class, send).setup();

        home.findViewById(R.id.receive_data_btn).performClick();
        Intent receive = next(home);
        assertEquals(ReceiveDataProgress.class.getName(), receive.getComponent().getClassName());
        Robolectric.buildActivity(ReceiveDataProgress.class, receive).setup();
    }

    @Test
    public void launchGathersConsentLoadsTheBannerAndAsksForMissingPermissions() {
        Home home = launch();
        // Setup alone must leave consent obtained, analytics created and the banner loading.
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, UserMessagingPlatform.getConsentInformation(home).getConsentStatus());
        assertNotNull(home.getMFirebaseAnalytics());
        assertTrue(((AdView) home.findViewById(R.id.adView)).isLoading());
        // Nothing is granted in this test, so the request made during setup carries the whole
        // list.
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Home.PERMISSION_REQUEST_CODE, request.requestCode);
        assertArrayEquals(Permission.PERMISSIONS13, request.requestedPermissions);
    }

    @Test
    public void navButtonOpensAndClosesTheDrawerAndTheContentFollowsIt() {
        Home home = launch();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        View content = home.findViewById(R.id.main);
        int drawerWidth = home.findViewById(R.id.navigation_view).getWidth();
        // A width of zero would mean layout never ran, and the offsets checked below would then
        // prove nothing.
        assertTrue(drawerWidth > 0);

        home.findViewById(R.id.nav_btn).performClick();
        drawFrames(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(Home.END_SCALE, content.getScaleX(), 0.001f);
        // Scaling about the centre shrinks each side by width × (1 − scale) / 2; for a width of
        // 1000 and a scale of 0.7 that is 150, so the content's left edge sits exactly at
        // drawerWidth.
        assertEquals(drawerWidth - content.getWidth() * (1 - Home.END_SCALE) / 2, content.getTranslationX(), 0.5f);

        home.findViewById(R.id.nav_btn).performClick();
        drawFrames(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(1f, content.getScaleX(), 0.001f);
    }

    @Test
    public void drawerMenuItemsStartTheirIntents() throws InterruptedException {
        Home home = launch();
        Menu menu = ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu();
        // Each menu action must start its intent, and next waits for that intent and consumes it,
        // so every check sees only the latest item's intent.
        menu.performIdentifierAction(R.id.rate_app, 0);
        assertEquals(store, next(home).getDataString());
        menu.performIdentifierAction(R.id.more_app, 0);
        assertTrue(next(home).getDataString().startsWith("https://play.google.com/store/apps/developer"));
        menu.performIdentifierAction(R.id.share_app, 0);
        Intent share = next(home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
        menu.performIdentifierAction(R.id.privacy_policy, 0);
        assertTrue(next(home).getDataString().endsWith("privacy-policy.html"));
        menu.performIdentifierAction(R.id.exit_app, 0);
        // Exit doesn't leave at once: it shows a dialog that holds the star buttons.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn5));
    }

    @Test
    public void starsFillUpToTheTappedOneAndYesGoesToTheReviewOrTheStore() throws InterruptedException {
        Home home = launch();
        Dialog dialog = rating(home);
        // Tapping a star fills it and every star before it and empties the ones after it, in
        // either direction, as btn5 and then btn1 show.
        dialog.findViewById(R.id.btn3).performClick();
        assertEquals(R.drawable.fav_icon_star, star(dialog, R.id.btn3));
        assertEquals(R.drawable.star_unfill, star(dialog, R.id.btn4));
        dialog.findViewById(R.id.btn5).performClick();
        assertEquals(R.drawable.fav_icon_star, star(dialog, R.id.btn4));
        dialog.findViewById(R.id.btn1).performClick();
        assertEquals(R.drawable.fav_icon_star, star(dialog, R.id.btn1));
        assertEquals(R.drawable.star_unfill, star(dialog, R.id.btn2));

        // Five stars ask for the in-app review, which fails without the Play Store and falls back to the store page.
        dialog.findViewById(R.id.btn5).performClick();
        dialog.findViewById(R.id.yes_btn).performClick();
        assertEquals(store, next(home).getDataString());
        // Back starts again at no star, which opens the store page.
        rating(home).findViewById(R.id.yes_btn).performClick();
        assertEquals(store, next(home).getDataString());

        rating(home).findViewById(R.id.no_btn).performClick();
        // No leaves the app by starting the launcher's home screen.
        assertTrue(next(home).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void fewStarsLeadToFeedbackWhoseYesMailsTheStarCount() throws InterruptedException {
        Home home = launch();
        Dialog feedback = feedbackAfter(home, R.id.btn2);
        // The newest dialog has no star buttons, so it is the feedback dialog and not the rating
        // one.
        assertNull(feedback.findViewById(R.id.btn1));
        feedback.findViewById(R.id.yes_btn).performClick();
        Intent chooser = next(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Two stars were chosen, and that count ends the subject of the mail inside the chooser.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Rating: 2 Stars."));

        feedbackAfter(home, R.id.btn3).findViewById(R.id.no_btn).performClick();
        assertTrue(next(home).hasCategory(Intent.CATEGORY_HOME));
    }

    /** The system's answer to Home's pending request: every permission denied, with "don't ask again". */
    private static void denyAll(Home home) {
        // Robolectric records a permission request as a started activity that carries the names,
        // so answering it means delivering a result for that intent.
        Intent asked = shadowOf(home).getNextStartedActivity();
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(Permission.PERMISSIONS13, names);
        int[] denied = new int[names.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, denied));
    }

    @Test
    public void withPermissionsDeniedTapsAskAgainAndTheRationaleOpensTheAppSettings() {
        // Built without the launch intent and without any grant, so the request from onCreate is
        // still pending for the first denyAll.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // After each denial, tapping send or receive must ask again, and denyAll then finds and
        // denies that request.
        for (int button : new int[]{R.id.send_data_btn, R.id.receive_data_btn}) {
            denyAll(home);
            home.findViewById(button).performClick();
        }
        // After the third denial Home shows its rationale as an AlertDialog, and its positive
        // button leads to the app's settings page.
        denyAll(home);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }
}

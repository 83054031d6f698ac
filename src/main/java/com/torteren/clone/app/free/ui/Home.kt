/*
 * Runs the app's home screen as an activity. On creation it logs analytics, asks the consent SDK
 * for an update and shows its form while consent is required, requests the runtime permission set
 * for the device's API level, starts ads and wires the send, receive and drawer buttons. Send and
 * receive open their screens only when every permission in that set is granted; otherwise they ask
 * again, and a denial with no rationale left leads to a dialog pointing at App Settings. Sliding
 * the navigation drawer shrinks and shifts the main content view. Back press opens a star-rating
 * dialog whose chosen count, kept in count_value, decides between the in-app review flow, the
 * store page and a feedback email.
 */
package com.torteren.clone.app.free.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.gms.ads.MobileAds
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.analytics.FirebaseAnalytics
import com.torteren.clone.app.free.R
import com.torteren.clone.app.free.util.BaseActivity
import com.torteren.clone.app.free.util.Permission
import com.torteren.clone.app.free.util.Utility

class Home : BaseActivity(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned in onCreate before the first event is logged; firbase_analytics_events dereferences
     * it with !!, so calling that method before onCreate throws.
     */
    var mFirebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Written only by the receive button; onCreate starts it if it is non-null when that check
     * runs.
     */
    var globalIntent: Intent? = null
    var sendDataBtn: ImageView? = null
    var receiveDataBtn: ImageView? = null
    var navigationBtn: ImageView? = null
    /**
     * Assigned in onCreate before requestConsentInfoUpdate, and both that callback and loadForm
     * read it, so loadForm must not run earlier.
     */
    private lateinit var consentInformation : ConsentInformation
    private var consentForm: ConsentForm? = null
    private var drawerLayout: DrawerLayout? = null
    private var navigationView: NavigationView? = null
    var contentView: ConstraintLayout? = null


    /**
     * Sends the given value under the ITEM_ID parameter of the named event.
     */
    fun firbase_analytics_events(event: String, value: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, value)
        mFirebaseAnalytics!!.logEvent(event, bundle)
    }

    /**
     * Loads a consent form and shows it only while the status is REQUIRED. Each dismissal calls
     * loadForm again, so forms keep loading and showing until the status changes, at which point
     * the reloaded form is kept but not shown. The load-failure callback does nothing.
     */
    fun loadForm() {
        UserMessagingPlatform.loadConsentForm(
            this@Home,
            { consentFormOnLoadSuccess ->
                consentForm = consentFormOnLoadSuccess
                if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                    consentForm?.show(
                        this@Home
                    ) {
                        // Consent has been gathered.
                        if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.OBTAINED) {
                        }
                        loadForm()
                    }
                }
            }
        ) {
        }
    }

    @SuppressLint("CutPasteId", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(R.anim.fade_in,R.anim.fade_out)
        setContentView(R.layout.activity_home)


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firbase_analytics_events("main_home_screen_initialized", "initialized")

        // Built before the consent request. The under-age tag is false.
        val params = ConsentRequestParameters
            .Builder()
            .setAdMobAppId("ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX")
            .setTagForUnderAgeOfConsent(false)
            .build()



        // Assigned first because the success callback and loadForm both read this field.
        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                // When no form is available the success callback does nothing, so no form is
                // loaded or shown.
                if(consentInformation.isConsentFormAvailable){
                    loadForm()
                }
            },
            { requestConsentError ->
                // Consent gathering failed.
            })

        if (globalIntent != null) {
            startActivity(globalIntent)
        }

        // Asks for permissions at start-up; the send and receive buttons ask again later if any
        // are still missing.
        requestPermissionsIfNeeded()


        // The completion callback is empty, so banner_ad runs straight away without waiting for
        // initialization to finish.
        MobileAds.initialize(this@Home) { }
        banner_ad()
        // Logged right after banner_ad returns, not from an ad-load callback.
        firbase_analytics_events("banner_ad_loaded", "loaded")

        val fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_animation)
        //Splash screen

        findViewById<View>(R.id.main).startAnimation(fadeInAnimation)

        sendDataBtn = findViewById(R.id.send_data_btn)
        receiveDataBtn = findViewById(R.id.receive_data_btn)
        navigationBtn = findViewById(R.id.nav_btn)
        // The same R.id.main view that was just animated; the drawer listener scales and moves it,
        // so it must be assigned before the drawer can slide.
        contentView = findViewById(R.id.main)
        drawerLayout = findViewById(R.id.drawer_layout)
        navigationView = findViewById(R.id.navigation_view)
        // Raising the navigation view keeps it drawn above the scaled content so it receives
        // touches.
        navigationView!!.bringToFront()
        navigationView!!.setNavigationItemSelectedListener(this)
        navigationBtn!!.setOnClickListener {
            firbase_analytics_events("navigation_btn_clkd", "clicked")
            // isDrawerVisible is true while the drawer is only partly open, so a tap during a
            // slide closes it.
            if (drawerLayout!!.isDrawerVisible(GravityCompat.START)) {
                drawerLayout!!.closeDrawer(GravityCompat.START)
            } else {
                drawerLayout!!.openDrawer(GravityCompat.START)
            }
        }
        // Must run after drawerLayout and contentView are assigned, because the listener
        // dereferences both with !!.
        animateNavigationDrawer()

        // Nothing is opened while any permission is missing; the tap only triggers the request
        // again.
        sendDataBtn!!.setOnClickListener { v: View? ->
            if (areAllPermissionsGranted(this)) {
                firbase_analytics_events("sendDataBtn_clkd", "clicked")
                val intent = Intent(this, SendData::class.java)
                intent.putExtra("Type", "")
                startActivityWithAds(this@Home, intent)
            } else {
                requestPermissionsIfNeeded()
            }
        }

        receiveDataBtn!!.setOnClickListener { v: View? ->
            if (areAllPermissionsGranted(this)) {
                firbase_analytics_events("receiveDataBtn_clkd", "clicked")
                val intent = Intent(this, ReceiveDataProgress::class.java)
                intent.putExtra("Type", "")
                // Kept so that the check in onCreate can start the same receive screen again.
                globalIntent = intent
                startActivity(intent)
            } else {
                requestPermissionsIfNeeded()
            }
        }
    }



    /**
     * Checks the set for the running API level: PERMISSIONS13 on API 33 and up, PERMISSIONS below
     * it. all returns true on an empty array, so an empty set counts as granted.
     */
    private fun areAllPermissionsGranted(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Permission.PERMISSIONS13.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
        } else {
            Permission.PERMISSIONS.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
        }
    }

    /**
     * Returns true at the first permission that is both not granted and has no rationale to show,
     * and false when none match. Before any request is made, a denied permission also has no
     * rationale, so the result only means "don't ask again" after a denial.
     */
    private fun arePermissionsPermanentlyDenied(activity: AppCompatActivity): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            for (permission in Permission.PERMISSIONS13) {
                // A granted permission reports no rationale either, so only denied ones count.
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        permission
                    )
                ) {
                    return true
                }
            }
        } else {
            for (permission in Permission.PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Requests the whole set, including permissions already granted, whenever any one is missing.
     * The answer arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
     */
    private fun requestPermissionsIfNeeded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!areAllPermissionsGranted(this)) {
                ActivityCompat.requestPermissions(
                    this,
                    Permission.PERMISSIONS13,
                    PERMISSION_REQUEST_CODE
                )
            }
        } else {
            if (!areAllPermissionsGranted(this)) {
                ActivityCompat.requestPermissions(
                    this,
                    Permission.PERMISSIONS,
                    PERMISSION_REQUEST_CODE
                )
            }
        }
    }

    /**
     * An empty grantResults, as when the request is cancelled, is handled like a denial.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.isEmpty() || !grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                // Reached only after a denial, where a false rationale flag for any denied
                // permission is read as "don't ask again", so only the settings route is left.
                if (arePermissionsPermanentlyDenied(this)) {
                    showPermissionRationaleDialog()
                }
            }
        }
    }

    /**
     * Reached only after a denial with no rationale left. Open Settings goes to this app's details
     * page; Cancel just closes the dialog.
     */
    private fun showPermissionRationaleDialog() {
        AlertDialog.Builder(this)
            .setTitle("Permission Required")
            .setMessage("Permission are required to use this app. Please allow this permission in App Settings.")
            .setPositiveButton("Open Settings") { dialog, _ ->
                dialog.dismiss()
                openAppSettings()
            }
            .setNegativeButton("Cancel") { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Opens the system details page for this package. It reuses PERMISSION_REQUEST_CODE as its
     * request code.
     */
    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", packageName, null)
        }
        startActivityForResult(intent, PERMISSION_REQUEST_CODE)
    }



    /**
     * Targets the system screen for modifying system settings for this package, not the runtime
     * permissions page.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun openAndroidPermissionsMenu() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
            intent.data = Uri.parse("package:$packageName")
            startActivity(intent)
        }
    }

    /**
     * Shrinks the content around its centre, then moves it so its left edge follows the drawer's
     * right edge. Example with END_SCALE 0.7 at slideOffset 1: diffScaledOffset is 0.3 and scale
     * 0.7. With a drawer 300 wide and content 1000 wide, xOffset is 300 and xOffsetDiff is 150,
     * giving a translation of 150. The scaled left edge then sits at 500 - 350 + 150 = 300. At
     * offset 0 the scale is 1 and the translation is 0.
     */
    private fun animateNavigationDrawer() {

        drawerLayout!!.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Scale the View based on current slide offset
                val diffScaledOffset = slideOffset * (1 - END_SCALE)
                val offsetScale = 1 - diffScaledOffset
                contentView!!.scaleX = offsetScale
                contentView!!.scaleY = offsetScale

                // Translate the View, accounting for the scaled width
                val xOffset = drawerView.width * slideOffset
                val xOffsetDiff = contentView!!.width * diffScaledOffset / 2
                val xTranslation = xOffset - xOffsetDiff
                contentView!!.translationX = xTranslation
            }
        })
    }

    /**
     * Returns true for every item, which the listener contract treats as marking the item
     * selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.rate_app -> {
                firbase_analytics_events("rate_app_btn_clkd", "clicked")

                // The market scheme needs a store app to handle it; when none can,
                // ActivityNotFoundException falls back to the web page.
                val uri = Uri.parse("market://details?id=" + applicationContext.packageName)
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                try {
                    startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + applicationContext.packageName)))
                }
                drawerLayout!!.closeDrawers()
            }
            R.id.more_app -> {
                firbase_analytics_events("more_app_btn_clkd", "clicked")
                val uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer&hl=en")
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                try {
                    startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer&hl=en")))
                }
                drawerLayout!!.closeDrawers()
            }
            R.id.share_app -> {
                firbase_analytics_events("share_app_btn_clkd", "clicked")
                val sendInt = Intent()
                sendInt.action = Intent.ACTION_SEND
                sendInt.putExtra(Intent.EXTRA_TEXT, "Hey check out this app at: https://play.google.com/store/apps/details?id=" + applicationContext.packageName)
                sendInt.type = "text/plain"
                startActivity(sendInt)
                drawerLayout!!.closeDrawers()
            }
            R.id.exit_app -> {
                firbase_analytics_events("exit_app_btn_clkd", "clicked")
                drawerLayout!!.closeDrawers()
                // onBackPressed is overridden below, so this opens the rating dialog rather than
                // finishing the activity.
                onBackPressed()
            }
            R.id.privacy_policy -> {
                firbase_analytics_events("privacy_policy_btn_clkd", "clicked")
                drawerLayout!!.closeDrawers()
                val uri = Uri.parse("https://example-developer.example/privacy-policy.html")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
            else -> {
                // Any other menu id shows a toast and closes the drawer.
                Toast.makeText(applicationContext, "default", Toast.LENGTH_SHORT).show()
                drawerLayout!!.closeDrawers()
            }
        }
        return true
    }

    /**
     * super is never called, so back press never finishes the activity. Each press clears the
     * rating to 0 and then shows the rating dialog.
     */
    override fun onBackPressed() {
        count_value = 0;
        back_press_dialog()
    }


    /**
     * Star count from 0 to 5 chosen in the rating dialog, where 0 means no star was tapped. The
     * Yes handler and the feedback email subject both read it.
     */
    var count_value: Int = 0


    /**
     * Shown for ratings of 1 to 3. No goes to the launcher home screen. Yes opens an email chooser
     * with the rating in the subject.
     */
    fun show_feedback_dialog() {
        runOnUiThread {
            val dialog = Dialog(this@Home)

            dialog.setContentView(R.layout.feedback_dialog_box)

            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            dialog.setTitle(null)

            dialog.setCancelable(true)


            val no_btn = dialog.findViewById(R.id.no_btn) as Button
            no_btn.setOnClickListener(View.OnClickListener {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }

                // Brings up the launcher home screen; this activity is left in the background, not
                // finished.
                val homeIntent = Intent(Intent.ACTION_MAIN)
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(homeIntent)
            })

            val yes_btn = dialog.findViewById(R.id.yes_btn) as Button
            yes_btn.setOnClickListener(View.OnClickListener {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }

                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:")
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@example-developer.example"))
                // count_value is read when Yes is tapped, so the subject carries the rating chosen
                // in the rating dialog.
                intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for the " + getString(R.string.app_name) + " App - Rating: " + count_value + " Stars.")
                startActivity(Intent.createChooser(intent, "Email via..."))
            })






            if (dialog.isShowing) {
                dialog.dismiss()
            }

            dialog.show()
        }

    }


    /**
     * Tries the market scheme first and falls back to the web page when no app can handle it.
     */
    fun openStorePage() {
        val packageName = applicationContext.packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }

    }


    /**
     * The Yes branch depends on count_value: 4 or 5 goes to review or store, 1 to 3 opens the
     * feedback dialog, and 0 opens the store page. For example, tapping the third star and then
     * Yes leaves count_value at 3, which fails the > 3 test but passes > 0, so the feedback dialog
     * opens.
     */
    fun back_press_dialog() {
        runOnUiThread {
            val dialog = Dialog(this@Home)

            dialog.setContentView(R.layout.rating_dialog_box)

            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            dialog.setTitle(null)

            dialog.setCancelable(true)

            val no_btn = dialog.findViewById(R.id.no_btn) as Button
            val yes_btn = dialog.findViewById(R.id.yes_btn) as Button

            yes_btn.setOnClickListener(View.OnClickListener {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                if (count_value > 3) {
                    // The in-app review is tried only while the stored status reads "no". Once a
                    // review flow completes the status becomes "yes", and later high ratings go to
                    // the store page instead.
                    if (Utility.getRateBoxStatus(this@Home.applicationContext) == "no") {

                        // initialize rating api
                        val manager = ReviewManagerFactory.create(this@Home)
                        val request = manager.requestReviewFlow()
                        request.addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                val reviewInfo = task.result
                                val flow = manager.launchReviewFlow(this@Home, reviewInfo)
                                // This runs when the flow finishes whether or not a review was
                                // left, because the review API does not report that outcome.
                                flow.addOnCompleteListener {
                                    Utility.setRateBoxStatus(this@Home.applicationContext, "yes")
                                }
                            } else {
                                // If the review request fails, the store page opens instead.
                                openStorePage();
                            }
                        }

                    } else {
                        openStorePage()
                    }
                } else if (count_value > 0) {
                    show_feedback_dialog()
                } else {
                    openStorePage()
                }

            })

            val btn1 = dialog.findViewById(R.id.btn1) as ImageView
            val btn4 = dialog.findViewById(R.id.btn4) as ImageView
            val btn3 = dialog.findViewById(R.id.btn3) as ImageView
            val btn5 = dialog.findViewById(R.id.btn5) as ImageView
            val btn2 = dialog.findViewById(R.id.btn2) as ImageView

            no_btn.setOnClickListener(View.OnClickListener {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }

                // Same home-screen launch as the feedback dialog's No button.
                val homeIntent = Intent(Intent.ACTION_MAIN)
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(homeIntent)

            })


            // Each star fills itself and every lower star, clears the higher ones, and sets
            // count_value to its own position. Only the last tap before Yes counts.
            btn1.setOnClickListener(View.OnClickListener {
                btn1.setImageResource(R.drawable.fav_icon_star)
                btn2.setImageResource(R.drawable.star_unfill)
                btn3.setImageResource(R.drawable.star_unfill)
                btn4.setImageResource(R.drawable.star_unfill)
                btn5.setImageResource(R.drawable.star_unfill)
                count_value = 1
            })

            // Sets a two-star rating.
            btn2.setOnClickListener(View.OnClickListener {

                btn1.setImageResource(R.drawable.fav_icon_star)
                btn2.setImageResource(R.drawable.fav_icon_star)
                btn3.setImageResource(R.drawable.star_unfill)
                btn4.setImageResource(R.drawable.star_unfill)
                btn5.setImageResource(R.drawable.star_unfill)
                count_value = 2
            })


            // Sets a three-star rating, the highest value that still routes Yes to the feedback
            // dialog.
            btn3.setOnClickListener(View.OnClickListener {
                btn1.setImageResource(R.drawable.fav_icon_star)
                btn2.setImageResource(R.drawable.fav_icon_star)
                btn3.setImageResource(R.drawable.fav_icon_star)
                btn4.setImageResource(R.drawable.star_unfill)
                btn5.setImageResource(R.drawable.star_unfill)
                count_value = 3
            })


            // Sets a four-star rating, the lowest that passes the count_value > 3 test.
            btn4.setOnClickListener(View.OnClickListener {
                btn1.setImageResource(R.drawable.fav_icon_star)
                btn2.setImageResource(R.drawable.fav_icon_star)
                btn3.setImageResource(R.drawable.fav_icon_star)
                btn4.setImageResource(R.drawable.fav_icon_star)
                btn5.setImageResource(R.drawable.star_unfill)
                count_value = 4
            })

            // Sets a five-star rating.
            btn5.setOnClickListener(View.OnClickListener {
                btn1.setImageResource(R.drawable.fav_icon_star)
                btn2.setImageResource(R.drawable.fav_icon_star)
                btn3.setImageResource(R.drawable.fav_icon_star)
                btn4.setImageResource(R.drawable.fav_icon_star)
                btn5.setImageResource(R.drawable.fav_icon_star)
                count_value = 5
            })


            if (dialog.isShowing) {
                dialog.dismiss()
            }

            dialog.show()
        }

    }


    companion object {
        /**
         * END_SCALE is the content's scale with the drawer fully open. PERMISSION_REQUEST_CODE is
         * shared by the permission request and the settings launch.
         */
        const val END_SCALE = 0.7f
        const val PERMISSION_REQUEST_CODE = 101
    }

}

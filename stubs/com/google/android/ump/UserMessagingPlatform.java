/*
 * Stand-in for Google's User Messaging Platform (consent SDK), which no registry here serves.
 * Plain: the first update reports consent REQUIRED with a form available; showing the form records
 * OBTAINED (kept in shared preferences) and calls the dismissed listener. Listeners run at once.
 */
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        ConsentInformation information = getConsentInformation(context);
        // Nothing is shown and the activity passed to show is ignored, whereas the SDK's form
        // opens a consent dialog.
        onSuccess.onConsentFormLoadSuccess((activity, onDismissed) -> {
            information.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
            onDismissed.onConsentFormDismissed(null);
        });
    }
}

/*
 * Stand-in for Google's User Messaging Platform (consent SDK), which no registry here serves.
 * Plain: the first update reports consent REQUIRED with a form available; showing the form records
 * OBTAINED (kept in shared preferences) and calls the dismissed listener. Listeners run at once.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    public interface ConsentStatus {
        int UNKNOWN = 0;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    public int getConsentStatus() {
        return preferences.getInt("status", ConsentStatus.UNKNOWN);
    }

    void setConsentStatus(int status) {
        preferences.edit().putInt("status", status).commit();
    }

    public boolean isConsentFormAvailable() {
        return getConsentStatus() == ConsentStatus.REQUIRED;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        // The parameters are ignored and onFailure is never called, with no network request,
        // unlike the SDK, which asks Google's servers for the status.
        if (getConsentStatus() == ConsentStatus.UNKNOWN) {
            setConsentStatus(ConsentStatus.REQUIRED);
        }
        onSuccess.onConsentInfoUpdateSuccess();
    }
}

// Stand-in for the ad consent SDK (not served): the consent information. The status is REQUIRED
// with a form available until a shown form is dismissed, then OBTAINED for the rest of the process.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    boolean obtained;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params, OnConsentInfoUpdateSuccessListener successListener, OnConsentInfoUpdateFailureListener failureListener) {
        successListener.onConsentInfoUpdateSuccess();
    }

    public boolean isConsentFormAvailable() {
        return !obtained;
    }

    public int getConsentStatus() {
        return obtained ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
    }

    public @interface ConsentStatus {
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}

// Stand-in for the ad consent SDK (not served): the consent form. Showing it draws nothing and
// reports its dismissal, which obtains consent.
package com.google.android.ump;

import android.app.Activity;

public class ConsentForm {
    private final ConsentInformation consentInformation;

    ConsentForm(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    public void show(Activity activity, OnConsentFormDismissedListener dismissedListener) {
        consentInformation.obtained = true;
        dismissedListener.onConsentFormDismissed(null);
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}

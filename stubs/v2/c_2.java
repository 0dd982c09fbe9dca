// Stand-in for the ad consent SDK (not served): the consent information. The status is 2
// (required) with a form available until a shown form is dismissed, then 3 (obtained) for the rest
// of the process.
package v2;

import android.app.Activity;

public class c_2 {
    boolean obtained;

    public void requestConsentInfoUpdate(Activity activity, d_2 params, b_2 successListener, a_2 failureListener) {
        successListener.onConsentInfoUpdateSuccess();
    }

    public boolean isConsentFormAvailable() {
        return !obtained;
    }

    public int getConsentStatus() {
        return obtained ? 3 : 2;
    }

    public interface b_2 {
        void onConsentInfoUpdateSuccess();
    }

    public interface a_2 {
        void onConsentInfoUpdateFailure(e_2 formError);
    }
}

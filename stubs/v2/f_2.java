// Stand-in for the ad consent SDK (not served), under the names SplashActivity uses: the entry
// point that gives the consent information and loads the consent form.
package v2;

import android.app.Activity;
import android.content.Context;

public class f_2 {
    private static final c_2 consentInformation = new c_2();

    public static c_2 a(Context context) {
        return consentInformation;
    }

    // Loading always succeeds.
    public static void b(Activity activity, b_2 successListener, a_2 failureListener) {
        successListener.onConsentFormLoadSuccess(new v2.b_2(consentInformation));
    }

    public interface b_2 {
        void onConsentFormLoadSuccess(v2.b_2 consentForm);
    }

    public interface a_2 {
        void onConsentFormLoadFailure(e_2 error);
    }
}

// Stand-in for the ad consent SDK (not served): the consent form. Showing it draws nothing and
// reports its dismissal, which obtains consent.
package v2;

import android.app.Activity;

public class b_2 {
    private final c_2 consentInformation;

    b_2(c_2 consentInformation) {
        this.consentInformation = consentInformation;
    }

    public void show(Activity activity, a_2 dismissedListener) {
        consentInformation.obtained = true;
        dismissedListener.a(null);
    }

    public interface a_2 {
        void a(e_2 formError);
    }
}

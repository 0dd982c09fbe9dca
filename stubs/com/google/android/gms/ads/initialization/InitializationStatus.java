// Stand-in for the Google Mobile Ads SDK (not served): the status carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}

// Stand-in for the Audience Network SDK set-up: there is no ad service here, so nothing to initialise.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}

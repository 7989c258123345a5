// Stand-in for the Audience Network SDK: a native ad's listener.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}

// Stand-in for the Audience Network SDK: banner sizes (the placeholder banner ignores them).
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50, BANNER_HEIGHT_90
}

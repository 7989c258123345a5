// Stand-in for the Audience Network SDK: an ad, as passed to the listeners.
package com.facebook.ads;

public interface Ad {
}

// Stand-in for the IronSource SDK: told whether a rewarded video ad is available.
package c.c.b.d.b0;

public interface RewardedVideoListener {

    void onRewardedVideoAvailabilityChanged(boolean available);
}

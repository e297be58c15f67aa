// Stand-in for the old Google Mobile Ads RewardItem (play-services-ads 19); the code reads none of its members.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}

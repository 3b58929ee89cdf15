// Stand-in for the ad SDK's init listener, which the host hands to an entry.
package com.ec.union.ad.sdk.platform;

public interface InitListener {

    void onSuccess();

    void onFail(ECAdError error);
}

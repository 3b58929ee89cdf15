// Stand-in for the ad SDK's error: a code and a message.
package com.ec.union.ad.sdk.platform;

public class ECAdError {

    public final int code;
    public final String msg;

    public ECAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}

/*
 * Stand-in for the ad service that AdUtils.checkFunction asks for an ad before a tool opens (an
 * outside ad SDK that no registry serves): it shows no ad and reports the ad done at once.
 */
package com.ads;

import android.content.Context;

public final class AdService {
    public interface OnAdDone {
        void onAdDone();
    }

    private AdService() {
    }

    public static void showAd(Context context, OnAdDone done) {
        done.onAdDone();
    }
}

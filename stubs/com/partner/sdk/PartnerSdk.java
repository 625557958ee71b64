// Stand-in for the partner SDK's entry point: logs its start-up.
package com.partner.sdk;

import android.content.Context;
import android.util.Log;

public final class PartnerSdk {

    private PartnerSdk() {
    }

    public static void init(Context context) {
        Log.i("PartnerSdk", "init " + context.getPackageName());
    }
}

// Stand-in for the Play services advertising-id client (shrunk name a): there are no Play services
// here, so the id is a random UUID made once per process, ad tracking not limited.
package com.google.android.gms.a.a;

import android.content.Context;

import java.util.UUID;

public final class a {

    private static final String ID = UUID.randomUUID().toString();

    private a() {
    }

    public static b b(Context context) {
        return new b(ID, false);
    }
}

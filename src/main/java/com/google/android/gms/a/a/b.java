/*
 * Immutable holder for a string and a boolean flag, both fixed at construction; only the string
 * has a getter.
 */
package com.google.android.gms.a.a;

public final class b {
    private final String a;
    private final boolean b;

    public b(String id, boolean limitAdTracking) {
        this.a = id;
        this.b = limitAdTracking;
    }

    public String a() {
        return this.a;
    }
}

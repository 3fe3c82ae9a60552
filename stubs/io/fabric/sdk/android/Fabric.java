// Stand-in for Fabric's Fabric (not served by any registry here): only the members this app calls.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** One per process: keeps the kits it was started with. Later calls add their kits. */
public class Fabric {

    private static Fabric singleton;

    private final List<Kit> kits = new ArrayList<>();

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        // Unlike Fabric, which ignores the kits of every call after the first.
        singleton.kits.addAll(Arrays.asList(kits));
        return singleton;
    }
}

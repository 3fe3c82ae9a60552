/*
 * Defines a single callback through which a Tag Manager Container is handed to the implementer.
 */
package com.paytm.merchants.gtm;

import com.google.android.gms.tagmanager.Container;

public interface IGTMContainerCallback {
    public void containerResultCallback(Container container);
}

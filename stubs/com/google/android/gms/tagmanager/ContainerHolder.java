// Stand-in for Google Tag Manager's ContainerHolder (not served by any registry here): only the members this app calls.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * The result of a container load: its status and, on success, the container. Nothing here
 * refreshes a container, so a set listener is kept but never called.
 */
public class ContainerHolder implements Result {

    public interface ContainerAvailableListener {
        void onContainerAvailable(ContainerHolder containerHolder, String containerVersion);
    }

    private final Status status;
    private final Container container;
    private ContainerAvailableListener containerAvailableListener;

    ContainerHolder(Status status, Container container) {
        this.status = status;
        this.container = container;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    /** Null when the load failed. */
    public Container getContainer() {
        return container;
    }

    public void setContainerAvailableListener(ContainerAvailableListener listener) {
        containerAvailableListener = listener;
    }
}

// Stand-in for Fabric's Kit (not served by any registry here): only the members this app calls.
package io.fabric.sdk.android;

/** A component started by Fabric.with. */
public abstract class Kit {
}

// Stand-in for Fabric's Kit, the base of the kits Fabric starts.
package io.fabric.sdk.android;

public abstract class Kit {
}

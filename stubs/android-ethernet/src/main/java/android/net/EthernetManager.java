/*
 * Compile-time stand-in for the device vendor's android.net.EthernetManager.
 * The vendor framework adds getConfiguration() without an interface name and the connect/interface
 * state getters, which android-all 15 lacks. This module is "provided" only: at run time the
 * host's own EthernetManager is loaded, so these bodies never run.
 */
package android.net;

public class EthernetManager {
    public IpConfiguration getConfiguration() {
        throw new UnsupportedOperationException("vendor framework only");
    }

    public int getEthernetConnectState() {
        throw new UnsupportedOperationException("vendor framework only");
    }

    public int getEthernetIfaceState() {
        throw new UnsupportedOperationException("vendor framework only");
    }
}

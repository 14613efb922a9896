package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the device's native library "network" (System.loadLibrary("network")) behind the native methods of
 * com.lanletro.empire.utils.NetworkUtilities: a Robolectric shadow (run with {@code @Config(shadows = NetworkLib.class)})
 * that reads this host's network. "Eth0" is the interface named by -Dnetwork.eth (default eth0), "Net" the one
 * carrying the default route (/proc/net/route); either falls back to the other. Mask from the address's prefix,
 * gateway from the default route, DNS from /etc/resolv.conf; the DHCP status is "failed" while eth0 has no IPv4
 * address and "ok" otherwise. Unknown values are "". It also answers getEthernetIpAddress(), whose vendor
 * EthernetManager calls the host lacks.
 */
@Implements(className = "com.lanletro.empire.utils.NetworkUtilities", isInAndroidSdk = false)
public class NetworkLib {

	@Implementation protected String returnEth0IpAddress() { return address(eth(), false); }
	@Implementation protected String returnEth0Mask() { return address(eth(), true); }
	@Implementation protected String returnEth0DNS1() { return dns(0); }
	@Implementation protected String returnEth0DNS2() { return dns(1); }
	@Implementation protected String returnEth0GateWay() { return gateway(eth()); }
	@Implementation protected String returnNetIpAddress() { return address(net(), false); }
	@Implementation protected String returnNetMask() { return address(net(), true); }
	@Implementation protected String returnNetDNS1() { return dns(0); }
	@Implementation protected String returnNetDNS2() { return dns(1); }
	@Implementation protected String returnNetGateway() { return gateway(net()); }
	@Implementation protected String returnDHCPStatus() { return address(eth(), false).isEmpty() ? "failed" : "ok"; }

	/**
	 * The vendor framework's EthernetManager.getConfiguration() and getEthernetConnectState(), which this method reads,
	 * are missing from the host (NoSuchMethodError): the address eth0 has, "" while it has none.
	 */
	@Implementation protected String getEthernetIpAddress() { return address(eth(), false); }

	private static String eth() {
		String name = System.getProperty("network.eth", "eth0");
		try {
			if (NetworkInterface.getByName(name) != null)
				return name;
		} catch (SocketException e) {
		}
		return net();
	}

	/** The interface of the default route, else eth(). */
	private static String net() {
		for (String[] route : routes())
			if (route[1].equals("00000000"))
				return route[0];
		return System.getProperty("network.eth", "eth0");
	}

	/** /proc/net/route rows: interface, destination, gateway (hex, little-endian). */
	private static List<String[]> routes() {
		List<String[]> rows = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(Paths.get("/proc/net/route")))
				if (!line.startsWith("Iface"))
					rows.add(line.trim().split("\\s+"));
		} catch (IOException e) {
		}
		return rows;
	}

	/** The interface's first IPv4 address, or its mask, dotted. */
	private static String address(String name, boolean mask) {
		try {
			NetworkInterface nif = NetworkInterface.getByName(name);
			if (nif != null)
				for (InterfaceAddress a : nif.getInterfaceAddresses())
					if (a.getAddress() instanceof Inet4Address) {
						if (!mask)
							return a.getAddress().getHostAddress();
						int bits = a.getNetworkPrefixLength() == 0 ? 0 : -1 << (32 - a.getNetworkPrefixLength());
						return dotted(bits);
					}
		} catch (SocketException e) {
		}
		return "";
	}

	private static String gateway(String name) {
		for (String[] route : routes())
			if (route[0].equals(name) && route[1].equals("00000000"))
				return dotted(Integer.reverseBytes((int) Long.parseLong(route[2], 16)));
		return "";
	}

	private static String dns(int index) {
		List<String> servers = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(Paths.get("/etc/resolv.conf"))) {
				String[] words = line.trim().split("\\s+");
				if (words.length > 1 && words[0].equals("nameserver") && words[1].matches("[0-9.]+"))
					servers.add(words[1]);
			}
		} catch (IOException e) {
		}
		return index < servers.size() ? servers.get(index) : "";
	}

	private static String dotted(int v) {
		return (v >>> 24) + "." + (v >> 16 & 255) + "." + (v >> 8 & 255) + "." + (v & 255);
	}
}

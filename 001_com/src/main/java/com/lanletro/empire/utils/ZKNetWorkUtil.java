/*
 * Offers network and display helpers bound to one Context: finding the first non-loopback IPv4
 * address, giving the connected Wi-Fi network a static address with a fixed /24 prefix, starting
 * or stopping Ethernet through a newly built EthernetManager, and broadcasting navigation-bar
 * requests. The Wi-Fi path loads IpConfiguration and StaticIpConfiguration by reflection and fills
 * a StaticIpConfiguration by field name. It then attaches that with the STATIC assignment, saves
 * the network and cycles Wi-Fi. Reflection failures are printed and swallowed, so the setters
 * report nothing to the caller.
 */
package com.lanletro.empire.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ZKNetWorkUtil {
    private static final String TAG = "QuaneTia_DFTouch";
    /**
     * Type codes for setStaticIP; any other value is logged as unknown.
     */
    public static final int NETWORK_WLAN = 0;
    public static final int NETWORK_ETHERNET = 1;
    /**
     * Source of the Wi-Fi, connectivity and Ethernet services and of the broadcasts; stored as
     * given.
     */
    private Context mContext;

    public ZKNetWorkUtil(@NonNull Context context) {
        mContext = context;
    }

    /**
     * 读取IP地址
     */
    @Nullable
    public String readIPv4Address() {
        // Returns the first non-loopback address that isIpv4Address accepts. If none passes, it
        // returns the last non-loopback address examined, which may be IPv6 text such as
        // "fe80::1%wlan0". It returns null only when no such address was seen or enumeration
        // threw.
        String ipv4Address = null;

        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();

            while (nis.hasMoreElements()) {
                NetworkInterface nif = nis.nextElement();
                Enumeration<InetAddress> inetAddresses = nif.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        ipv4Address = inetAddress.getHostAddress();
                        if (isIpv4Address(ipv4Address)) {
                            Log.e(TAG, "readIPv4: " + ipv4Address);

                            return ipv4Address;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ipv4Address;
    }

    /**
     * 设置静态IP
     *
     * @param ipAddr              IP地址
     * @param gatewayAddress      网关
     * @param dnsServersAddress   DNS
     */
    public void setStaticIP(int netWorkType, @NonNull String ipAddr, @NonNull String gatewayAddress, @NonNull ArrayList<String> dnsServersAddress) {

        // Empty IP or gateway text, or an empty DNS list, ends the call before any service is
        // fetched; the address texts themselves are only parsed further down.
        if (ipAddr.equals("") || gatewayAddress.equals("") || dnsServersAddress.size() == 0) {
            Log.e(TAG, "Invalid parameters.");
            return;
        }

        if (netWorkType == NETWORK_WLAN) {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

            WifiConfiguration wifiConfig = null;
            List<WifiConfiguration> configuredNetworks = wm.getConfiguredNetworks();
            // A null list of saved networks ends the call at once, with nothing logged.
            if (configuredNetworks == null) return;
            for (WifiConfiguration conf : configuredNetworks) {
                // Only the saved entry whose network ID matches the current connection is edited.
                if (conf.networkId == wm.getConnectionInfo().getNetworkId()) {
                    wifiConfig = conf;
                    break;
                }
            }

            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) return;
            Log.e(TAG, "netWorkType: " + networkInfo.getType());
            // Nothing changes unless the active network is Wi-Fi and a matching saved entry was
            // found; either miss returns silently.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (wifiConfig == null) return;
                try {
                    Class<?> wifiConfigClass = wifiConfig.getClass();
                    Class<?> ipConfigurationClass = Class.forName("android.net.IpConfiguration");
                    Class<?> staticIpConfigurationClass = Class.forName("android.net.StaticIpConfiguration");
                    Object staticIpConfigurationInstance = staticIpConfigurationClass.newInstance();
                    // Builds a name-to-constant map of the nested IpAssignment enum, from which
                    // setIpAssignment later receives its STATIC value.
                    Class<?>[] classes = ipConfigurationClass.getDeclaredClasses();
                    final HashMap<String, Object> nameObjectHashMap = new HashMap<>();

                    Class<?> ipAssignmentClass = null;
                    final int classesLength = classes.length;
                    for (int i = 0; i < classesLength; i++) {
                        final Class<?> aClass = classes[i];
                        final Object[] enumConstants = aClass.getEnumConstants();

                        final String currentClassName = aClass.getSimpleName();
                        if (currentClassName.equals("IpAssignment")) {
                            ipAssignmentClass = aClass;

                            for (Object enumConstantObj : enumConstants) {
                                nameObjectHashMap.put(enumConstantObj.toString(), enumConstantObj);
                            }
                        }
                    }

                    /* IP address */
                    Class<?> linkAddressClass = LinkAddress.class;
                    Constructor<?> linkAddressClassConstructor = linkAddressClass.getDeclaredConstructor(String.class);
                    LinkAddress linkAddress = (LinkAddress) linkAddressClassConstructor.newInstance((ipAddr + "/24"));

                    /* Gateway and DNS */
                    InetAddress gatewayInetAddress = null;

                    ArrayList<InetAddress> dnsServerList = new ArrayList<>();
                    Class<?> inetAddressClass = Class.forName("java.net.InetAddress");
                    Constructor<?>[] inetAddressConstructors = inetAddressClass.getDeclaredConstructors();

                    Constructor<?> inetAddressConstructorItm;
                    for (int i = 0, inetAddressConstructorsLength = inetAddressConstructors.length; i < inetAddressConstructorsLength; i++) {
                        inetAddressConstructorItm = inetAddressConstructors[i];

                        Log.i(TAG, "inetAddressConstructors ParameterTypes().length:" + inetAddressConstructorItm.getParameterTypes().length);
                        // Uses each InetAddress constructor with three parameters; the same
                        // dot-split parse serves the gateway and each DNS entry, and every
                        // constructor of that count rebuilds them.
                        if (inetAddressConstructorItm.getParameterTypes().length == 3) {
                            inetAddressConstructorItm.setAccessible(true);
                            WifiInfo wifiInfo = wm.getConnectionInfo();
                            int ipAddressInt = wifiInfo.getIpAddress();
                            Log.i(TAG, "ipAddressInt:" + ipAddressInt);
                            String hostName = String.format(Locale.getDefault(), "%d.%d.%d.%d", (ipAddressInt & 0xff), (ipAddressInt >> 8 & 0xff), (ipAddressInt >> 16 & 0xff), (ipAddressInt >> 24 & 0xff));
                            Log.i(TAG, "hostName:" + hostName);

                            String[] gatewayAddressParts = gatewayAddress.split("\\.");
                            // Each part is cast to byte, so a part of 300 wraps to 44, and a
                            // missing part throws an exception caught at the end of the try.
                            byte[] gatewayAddressByte = {(byte) Integer.parseInt(gatewayAddressParts[0]), (byte) Integer.parseInt(gatewayAddressParts[1]), (byte) Integer.parseInt(gatewayAddressParts[2]), (byte) Integer.parseInt(gatewayAddressParts[3])};
                            gatewayInetAddress = (InetAddress) inetAddressConstructorItm.newInstance(2, gatewayAddressByte, hostName);

                            /* Set backup DNS */
                            for (String dnsServerAddrItm : dnsServersAddress) {
                                String[] dnsServerAddressParts = dnsServerAddrItm.split("\\.");
                                byte[] dnsServerAddressByte = {(byte) Integer.parseInt(dnsServerAddressParts[0]), (byte) Integer.parseInt(dnsServerAddressParts[1]), (byte) Integer.parseInt(dnsServerAddressParts[2]), (byte) Integer.parseInt(dnsServerAddressParts[3])};
                                InetAddress dnsServerInetAddressItm = (InetAddress) inetAddressConstructorItm.newInstance(2, dnsServerAddressByte, hostName);

                                dnsServerList.add(dnsServerInetAddressItm);
                            }
                        }
                    }

                    // Sets ipAddress, gateway, domains and dnsServers by name; only dnsServers is
                    // made accessible first.
                    final Field[] staticIpConfigurationClassDeclaredFields = staticIpConfigurationClass.getDeclaredFields();
                    final int claLength = staticIpConfigurationClassDeclaredFields.length;
                    for (int i = 0; i < claLength; i++) {
                        Field staticIpConfigurationClassDeclaredFieldItm = staticIpConfigurationClassDeclaredFields[i];
                        Log.e(TAG, "staticIpConfigInstance Fields:" + staticIpConfigurationClassDeclaredFieldItm.getName());

                        if (staticIpConfigurationClassDeclaredFieldItm.getName().equals("ipAddress")) {
                            staticIpConfigurationClassDeclaredFieldItm.set(staticIpConfigurationInstance, linkAddress);
                        } else if (staticIpConfigurationClassDeclaredFieldItm.getName().equals("gateway")) {
                            staticIpConfigurationClassDeclaredFieldItm.set(staticIpConfigurationInstance, gatewayInetAddress);
                        } else if (staticIpConfigurationClassDeclaredFieldItm.getName().equals("domains")) {
                            staticIpConfigurationClassDeclaredFieldItm.set(staticIpConfigurationInstance, "");
                        } else if (staticIpConfigurationClassDeclaredFieldItm.getName().equals("dnsServers")) {
                            staticIpConfigurationClassDeclaredFieldItm.setAccessible(true);
                            staticIpConfigurationClassDeclaredFieldItm.set(staticIpConfigurationInstance, dnsServerList);
                        }

                    }

                    // Both setters are looked up among methods declared directly on the
                    // WifiConfiguration's runtime class.
                    Method wifiConfigClassSetIpAssignmentMethod = wifiConfigClass.getDeclaredMethod("setIpAssignment", ipAssignmentClass);
                    wifiConfigClassSetIpAssignmentMethod.invoke(wifiConfig, nameObjectHashMap.get("STATIC"));

                    Method wifiConfigClassSetStaticIpConfigurationMethod = wifiConfigClass.getDeclaredMethod("setStaticIpConfiguration", staticIpConfigurationClass);
                    wifiConfigClassSetStaticIpConfigurationMethod.invoke(wifiConfig, staticIpConfigurationInstance);

                    // Wi-Fi is switched off and then on again after the save, so it ends enabled.
                    wm.updateNetwork(wifiConfig);
                    wm.setWifiEnabled(false);
                    wm.setWifiEnabled(true);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if (netWorkType == NETWORK_ETHERNET) {
            EthernetUtil ethernetUtil = new EthernetUtil();
        } else {
            Log.e(TAG, "Unknown NetworkType.");
        }
    }

    /**
     * 启用或禁用以太网
     */
    public void enableEthernet(boolean enable) {
        // Looks up the ETHERNET_SERVICE name on Context and reads the private mService of the
        // manager it returns. It wraps that in a new EthernetManager and calls its start or stop
        // method depending on the flag. All reflection failures are printed only.
        try {
            Field field = Context.class.getField("ETHERNET_SERVICE");
            String ETHERNET_SERVICE = (String) field.get(null);

            Class<?> managerClz = Class.forName("android.net.EthernetManager");

            Object manager = mContext.getSystemService(ETHERNET_SERVICE);
            Log.i(TAG, "ETHERNET_SERVICE : " + ETHERNET_SERVICE);

            Field fService = managerClz.getDeclaredField("mService");
            fService.setAccessible(true);

            // 接口Interface
            Object realOb = fService.get(manager);

            // getConstructors gives no guaranteed order, so index 0 is whichever public
            // constructor comes first; it must accept a Context and the service object.
            Constructor constructor = managerClz.getConstructors()[0];

            Object eservice = constructor.newInstance(mContext, realOb);
            if (enable) {
                Method methodStart = managerClz.getDeclaredMethod("start");
                methodStart.invoke(eservice);
            } else {
                Method methodStop = managerClz.getDeclaredMethod("stop");
                methodStop.invoke(eservice);
            }
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示/隐藏导航栏
     */
    public void hideNavigationBar(boolean hide) {
        // Chooses the hide or show action from the flag and sends it as a broadcast with no extras
        // and no result.
        Intent intent = new Intent();
        if (hide) intent.setAction("QUANETIA_HIDE_NAVIGATION_BAR");
        else intent.setAction("QUANETIA_SHOW_NAVIGATION_BAR");
        mContext.sendBroadcast(intent);
    }

    /**
     * 设置为DHCP模式
     */
    public void setEthernetDHCP() {
        // Hands DHCP setup to a new EthernetUtil with this Context.
        EthernetUtil ethernetUtil = new EthernetUtil();
        ethernetUtil.setDHCPMode(mContext);
    }

    @SuppressWarnings("deprecation")
    private String intToIp(int i) {
        return (i & 0xFF) + "." + (i >> 8 & 0xFF) + "." + (i >> 16 & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    private boolean isIpv4Address(@NonNull String str) {
        Log.e(TAG, "Check String : " + str);

        char[] delimiter = {'.'};

        int last = 0;

        /* First delimiter at position */
        int pos = str.indexOf(delimiter[0]);

        boolean res = true;

        int nSection = 0;

        String subStr = null;

        while (last < str.length()) {
            // A missing next dot means the section runs to the string end; last then moves past it
            // and the loop exits.
            if (pos == -1) pos = str.length();
            subStr = str.substring(last, pos);

            try {
                int address = Integer.parseInt(subStr);

                if (address > 255 || address < 0) {
                    res = false;
                    break;
                }
            } catch (NumberFormatException nfex) {
                return false;
            }

            nSection++;

            last = (pos + 1);

            pos = str.indexOf(delimiter[0], last);
        }

        return nSection == 4 ? res : false;
    }
}

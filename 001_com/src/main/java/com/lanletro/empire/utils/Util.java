/*
 * Gathers device-control operations that all act through the single Context given at construction:
 * setting the clock and time zone, rebooting, switching ADB, the backlight and Ethernet, and
 * asking by broadcast for the navigation bar to be hidden or shown. The network helpers read a MAC
 * address from sysfs and pick the first non-loopback address that passes the dotted-quad check in
 * isIpv4Address. They can also apply a static address, either to the Wi-Fi network in use or, for
 * Ethernet, through EthernetUtil. Several operations reach framework classes, fields and methods
 * by reflection and only print failures, so callers get no error signal beyond the declared return
 * values.
 */
package com.lanletro.empire.utils;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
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

/**
 * Holds no state besides the Context, and system services are looked up on each call rather than
 * cached.
 */
@SuppressWarnings("all")
public class Util {
    private static final String TAG = "QuaneTia_DFTouch";
    /**
     * Type codes accepted by readNetInterfaceMAC and setStaticIP; any other value makes those
     * methods log and do nothing, and the MAC reader then returns null.
     */
    public static final int NETWORK_WLAN = 0;
    public static final int NETWORK_ETHERNET = 1;
    /**
     * Supplies the system services, content resolver and broadcast sender for the operations; the
     * constructor stores it as given.
     */
    private Context mContext;

    public Util (@NonNull Context context) {
        mContext = context;
    }

    /**
     * Time is milliseconds since the Unix epoch; the result is what SystemClock reports, false
     * when the clock was not changed.
     */
    public boolean setSystemTime (long time) {
        return SystemClock.setCurrentTimeMillis(time);
    }

    /**
     * Expects a time-zone ID such as "Europe/Berlin"; AlarmManager throws for an unknown ID, and
     * that exception is not caught here.
     */
    public void setTimeZone (@NonNull String timeZone) {
        ((AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE)).setTimeZone(timeZone);
    }

    /**
     * Passing null gives the reboot no reason string; when the reboot succeeds the call does not
     * return.
     */
    public void rebootDevice () {
        ((PowerManager)mContext.getSystemService(Context.POWER_SERVICE)).reboot(null);
    }

    /**
     * Maps the type code to the sysfs address file of eth0 or wlan0 and returns the file's whole
     * content unchanged, including any trailing newline. Returns null when the type is unknown or
     * the file cannot be read.
     */
    @Nullable
    public String readNetInterfaceMAC (int type) {
        String path;

        if (type == NETWORK_ETHERNET)
            path = "/sys/class/net/eth0/address";
        else if (type == NETWORK_WLAN)
            path = "/sys/class/net/wlan0/address";
        else {
            Log.e("QuaneTia_DFTouch", "Invalid parameters.");
            return null;
        }

        String result = null;
        // The file is drained in chunks of at most ten characters; read returns how many were
        // filled, so only that many are appended, and -1 ends the loop.
        char[] buffer = new char[10];
        StringBuilder builder = new StringBuilder();
        int bits = 0;

        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(path));

            while ((bits = reader.read(buffer)) != -1)
                builder.append(String.valueOf(buffer, 0, bits));

            result = builder.toString();

            Log.e("QuaneTia_DFTouch", "netInterface " + type + " : " + result);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file whether or not reading failed; reader stays
            // null when opening threw, hence the check.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Walks every interface and every address on it, skipping loopback ones, and returns the first
     * host address that isIpv4Address accepts, so IPv6 text such as "fe80::1" is passed over. The
     * order is whatever NetworkInterface yields. Returns null when nothing qualifies or
     * enumeration throws.
     */
    @Nullable
    public String readIPv4Address () {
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
                            Log.e("QuaneTia_DFTouch", "readIPv4: " + ipv4Address);

                            return ipv4Address;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        // Reached when no candidate passed; the logged value is the last non-loopback address
        // examined, or null if there was none.
        Log.e("QuaneTia_DFTouch", "Current IP, but not IPv4: " + ipv4Address);
        return null;
    }

    public void setStaticIp (int netWorkType, @NonNull String ipAddr, @NonNull String gatewayAddress, @NonNull ArrayList<String> dnsServersAddress) {
        setStaticIP(netWorkType, ipAddr, 24, gatewayAddress, dnsServersAddress);
    }

    /**
     * subnetMask is a prefix length from 0 to 32 that becomes the "/n" suffix of a CIDR address.
     * For Wi-Fi it edits the saved configuration of the network connected now and returns quietly
     * if there is none, if no network is active, or if the active one is not Wi-Fi; Ethernet goes
     * to EthernetUtil. Empty IP or gateway text, or an empty DNS list, is rejected before any
     * service is touched.
     */
    public void setStaticIP (int netWorkType, @NonNull String ipAddr, int subnetMask, @NonNull String gatewayAddress, @NonNull ArrayList<String> dnsServersAddress) {
        /* Invalid given arguments */
        if (ipAddr.equals("") || gatewayAddress.equals("") || dnsServersAddress.size() == 0) {
            Log.e("QuaneTia_DFTouch", "Invalid parameters.");
            return;
        } else if (subnetMask < 0 || subnetMask > 32) {
            Log.e("QuaneTia_DFTouch", "setStaticIp: subnet mask invoke invalid argument: " + subnetMask);
            return;
        }

        String subnetmask = "/" + subnetMask;

        if (netWorkType == NETWORK_WLAN) {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

            WifiConfiguration wifiConfig = null;
            List<WifiConfiguration> configuredNetworks = wm.getConfiguredNetworks();
            // A null list is replaced by an empty one, which leaves wifiConfig null and ends the
            // Wi-Fi path at the check further down.
            if (configuredNetworks == null) configuredNetworks = new ArrayList<>();
            for (WifiConfiguration conf : configuredNetworks) {
                // The saved entry is matched by network ID against the current connection, so only
                // the network in use is reconfigured.
                if (conf.networkId == wm.getConnectionInfo().getNetworkId()) {
                    wifiConfig = conf;
                    break;
                }
            }

            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) return;
            Log.e("QuaneTia_DFTouch", "netWorkType: " + networkInfo.getType());
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (wifiConfig == null) return;
                try {
                    Class<?> wifiConfigClass = wifiConfig.getClass();
                    Class<?> ipConfigurationClass = Class.forName("android.net.IpConfiguration");
                    Class<?> staticIpConfigurationClass = Class.forName("android.net.StaticIpConfiguration");
                    Object staticIpConfigurationInstance = staticIpConfigurationClass.newInstance();
                    // Scans the nested classes of IpConfiguration for the one named IpAssignment
                    // and indexes its enum constants by their toString text, so the STATIC value
                    // can be looked up by name later.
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
                    // LinkAddress is built through its String constructor, which parses the
                    // address/prefix text assembled above.
                    Constructor<?> linkAddressClassConstructor = linkAddressClass.getDeclaredConstructor(String.class);
                    LinkAddress linkAddress = (LinkAddress) linkAddressClassConstructor.newInstance((ipAddr + subnetmask));

                    /* Gateway and DNS */
                    InetAddress gatewayInetAddress = null;

                    ArrayList<InetAddress> dnsServerList = new ArrayList<>();
                    Class<?> inetAddressClass = Class.forName("java.net.InetAddress");
                    Constructor<?>[] inetAddressConstructors = inetAddressClass.getDeclaredConstructors();

                    Constructor<?> inetAddressConstructorItm;
                    // Each declared InetAddress constructor with three parameters is made
                    // accessible and used to build the gateway and DNS addresses; if several
                    // match, the gateway is rebuilt and every DNS entry is appended again for each
                    // one.
                    for (int i = 0, inetAddressConstructorsLength = inetAddressConstructors.length; i < inetAddressConstructorsLength; i++) {
                        inetAddressConstructorItm = inetAddressConstructors[i];

                        Log.i("QuaneTia_DFTouch", "inetAddressConstructors ParameterTypes().length:" + inetAddressConstructorItm.getParameterTypes().length);
                        if (inetAddressConstructorItm.getParameterTypes().length == 3) {
                            inetAddressConstructorItm.setAccessible(true);
                            WifiInfo wifiInfo = wm.getConnectionInfo();
                            int ipAddressInt = wifiInfo.getIpAddress();
                            Log.i("QuaneTia_DFTouch", "ipAddressInt:" + ipAddressInt);
                            String hostName = String.format(Locale.getDefault(), "%d.%d.%d.%d", (ipAddressInt & 0xff), (ipAddressInt >> 8 & 0xff), (ipAddressInt >> 16 & 0xff), (ipAddressInt >> 24 & 0xff));
                            Log.i("QuaneTia_DFTouch", "hostName:" + hostName);

                            // Needs four dot-separated parts. Fewer raise
                            // ArrayIndexOutOfBoundsException and non-numeric parts
                            // NumberFormatException; both are caught below, ending the whole
                            // change. Extra parts are ignored, and a part above 255 wraps, so 300
                            // becomes 44.
                            String[] gatewayAddressParts = gatewayAddress.split("\\.");
                            // Each dotted part is narrowed to a byte, so 192 is stored as -64 with
                            // the same bit pattern.
                            byte[] gatewayAddressByte = {(byte) Integer.parseInt(gatewayAddressParts[0]), (byte) Integer.parseInt(gatewayAddressParts[1]), (byte) Integer.parseInt(gatewayAddressParts[2]), (byte) Integer.parseInt(gatewayAddressParts[3])};
                            gatewayInetAddress = (InetAddress) inetAddressConstructorItm.newInstance(2, gatewayAddressByte, hostName);

                            /* Set backup DNS */
                            for (String dnsServerAddrItm : dnsServersAddress) {
                                // Every DNS string goes through the same four-part parsing as the
                                // gateway, and the list keeps the caller's order.
                                String[] dnsServerAddressParts = dnsServerAddrItm.split("\\.");
                                byte[] dnsServerAddressByte = {(byte) Integer.parseInt(dnsServerAddressParts[0]), (byte) Integer.parseInt(dnsServerAddressParts[1]), (byte) Integer.parseInt(dnsServerAddressParts[2]), (byte) Integer.parseInt(dnsServerAddressParts[3])};
                                InetAddress dnsServerInetAddressItm = (InetAddress) inetAddressConstructorItm.newInstance(2, dnsServerAddressByte, hostName);

                                dnsServerList.add(dnsServerInetAddressItm);
                            }
                        }
                    }

                    Class sic = (Class<?>) staticIpConfigurationClass;

                    // Fields of StaticIpConfiguration are matched by name, so any field not named
                    // here keeps its default value; only dnsServers is made accessible before
                    // being set.
                    final Field[] staticIpConfigurationClassDeclaredFields = sic.getDeclaredFields();
                    final int claLength = staticIpConfigurationClassDeclaredFields.length;
                    for (int i = 0; i < claLength; i++) {
                        Field staticIpConfigurationClassDeclaredFieldItm = staticIpConfigurationClassDeclaredFields[i];
                        Log.e("QuaneTia_DFTouch", "staticIpConfigInstance Fields:" + staticIpConfigurationClassDeclaredFieldItm.getName());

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

                    // The STATIC IpAssignment and the filled StaticIpConfiguration are applied
                    // through setters declared on WifiConfiguration's runtime class, looked up
                    // with the parameter types loaded above.
                    Method wifiConfigClassSetIpAssignmentMethod = wifiConfigClass.getDeclaredMethod("setIpAssignment", ipAssignmentClass);
                    wifiConfigClassSetIpAssignmentMethod.invoke(wifiConfig, nameObjectHashMap.get("STATIC"));

                    Method wifiConfigClassSetStaticIpConfigurationMethod = wifiConfigClass.getDeclaredMethod("setStaticIpConfiguration", staticIpConfigurationClass);
                    wifiConfigClassSetStaticIpConfigurationMethod.invoke(wifiConfig, staticIpConfigurationInstance);

                    // The edited configuration is saved, then Wi-Fi is switched off and back on in
                    // that order, so it ends enabled and reconnects under the saved settings.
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
            // The subnet is handed on as the "/n" text, not as a number.
            EthernetUtil ethernetUtil = new EthernetUtil();
            ethernetUtil.setStaticIp(mContext, ipAddr, subnetmask, gatewayAddress, dnsServersAddress);
        } else {
            Log.e("QuaneTia_DFTouch", "Unknown NetworkType.");
        }
    }

    /**
     * Writes the global ADB setting as 1 or 0, then runs setprop to set the persistent USB
     * configuration to MTP with or without ADB. The return value reflects only the settings write;
     * the exec is not waited on and its failure is only printed.
     */
    public boolean enableADB (boolean enable) {
        boolean ret = Settings.Global.putInt(mContext.getContentResolver(), Settings.Global.ADB_ENABLED, enable ? 1 : 0);
        try {
            if (enable)
                Runtime.getRuntime().exec("setprop persist.sys.usb.config mtp,adb");
            else
                Runtime.getRuntime().exec("setprop persist.sys.usb.config mtp");
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.e(TAG, "ADB enable: " + enable + " -Ret: " + ret);

        return ret;
    }

    /**
     * Accepts 0 to 255 and calls setBacklightBrightness, declared on the PowerManager's runtime
     * class, by reflection; out-of-range values are logged and ignored, and a missing method is
     * only printed.
     */
    public void setScreenBrightness (int brightness) {
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        Class pmClass =  pm.getClass();

        if (brightness < 0 || brightness > 255) {
            Log.e(TAG, "Invalid parameters, out of brightness's range.");
            return;
        }

        try {
            Method method = pmClass.getDeclaredMethod("setBacklightBrightness", int.class);
            method.invoke(pm, brightness);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the ETHERNET_SERVICE name from Context by reflection and takes the private mService of
     * the manager it returns. It builds a fresh EthernetManager around the Context and that
     * service with the first public constructor, then calls setEthernetEnabled on it. Java does
     * not order getConstructors results, so index 0 is whichever comes first; failures are printed
     * only.
     */
    public void enableEthernet (boolean enable) {
        try {
            Field field = Context.class.getField("ETHERNET_SERVICE");
            String ETHERNET_SERVICE = (String)field.get(null);

            Class<?> managerClz = Class.forName("android.net.EthernetManager");

            Object manager = mContext.getSystemService(ETHERNET_SERVICE);
            Log.i(TAG, "ETHERNET_SERVICE : " + ETHERNET_SERVICE);

            Field fService = managerClz.getDeclaredField("mService");
            fService.setAccessible(true);

            // 接口Interface
            Object realOb = fService.get(manager);

            Constructor constructor = managerClz.getConstructors()[0];

            Object eservice = constructor.newInstance(mContext, realOb);
            Method methodSetEnable = managerClz.getDeclaredMethod("setEthernetEnabled", boolean.class);
            methodSetEnable.invoke(eservice, enable);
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
     * Sends a broadcast with no extras whose action names the wanted state; it returns at once and
     * gets nothing back.
     */
    public void hideNavigationBar (boolean hide) {
        Intent intent = new Intent();
        if (hide) intent.setAction("QUANETIA_HIDE_NAVIGATION_BAR");
        else intent.setAction("QUANETIA_SHOW_NAVIGATION_BAR");
        mContext.sendBroadcast(intent);
    }

    /**
     * Creates an EthernetUtil for this single call and asks it to switch to DHCP using this
     * Context.
     */
    public void setEthernetDHCP() {
        EthernetUtil ethernetUtil = new EthernetUtil();
        ethernetUtil.setDHCPMode(mContext);
    }

    @SuppressWarnings("deprecation")
    private String intToIp(int i) {
        return (i & 0xFF) + "." + (i >> 8 & 0xFF) + "." + (i >> 16 & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    private boolean isIpv4Address (@NonNull String str) {
        Log.e(TAG, "Check String isIPv4 : " + str);

        char[] delimiter = {'.'};

        int last = 0;

        /* First delimiter at position */
        int pos = str.indexOf(delimiter[0]);

        boolean res = true;

        int nSection = 0;

        String subStr = null;

        // When no further dot exists, pos becomes the string length, so the last section runs to
        // the end; moving last past pos then ends the loop.
        while (last < str.length()) {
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

            nSection ++;

            last = (pos + 1);

            pos = str.indexOf(delimiter[0], last);
        }

        return nSection == 4 ? res : false;
    }
}

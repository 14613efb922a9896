/*
 * Tracks whether the device is online over Ethernet or Wi-Fi and publishes each status change as
 * an event, and also reads and writes Ethernet address settings. Four static flags (online, DNS
 * error, server error, DHCP error) are shared by every instance. Each of their setters calls
 * notifyListeners on a real change, which builds a NetworkStatus from getNetworkType and
 * checkConnection and publishes it through PresenterFactory. An instance built with a Context
 * registers broadcast receivers and reads Ethernet state at once; later broadcasts drive
 * getEthInfo or handleEtherStateChange, which fall back to Wi-Fi when Ethernet is disconnected.
 * When the platform reports no active network, getNetworkStatusManually decides from root ifconfig
 * output and sysfs operstate files.
 */
package com.lanletro.empire.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.EthernetManager;
import android.net.IpConfiguration.IpAssignment;
import android.net.LinkAddress;
import android.net.NetworkInfo;
import android.net.StaticIpConfiguration;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.SystemProperties;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lanletro.empire.AppConstants;
import com.lanletro.empire.AppContext;
import com.lanletro.empire.events.NetworkStatusEvent;
import com.lanletro.empire.events.WIFIStateChangeEvent;
import com.lanletro.empire.models.EthernetConfiguration;
import com.lanletro.empire.models.NetworkStatus;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.receivers.WifiScanReceiver;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NetworkUtilities {

    private static final String TAG = "NetworkUtilities";
    private Context mContext;
    /**
     * Stays null after the no-argument constructor, so getEthInfo then does nothing;
     * getEthernetIpAddress fetches it again when it is null.
     */
    private EthernetManager mEthManager;
    /**
     * Broadcast actions that mReceiver switches on; registerReceiver subscribes to both.
     */
    final private String SETTING_ETHERNETSET = "com.setting.ethernetset";
    final private String ETHERNET_STATE_CHANGED = "android.net.ethernet.ETHERNET_STATE_CHANGED";
    private static final String ETHER_USE_STATIC_IP_KEY = "ethernet_use_static_ip";
    /**
     * Ethernet connect states, compared with getEthernetConnectState() and with the
     * "ethernet_state" broadcast extra.
     */
    private static final int ETHER_STATE_DISCONNECTED = 0;
    private static final int ETHER_STATE_CONNECTING = 1;
    private static final int ETHER_STATE_CONNECTED = 2;
    /**
     * Holds whichever IntentFilter was registered last; registerReceiver reuses it for two
     * successive registrations.
     */
    private IntentFilter mInflater = null;
    /**
     * Guards resetWifi so that a run of "no active network" reports resets Wi-Fi only once, until
     * a network appears or Ethernet connects and clears it.
     */
    private boolean isReseting;
    /**
     * Callback stored by enableDHCPSettings and run once the delayed DHCPTask executes.
     */
    private DHCPCompleteHandler handler;

    /**
     * Static flags shared by all instances; checkConnection reads them to decide the published
     * status.
     */
    private static boolean isInternetError;
    private static boolean isServerError;
    private static boolean isOnline;

    private static boolean isDNSError;

    private static boolean isDHCPError;

    /**
     * Host name that verifyDNS resolves; while it is null a fixed default host is used instead.
     */
    private static String dnsCheckURl;

    /**
     * Assigned by resetWifi only; disableWifi and registerWifiScanReceiver use local variables of
     * the same name.
     */
    private static WifiManager wifi;

    /*******
     * Eth Module Methods
     *************************/

    static {

        try {
            // Backs every native return* method; a load failure is only logged, so a later native
            // call then throws UnsatisfiedLinkError.
            System.loadLibrary("network");
        } catch (Throwable e) {
            Log.d(TAG, "load library exp : " + e.getMessage());
        }
    }

    /*******
     * Eth Module Methods
     *************************/

    public NetworkUtilities() {
    }

    public NetworkUtilities(Context context) {
        // mContext must be set before registerReceiver runs, because both registration and
        // unregistration go through it.
        mContext = context;
        mEthManager = (EthernetManager) AppContext.getAppContext().getSystemService(Context.ETHERNET_SERVICE);

        // Registration comes before the first status read, so broadcasts arriving afterwards
        // trigger a fresh read through networkReceiver.
        registerReceiver();
        getNetworkStatus();

    }

    public static void disableWifi(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Only turns Wi-Fi off when it is on, so a second call does nothing.
        if (wifi.isWifiEnabled()) {
            Log.d(TAG, "WIFI DISABLED!");
            wifi.setWifiEnabled(false);
        }
    }


    /**
     * Reads the static-IP toggle written by insertStaticValueToDb and updateStaticIPValueInDb; it
     * is "0" when never set and "" if reading preferences throws, and only "1" counts as static in
     * getNetworkStatusManually.
     */
    public static String returnStaticValueFromDb(Context context) {

        String b = "";

        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            b = sp.getString("ethernet_use_static_ip", "0");

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "returnStaticValueFromDb " + "ethernet_use_static_ip = " + b);
        return b;
    }

    private static void getNetworkStatusManually() {

        try {
            Log.e("NETWORK", "Active Network Null. Issuing command");
            String data = AppConstants.runAsRoot("ifconfig");
            // When neither interface name appears, or the command throws, the online flag keeps
            // its previous value.
            if (data.contains("eth0") || data.contains("wlan0")) {
                String[] blocks = data.split("\\r?\\n");
                boolean online = false;

                if (blocks.length > 1 && blocks[1] != null) {

                    // checkOnline comes last in the condition, so the two root shell reads only
                    // happen after the text test has passed.
                    if (blocks[1].contains("UP") && !blocks[1].contains("0.0.0.0/0") && checkOnline()) { //Case 1
                        Log.d("NETWORK", "Case 1: Contains UP ");
                        NetworkUtilities.setDHCPError(false);
                        online = true;
                        Log.d("NETWORK", "NETWORK_UTILITIES:  setOnline: " + online);
                    } else if (blocks.length > 4 && blocks[4].contains("UP") && !blocks[4].contains("0.0.0.0/0")
                            && checkOnline()) { //case 2
                        Log.d("NETWORK", "Case 2: blocks length > 4 & contains UP ");
                        NetworkUtilities.setDHCPError(false);
                        online = true;
                        Log.d("NETWORK", "NETWORK_UTILITIES:  setOnline: " + online);
                    } else if (blocks[1].contains("0.0.0.0/0") && (blocks.length < 5 || blocks[4].contains("0.0.0.0/0")) &&
                            returnStaticValueFromDb(AppContext.getAppContext()).equals("1")) { //Case 3
                        // With a static address configured, an unaddressed interface line is not
                        // treated as failure; reachability comes from the operstate files alone.
                        online = checkOnline();


                        Log.d("NETWORK", "Case 3: blocks[1] contains 0.0.0.0.0/0 & blocks length < 5 | blocks[4] contains 0.0.0.0.0/0 static value from db  ");
                        Log.d("NETWORK", "NETWORK_UTILITIES:  setOnline: " + online);
                    } else if (blocks[1].contains("0.0.0.0/0") && (blocks.length < 5 || blocks[4].contains("0.0.0.0/0"))) { //Case 4
                        // Only logged; online stays false on this path.
                        boolean interfaceOnline = checkOnline();


                        Log.d("NETWORK", "Case 4:  blocks[1] contains 0.0.0.0.0/0 & blocks length < 5 | blocks[4] contains 0.0.0.0.0/0");
                        Log.d("NETWORK", "NETWORK_UTILITIES:  setOnline: " + interfaceOnline);
                        SharedPreferences sharedPreferences = AppContext.getApplication().getSharedPreferences
                                ("IPV4", 0);
                        // The preference defaults to true, so when no DHCP mode was ever stored
                        // the case is reported as a DHCP error.
                        boolean isDHCP = sharedPreferences.getBoolean("DHCP", true);
                        NetworkUtilities.setDHCPError(isDHCP);
                    }

                }
                // setOnline publishes only if the value actually changed.
                NetworkUtilities.setOnline(online);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "getNetworkStatusManually exp: " + ex.getMessage());
        }
    }

    /**
     * Reads only the static flags and does no I/O. Offline wins over everything; any of the DNS,
     * server or DHCP error flags maps to SERVER_ERROR; otherwise the status is CONNECTED.
     */
    public static Constants.CONNECTIVITY_STATUS checkConnection() {
        if (!isOnline()) {
            Log.d("network", "isOffline" + isOnline());
            return Constants.CONNECTIVITY_STATUS.NOT_CONNECTED;
        } else {
            Log.d("network", "connected");
        }

        if (isDNSError()) {
            Log.d("network", "isDNSError");
            return Constants.CONNECTIVITY_STATUS.SERVER_ERROR;
        }

        if (isServerError()) {
            Log.d("network", "isServerError");
            return Constants.CONNECTIVITY_STATUS.SERVER_ERROR;
        }
        if (isDHCPError()) {
            Log.d("network", "isDHCPError");
            return Constants.CONNECTIVITY_STATUS.SERVER_ERROR;
        }

        return Constants.CONNECTIVITY_STATUS.CONNECTED;
    }

    /**
     * Reads the operstate of eth0 and wlan0 through a root shell and returns true when eth0 is not
     * "down", when wlan0 is not "down", or when the wlan0 read is empty. For example, eth0 "down"
     * with wlan0 "up" gives true, and both "down" gives false. An empty eth0 read counts as up,
     * and any exception gives false.
     */
    private static boolean checkOnline() {

        boolean ethUp = false;
        boolean wifiUp = false;

        try {
            String data1 = AppConstants.runAsRoot("cat /sys/class/net/eth0/operstate");
            Log.d("NETWORK", "checkOnline: data1: " + data1);

            if (data1.contains("down")) {
                wifiUp = false;
            } else {
                ethUp = true;
            }
            Log.d("NETWORK", "checkOnline: ethoup: " + ethUp);

            String data2 = AppConstants.runAsRoot("cat /sys/class/net/wlan0/operstate");
            Log.d("NETWORK", "checkOnline: data2: " + data2);
            // ethUp affects the result only through this condition, so Ethernet being up makes the
            // method return true whatever wlan0 reports.
            if (ethUp || !(data2.contains("down")) || data2.isEmpty()) {
                wifiUp = true;
            } else {
                wifiUp = false;
            }

            return wifiUp;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Resolves the check host and writes isDNSError directly, so unlike setDNSError it publishes
     * no event and does not re-run the manual probe.
     */
    private static void verifyDNS() {
        String url;
        if (getDnsCheckURl() == null) {
            url = "google.com";
        } else {
            url = getDnsCheckURl();
        }

        InetAddress serverAddr = null;

        try {
            serverAddr = InetAddress.getByName(url);
            isDNSError = false;
        } catch (UnknownHostException e) {
            isDNSError = true;
        }
    }

    public static boolean isDHCPError() {
        return isDHCPError;
    }

    /**
     * Repeating the current value does nothing, so callers may set it on every check without
     * flooding listeners with events.
     */
    public static void setDHCPError(boolean dHCPSetting) {

        Log.d(TAG, "setDHCPError");
        if (isDHCPError != dHCPSetting) {
            isDHCPError = dHCPSetting;
            notifyListeners();
        }
    }


    /**
     * Reads the first line of the wlan0 address, trimmed but kept in its original case. If that is
     * empty or fails, it reads the eth0 address file, uppercases it and keeps 17 characters, the
     * length of "AA:BB:CC:DD:EE:FF". If the file is shorter than 17 characters, substring throws
     * and "" is returned.
     */
    public static String getMacAddress(Context context) {
        String mac_s = "";
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            String line = "";
            // Stops at the first non-null line; an empty stream makes readLine return null at once
            // and leaves mac_s as "".
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    mac_s = line.trim();
                    break;
                }
            }

        } catch (Exception ex) {
            Log.e("----->NetInfoManager", "getMacAddress:" + ex.toString());
        }
        if (mac_s == null || "".equals(mac_s)) {
            try {

                String mac = loadFileAsString("/sys/class/net/eth0/address")
                        .toUpperCase().substring(0, 17);
                return mac;


            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("----->NetInfoManager", "getMacAddress:" + ex.toString());
            }
        }
        return mac_s;
    }

    private static String loadFileAsString(String fileName) throws Exception {
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    /**
     * Reads 4096-character chunks until read returns -1, so files of any length are gathered in
     * full.
     */
    private static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

    public static boolean isDNSError() {
        return isDNSError;
    }

    /**
     * On a real change, re-runs the manual probe before publishing, so the event reflects a fresh
     * online state; the probe's own setters may publish further events first.
     */
    public static void setDNSError(boolean dnsError) {
        if (isDNSError != dnsError) {
            isDNSError = dnsError;
            /**
             * After changing DNS error check status
             */
            getNetworkStatusManually();
            notifyListeners();
        }

    }

    public static boolean isOnline() {
        return isOnline;
    }

    /**
     * Duplicate values are ignored, so only transitions reach PresenterFactory.
     */
    public static void setOnline(boolean online) {
        if (isOnline != online) {
            Log.i("Network Status", "" + online);
            isOnline = online;
            notifyListeners();
        }
    }

    public static boolean isServerError() {
        return isServerError;
    }

    /**
     * Same order as setDNSError: the manual probe runs first, then the combined status is
     * published.
     */
    public static void setServerError(boolean serverError) {
        if (isServerError != serverError) {
            isServerError = serverError;
            /**
             * After changing server error check status
             */
            getNetworkStatusManually();
            notifyListeners();

        }
    }

    public static boolean isInternetError() {
        return isInternetError;
    }

    /**
     * Builds a new status on every call: the type comes from the stored "network_type" preference
     * and the status from checkConnection over the current flags.
     */
    private static void notifyListeners() {
        Log.d("NetworkUtilities", "notifyListeners");
        NetworkStatus networkStatus = new NetworkStatus();
        networkStatus.setNetworkType(getNetworkType()); // this function is not add value to sharedpreference data
        networkStatus.setStatus(checkConnection());
        NetworkStatusEvent event = new NetworkStatusEvent();
        event.setNetworkStatus(networkStatus);
        PresenterFactory.INSTANCE.publishEvent(event);
    }

    /**
     * Publishes the current status without changing any flag, for callers that need an event even
     * when nothing changed.
     */
    public static void fireNotification() {
        notifyListeners();
    }

    public static String getDnsCheckURl() {
        return dnsCheckURl;
    }

    /**
     * Takes effect on the next verifyDNS call and publishes nothing.
     */
    public static void setDnsCheckURl(String dnsCheckURl) {
        NetworkUtilities.dnsCheckURl = dnsCheckURl;
    }

    /**
     * A stored "network_type" of true maps to TYPE_WIFI; false or unset maps to TYPE_ETHERNET.
     * updateNetworkType, handleEtherStateChange and saveEthernetConnection write this preference.
     */
    public static int getNetworkType() {
        Log.d("NetworkUtilities", "getNetworkType");
        SharedPreferences
                connectionSP = AppContext.getAppContext().getSharedPreferences("last_connection_file", Context.MODE_PRIVATE);
        boolean networkType = connectionSP.getBoolean("network_type", false);
        Log.d("NetworkUtilities", "getNetworkType :" + networkType);
        if (networkType)
            return ConnectivityManager.TYPE_WIFI;
        else
            return ConnectivityManager.TYPE_ETHERNET;

    }

    public String getEthernetIpAddress() {
        Log.d(TAG, "getEthernetIPAddress");
        if (null == mEthManager)
            mEthManager = (EthernetManager) AppContext.getAppContext().getSystemService(Context.ETHERNET_SERVICE);
        EthernetConfiguration conf = null;
        IpAssignment mode = mEthManager.getConfiguration()
                .getIpAssignment();
        Log.d(TAG, "getEthernetIPAddress mode:" + mode);
        Log.d(TAG, "getEthernetIPAddress state:" + mEthManager.getEthernetConnectState());
        if (mEthManager.getEthernetConnectState() != ETHER_STATE_DISCONNECTED) {
            if (mode == IpAssignment.DHCP) {
                // if mode is DHCP, read ip address, netmask, gateway and dns
                // from the dhcp system properties
                conf = getEthInfoFromDHCP();

            } else if (mode == IpAssignment.STATIC) {
                conf = getEthInfoFromStaticIp();

            }
        }

        if (conf != null) {
            Log.d(TAG, "getEthernetIPAddress ip: " + conf.getIpAddress());
            return conf.getIpAddress();
        }

        return "";
    }

    /**
     * Implemented in the library loaded by the static block. The Eth0 and Net variants are two
     * alternative sources, and the getters below choose between them using returnDHCPStatus().
     */
    public native String returnEth0IpAddress();

    public native String returnEth0Mask();

    public native String returnEth0DNS1();

    public native String returnEth0DNS2();

    public native String returnEth0GateWay();

    public native String returnNetIpAddress();

    public native String returnNetMask();

    public native String returnNetDNS1();

    public native String returnNetDNS2();

    public native String returnNetGateway();

    public native String returnDHCPStatus();

    /**
     * When DHCP reports "failed", the Net mask is preferred, falling back to the Eth0 mask if it
     * is empty; in every other state the Eth0 mask is returned.
     */
    public String getMask() {

        if (returnDHCPStatus().equals("failed")) {

            if (returnNetMask().isEmpty())
                return returnEth0Mask();
            else
                return returnNetMask();
        }
        return returnEth0Mask();
    }

    /**
     * Same choice as getMask but with no fallback, so a failed DHCP state can return an empty Net
     * value.
     */
    public String getEthernetDNS1() {

        if (returnDHCPStatus().equals("failed"))
            return returnNetDNS1();
        else
            return returnEth0DNS1();

    }

    public String getEthernetDNS2() {
        if (returnDHCPStatus().equals("failed"))
            return returnNetDNS2();
        else
            return returnEth0DNS2();
    }

    /**
     * Ignores the DHCP status: the Net gateway is used unless it is empty, and then the Eth0
     * gateway is used.
     */
    public String getEthernetGateway() {
        if (returnNetGateway().isEmpty())
            return returnEth0GateWay();
        else
            return returnNetGateway();
    }

    /***** Begin: Static ip configurations ************/

    public String returnGatewayFromDb() {

        String b = "";

        try {
            // Runs sqlite3 on the system settings database through a root shell and selects one
            // named value; the raw shell output is returned as is, or "" if the command throws.
            // The other *FromDb readers below follow the same pattern with other names.
            b = AppConstants.runAsRoot("sqlite3 /data/data/com.android.providers.settings/databases/settings.db; \n" +
                    "select value from system where name='ethernet_static_gateway'; \n");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public String returnDns1FromDb() {

        String b = "";

        try {
            // Same query pattern as returnGatewayFromDb, for ethernet_static_dns1.
            b = AppConstants.runAsRoot("sqlite3 /data/data/com.android.providers.settings/databases/settings.db; \n" +
                    "select value from system where name='ethernet_static_dns1'; \n");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public String returnDns2FromDb() {

        String b = "";

        try {
            // Same query pattern, for ethernet_static_dns2.
            b = AppConstants.runAsRoot("sqlite3 /data/data/com.android.providers.settings/databases/settings.db; \n" +
                    "select value from system where name='ethernet_static_dns2'; \n");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public String returnIPFromDb() {

        String b = "";

        try {
            // Same query pattern, for ethernet_static_ip.
            b = AppConstants.runAsRoot("sqlite3 /data/data/com.android.providers.settings/databases/settings.db; \n" +
                    "select value from system where name='ethernet_static_ip'; \n");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public String returnNetmaskFromDb() {

        String b = "";

        try {
            // Same query pattern, for ethernet_static_netmask.
            b = AppConstants.runAsRoot("sqlite3 /data/data/com.android.providers.settings/databases/settings.db; \n" +
                    "select value from system where name='ethernet_static_netmask'; \n");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public void insertStaticValueToDb(String value, Context context) {

        // Stores the toggle in default SharedPreferences rather than in the settings database;
        // apply() writes it to disk asynchronously, but returnStaticValueFromDb sees the new value
        // at once.
        Log.d(TAG, "insertStaticValueToDb " + "ethernet_use_static_ip = " + value);
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            sp.edit().putString("ethernet_use_static_ip", value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escapeSqlValue(String value) {
        // For example, "it's" becomes "it''s". A null value stays null, and string concatenation
        // then puts the text "null" between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Adds a new row through the root sqlite3 shell. Use the update* methods when the name already
     * has a row, because an UPDATE changes only existing rows and does nothing for a name never
     * inserted.
     */
    public void insertIPToDb(String value) {

        try {
            AppConstants.runAsRoot("sqlite3 /data/data/com.android.providers.settings/databases/settings.db; \n" +
                    "insert into system(name, value) values('ethernet_static_ip', '" + escapeSqlValue(value) + "'); \n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same insert pattern as insertIPToDb, for the static gateway.
     */
    public void insertGatewayToDb(String value) {

        try {
            AppConstants.runAsRoot("sqlite3 /data/data/com.android.providers.settings/databases/settings.db; \n" +
                    "insert into system(name, value) values('ethernet_static_gateway', '" + escapeSqlValue(value) + "'); \n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same insert pattern, for the first static DNS server.
     */
    public void insertDns1ToDb(String value) {

        try {
            AppConstants.runAsRoot("sqlite3 /data/data/com.android.providers.settings/databases/settings.db; \n" +
                    "insert into system(name, value) values('ethernet_static_dns1', '" + escapeSqlValue(value) + "'); \n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same insert pattern, for the second static DNS server.
     */
    public void insertDns2ToDb(String value) {

        try {
            AppConstants.runAsRoot("sqlite3 /data/data/com.android.providers.settings/databases/settings.db; \n" +
                    "insert into system(name, value) values('ethernet_static_dns2', '" + escapeSqlValue(value) + "'); \n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same insert pattern, for the static netmask.
     */
    public void insertNetmaskToDb(String value) {

        try {
            AppConstants.runAsRoot("sqlite3 /data/data/com.android.providers.settings/databases/settings.db; \n" +
                    "insert into system(name, value) values('ethernet_static_netmask', '" + escapeSqlValue(value) + "'); \n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same preference key as insertStaticValueToDb and differs from it only in logging.
     */
    public void updateStaticIPValueInDb(String value, Context context) {

        try {

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            sp.edit().putString("ethernet_use_static_ip", value).apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateIPInDb(String value) {

        try {
            // Changes only rows whose name matches, so it has no effect until insertIPToDb has
            // created the row.
            AppConstants.runAsRoot("sqlite3 /data/data/com.android.providers.settings/databases/settings.db; \n" +
                    "update system set value='" + escapeSqlValue(value) + "' where name='ethernet_static_ip'; \n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateNetmaskInDb(String value) {

        try {
            // Same update pattern as updateIPInDb, for the netmask row.
            AppConstants.runAsRoot("sqlite3 /data/data/com.android.providers.settings/databases/settings.db; \n" +
                    "update system set value='" + escapeSqlValue(value) + "' where name='ethernet_static_netmask'; \n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateGatewayInDb(String value) {

        try {
            // Same update pattern, for the gateway row.
            AppConstants.runAsRoot("sqlite3 /data/data/com.android.providers.settings/databases/settings.db; \n" +
                    "update system set value='" + escapeSqlValue(value) + "' where name='ethernet_static_gateway'; \n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateDNS1InDb(String value) {

        try {
            // Same update pattern, for the first DNS row.
            AppConstants.runAsRoot("sqlite3 /data/data/com.android.providers.settings/databases/settings.db; \n" +
                    "update system set value='" + escapeSqlValue(value) + "' where name='ethernet_static_dns1'; \n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateDNS2InDb(String value) {

        try {
            // Same update pattern, for the second DNS row.
            AppConstants.runAsRoot("sqlite3 /data/data/com.android.providers.settings/databases/settings.db; \n" +
                    "update system set value='" + escapeSqlValue(value) + "' where name='ethernet_static_dns2'; \n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setEth0DNS1(String value) {

    }

    /***** Eth Module Methods End *************************/

    public String getSubNetMask() {

        // Same choice as getMask, but with no fallback to the Eth0 mask when the Net mask is
        // empty.
        if (returnDHCPStatus().equals("failed")) return returnNetMask();
        else return returnEth0Mask();
    }

    /**
     * Stores the handler, then fires DHCPTask once after 6500 ms on a new Timer thread. A second
     * call before the delay ends replaces the handler, so both scheduled runs call the newer one.
     */
    public void enableDHCPSettings(DHCPCompleteHandler handler) {
        this.handler = handler;
        AppConstants.logInfo("Executing: enableDHCPSettings");
        DHCPTimerTask timerTask = new DHCPTimerTask();
        Timer timer = new Timer();
        timer.schedule(timerTask, 6500);
    }

    /**
     * One-shot task: cancel() keeps this task from running again on its Timer.
     */
    private class DHCPTimerTask extends TimerTask {
        @Override
        public void run() {
            new DHCPTask().execute();
            cancel();
        }
    }

    /**
     * continueWithDHCPSettings runs in doInBackground, so the handler's onComplete runs off the
     * main thread.
     */
    private class DHCPTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            continueWithDHCPSettings();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        /**
         * params[0] is a shell command run as root, and params[1] is the EditText that shows its
         * output; onPostExecute writes that text on the main thread.
         */
        private class StaticDBTask extends AsyncTask<Object, Void, String> {
            private EditText textField;

            @Override
            protected String doInBackground(Object... params) {
                String b = "";
                // Kept in a field so onPostExecute can reach it; the cast throws if params[1] is
                // not an EditText.
                textField = (EditText) params[1];
                try {
                    b = AppConstants.runAsRoot((String) params[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return b;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.i("Network Task", "Setting UpdateTimeResult : " + s);

                textField.setText(s);
            }
        }
    }

    /**
     * Does nothing when no handler has been set.
     */
    private void continueWithDHCPSettings() {

        if (handler != null)
            handler.onComplete();
    }

    void test() {

    }

    public interface NetworkListener {
        void onNetworkStatusChanged();
    }

    /**
     * Called once for each enableDHCPSettings call after its delay, on a background thread.
     */
    public interface DHCPCompleteHandler {
        public void onComplete();
    }


    /***** Network Receiver Begin ************/

    private enum NetworkConfig {
        static_ip,
        dhcp,
        not_connected
    }

    /**
     * Static entry that asks ConnectivityManager first. With no active network, or one that is not
     * connected, the flags come from the root-shell manual probe; a connected network clears the
     * DHCP error and sets online to true. The returned value is the shared online flag after these
     * updates.
     */
    public static boolean checkNetworkStatus() {
        Log.i("NETWORK", "Network Status Changed");
        ConnectivityManager connectivityManager =
                (ConnectivityManager) AppContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            getNetworkStatusManually();
        } else {
            boolean isOnline = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
            Log.d("NETWORK", "getNetworkStatus : setOnline: " + isOnline);
            if (isOnline) {
                NetworkUtilities.setDHCPError(false);
            } else {
                getNetworkStatusManually();
                // Returns before setOnline, so on this path the manual probe alone decides the
                // online flag.
                return NetworkUtilities.isOnline();
            }
            NetworkUtilities.setOnline(isOnline);
        }
        verifyConnection();
        return NetworkUtilities.isOnline();
    }

    private static void verifyConnection() {
        if (!isOnline()) {
        }
    }

    /**
     * Any connectivity broadcast re-reads the Ethernet state, which in turn falls back to Wi-Fi
     * when Ethernet is down.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            getNetworkStatus();
        }
    };

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d(TAG, "onReceive:" + intent.getAction());
            switch (intent.getAction()) {

                case ETHERNET_STATE_CHANGED:
                    // A missing extra gives -1, which hits the default branch of
                    // handleEtherStateChange and changes nothing.
                    int state = intent.getIntExtra("ethernet_state", -1);
                    Log.d(TAG, "ethernet state changed :" + state);
                    // handleEtherState only logs; the state change itself is handled by the next
                    // line.
                    handleEtherState(mEthManager.getEthernetIfaceState());
                    handleEtherStateChange(state);
                    break;
                case SETTING_ETHERNETSET:
                    Log.d(TAG, "ethernet setting:"
                            + intent.getIntExtra("code", -1));
                    intent.getIntExtra("code", -1);
                    break;
            }
            if (intent != null)
                Log.d(TAG, "code : " + intent.getIntExtra("code", -1) + " txt : "
                        + intent.getStringExtra("txt"));
        }
    };

    /**
     * Registers networkReceiver for connectivity changes and mReceiver under two separate filters.
     * An exception is only logged, so registration can end partway through.
     */
    public void registerReceiver() {
        Log.d(TAG, "registerReceiver");
        try {
            mContext.registerReceiver(networkReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mInflater = new IntentFilter(SETTING_ETHERNETSET);
            mContext.registerReceiver(mReceiver, mInflater);
            mInflater = new IntentFilter(ETHERNET_STATE_CHANGED);
            mContext.registerReceiver(mReceiver, mInflater);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            Log.d(TAG, "registerReceiver error");
        }

    }

    /**
     * A single unregisterReceiver call removes every filter registered for a receiver, including
     * both of mReceiver's; unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    public void unregisterReceiver() {
        Log.d(TAG, "unregisterReceiver");
        if (mContext != null && mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }

        if (mContext != null && networkReceiver != null) {
            mContext.unregisterReceiver(networkReceiver);
        }
    }

    /**
     * 1 is logged as enabled and every other value as disabled; nothing else depends on it.
     */
    private void handleEtherState(int state) {
        if (state == 1) {
            Log.d(TAG, "ethernet is enabled");
        } else {
            Log.d(TAG, "ethernet is disabled");
        }
    }

    /**
     * DISCONNECTED records connection_status false and falls back to Wi-Fi; CONNECTING changes
     * nothing; CONNECTED records Ethernet as the connected type, sets online and disables the
     * Wi-Fi scan receiver.
     */
    private void handleEtherStateChange(int state) {
        Log.d(TAG, "handleEtherStateChange " + state);
        SharedPreferences connectionSP = AppContext.getAppContext().getSharedPreferences("last_connection_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor connectionSPEditor = connectionSP.edit();
        switch (state) {
            case ETHER_STATE_DISCONNECTED:
                Log.i(TAG, "ETHER_STATE_DISCONNECTED");
                connectionSPEditor.putBoolean("connection_status", false);
                connectionSPEditor.apply();
                getWifiConnectionInfo();
                break;

            case ETHER_STATE_CONNECTING:
                Log.i(TAG, " ETHER_STATE_CONNECTING");
                break;

            case ETHER_STATE_CONNECTED:
                Log.i(TAG, " ETHER_STATE_CONNECTED");
                connectionSPEditor.putBoolean("connection_status", true);
                // false here is what getNetworkType reports as TYPE_ETHERNET.
                connectionSPEditor.putBoolean("network_type", false);
                connectionSPEditor.apply();
                setOnline(true);

                unregisterWifiScanReceiver(AppContext.getAppContext());
                break;

            default:
                break;
        }
    }

    /**
     * Enables the Wi-Fi scan receiver (and Wi-Fi) before reading the active network. With no
     * active network it goes offline and resets Wi-Fi only on the first such report; for example,
     * two disconnect broadcasts in a row call resetWifi once. Any active network clears that
     * guard.
     */
    private void getWifiConnectionInfo() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        registerWifiScanReceiver(AppContext.getAppContext());
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            Log.d(TAG, "active network is null :" + isReseting);
            setOnline(false);

            if (!isReseting) {
                resetWifi();
                isReseting = true;
            }


        } else {
            isReseting = false;
            boolean isOnline = activeNetwork.isConnectedOrConnecting();
            Log.d(TAG, "getNetworkStatus : setOnline: " + isOnline);
            if (isOnline) {
                // The DHCP error is cleared only when connected; a connecting-or-connected network
                // still sets online from isConnectedOrConnecting.
                NetworkUtilities.setDHCPError(false);
            }
            NetworkUtilities.setOnline(isOnline);
        }
    }

    /**
     * Turns Wi-Fi on if it is off and publishes a WIFIStateChangeEvent when the supplicant has
     * completed association. The connection info is read before enabling, so it reflects the state
     * before this call.
     */
    public static void resetWifi() {
        Log.d(TAG, "resetWifi");
        wifi = (WifiManager) AppContext.getAppContext().getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();

        if (!wifi.isWifiEnabled()) {
            Log.d(TAG, "WIFI ENABLED");
            wifi.setWifiEnabled(true);
        }

        if (info != null) {
            Log.d(TAG, "resetWifi info " + info.toString());
            if (info.getSupplicantState() == SupplicantState.COMPLETED) {
                Log.d(TAG, "resetWifi wifi is COMPLETED state, is online");
                WIFIStateChangeEvent event = new WIFIStateChangeEvent();
                PresenterFactory.INSTANCE.publishEvent(event);
            } else {
                Log.d(TAG, "resetWifi info " + info.getSupplicantState());
            }
        } else {
            Log.d(TAG, "resetWifi info is null");
        }
    }

    public void getNetworkStatus() {
        Log.i("NetworkUtilities", "getNetworkStatus");
        getEthInfo();
    }

    /**
     * Does nothing without a manager and configuration. A disconnected link marks Wi-Fi as the
     * type and takes the Wi-Fi path. Otherwise the link is online and Ethernet: the reset guard is
     * cleared, scanning is disabled and the IP mode is recorded.
     */
    private void getEthInfo() {
        Log.d(TAG, "getEthInfo");
        if (mEthManager != null && mEthManager.getConfiguration() != null) {
            IpAssignment mode = mEthManager.getConfiguration().getIpAssignment();
            Log.d(TAG, "mode:" + mode + " state: " + mEthManager.getEthernetConnectState());
            if (mEthManager.getEthernetConnectState() == ETHER_STATE_DISCONNECTED) {
                // true is what getNetworkType maps to TYPE_WIFI.
                updateNetworkType(true);
                getWifiConnectionInfo();
            } else {
                isReseting = false;
                unregisterWifiScanReceiver(AppContext.getAppContext());
                setOnline(true);
                updateNetworkType(false);
                if (mode == IpAssignment.DHCP) {
                    // if mode is DHCP, read ip address, netmask, gateway and dns
                    // from the dhcp system properties
                    getEthInfoFromDHCP();
                    // commit() writes synchronously, so the DHCP flag is stored before case 4 of
                    // getNetworkStatusManually can read it; the configuration returned by the DHCP
                    // read is not used here.
                    AppContext.getApplication().getSharedPreferences("IPV4", Context.MODE_PRIVATE).edit().putBoolean("DHCP", true).commit();
                } else if (mode == IpAssignment.STATIC) {
                    getEthInfoFromStaticIp();
                    AppContext.getApplication().getSharedPreferences("IPV4", Context.MODE_PRIVATE).edit().putBoolean("DHCP", false).commit();
                }
            }
        }

    }

    private EthernetConfiguration getEthInfoFromDHCP() {

        Log.d(TAG, "getEthInfoFromDHCP");
        String key_ip = "dhcp." + "eth0" + ".ipaddress";
        String strIpAddress = SystemProperties.get(key_ip);

        Log.d(TAG, "ip:" + strIpAddress);
        EthernetConfiguration conf = new EthernetConfiguration();
        if (strIpAddress == null || strIpAddress.equals("")) {
            conf.setIpAddress("0.0.0.0");
        } else {
            conf.setIpAddress(strIpAddress);
        }

        String key_mask = "dhcp." + "eth0" + ".mask";
        String strNetMask = SystemProperties.get(key_mask);
        Log.d(TAG, "mask:" + strNetMask);
        if (strNetMask == null || strNetMask.equals("")) {
            conf.setNetMask("0.0.0.0");
        } else {
            conf.setNetMask(strNetMask);

        }

        String key_gateway = "dhcp." + "eth0" + ".gateway";
        String strGateway = SystemProperties.get(key_gateway);
        Log.d(TAG, "gateway:" + strGateway);
        if (strGateway == null || strGateway.equals("")) {
            conf.setGateway("0.0.0.0");
        } else {
            conf.setGateway(strGateway);
        }

        String key_dns1 = "dhcp." + "eth0" + ".dns1";
        String dns1 = SystemProperties.get(key_dns1);
        Log.d(TAG, "dns1:" + dns1);

        if (dns1 == null || dns1.equals("")) {
            conf.setDns1("0.0.0.0");
        } else {
            conf.setDns1(dns1);

        }

        String key_dns2 = "dhcp." + "eth0" + ".dns2";
        String dns2 = SystemProperties.get(key_dns2);
        Log.d(TAG, "dns2:" + dns2);
        if (dns2 == null || dns2.equals("")) {
            conf.setDns2("0.0.0.0");

        } else {
            conf.setDns2(dns2);
        }
        return conf;
    }

    /**
     * Returns null when no static configuration exists, and getEthernetIpAddress then returns "".
     * Otherwise it copies the address, mask, gateway and the first two DNS servers, then records
     * Ethernet as the last network type.
     */
    private EthernetConfiguration getEthInfoFromStaticIp() {

        Log.d(TAG, "getEthInfoFromStaticIp");
        StaticIpConfiguration mStaticIpConfiguration = mEthManager.getConfiguration()
                .getStaticIpConfiguration();
        EthernetConfiguration conf = new EthernetConfiguration();
        if (mStaticIpConfiguration == null)
            return null;
        LinkAddress linkProperties = mStaticIpConfiguration.ipAddress;
        InetAddress strGateway = mStaticIpConfiguration.gateway;
        ArrayList<InetAddress> strDns = mStaticIpConfiguration.dnsServers;

        if (linkProperties != null) {
            String strIpAddress = linkProperties.getAddress().getHostAddress();
            int internMask = linkProperties.getPrefixLength();
            String strNetMask =
                    interMask2String(internMask);
            conf.setIpAddress(strIpAddress);
            conf.setNetMask(strNetMask);
            Log.d(TAG, "strIpAddress : " + strIpAddress);
            // Address and mask are stored in IPV4 preferences only when no address has been saved
            // yet, so an earlier value is never overwritten here.
            String prevAddress = AppContext.getApplication().getSharedPreferences("IPV4", Context.MODE_PRIVATE).getString("Address", "");
            if (prevAddress == null || prevAddress.isEmpty()) {
                AppContext.getApplication().getSharedPreferences("IPV4", Context.MODE_PRIVATE).edit().putString("Address", strIpAddress).commit();
                AppContext.getApplication().getSharedPreferences("IPV4", Context.MODE_PRIVATE).edit().putString("Mask", strNetMask).commit();
            }
        }
        if (strGateway != null) {
            String gateway = strGateway.getHostAddress();
            conf.setGateway(gateway);
            Log.d(TAG, "strGateway : " + gateway);
            // Same rule for the gateway: it is written only when the "GateWay" entry is empty or
            // absent.
            String prevGateway = AppContext.getApplication().getSharedPreferences("IPV4", Context.MODE_PRIVATE).getString("GateWay", "");
            if (prevGateway == null || prevGateway.isEmpty()) {
                AppContext.getApplication().getSharedPreferences("IPV4", Context.MODE_PRIVATE).edit().putString("GateWay", gateway).commit();
            }
        }

        // Servers beyond the second are ignored; with an empty list both DNS fields stay unset.
        if (strDns.size() > 0) {
            String dns1 = strDns.get(0).getHostAddress();
            conf.setDns1(dns1);
            Log.d(TAG, "dns1 : " + dns1);
        }
        if (strDns.size() > 1) {
            String dns2 = strDns.get(1).getHostAddress();
            Log.d(TAG, "dns2 : " + dns2);
            conf.setDns2(dns2);
        }

        saveEthernetConnection(conf);
        return conf;
    }

    public static String interMask2String(int prefixLength) {

        Log.d(TAG, "prefixLength : " + prefixLength);

        int netMask = 0;

        int quo = prefixLength / 8;
        int remainder = prefixLength % 8;

        // Runs remainder times, from bit 7 downwards; a remainder of 0 skips the loop and the
        // partial byte is 0.
        for (int i = 8; i > (8 - remainder); i--) {
            netMask += (int) Math.pow(2, (i - 1));

        }

        String mask = null;
        if (quo == 0) {

            mask = netMask + ".0.0.0";
        } else if (quo == 1) {

            mask = "255." + netMask + ".0.0";

        } else if (quo == 2) {

            mask = "255.255." + netMask + ".0";

        } else if (quo == 3) {

            mask = "255.255.255." + netMask;

        } else if (quo == 4) {

            mask = "255.255.255.255";
        }

        return mask;
    }


    /**
     * Turns Wi-Fi on if needed, then enables the WifiScanReceiver component so that it receives
     * broadcasts. This component state persists until unregisterWifiScanReceiver disables it, and
     * DONT_KILL_APP keeps the running process alive during the change.
     */
    public static void registerWifiScanReceiver(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (!wifi.isWifiEnabled()) {
            Log.d(TAG, "WIFI ENABLED!");
            wifi.setWifiEnabled(true);
        }
        ComponentName receiver = new ComponentName(context, WifiScanReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Disables the same component; it is called whenever Ethernet is found connected.
     */
    public static void unregisterWifiScanReceiver(Context context) {
        Log.d(TAG, "unregisterWifiScanReceiver");
        ComponentName receiver = new ComponentName(context, WifiScanReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Does nothing for a null manager. For each configured network it drops the current connection
     * and disables that network, then saves the configuration. Any exception, including one from a
     * null list, is only printed.
     */
    public static void disconnectNetwork(WifiManager wifiManager) {
        if (wifiManager != null) {
            try {
                List<WifiConfiguration> mWifiConfigList = wifiManager.getConfiguredNetworks();
                for (WifiConfiguration mWifiConfig : mWifiConfigList) {
                    Log.d(TAG, "disconnectNetwork, ID: " + mWifiConfig.networkId);
                    Log.d(TAG, "disconnectNetwork, name: " + mWifiConfig.SSID);

                    wifiManager.disconnect();
                    wifiManager.disableNetwork(mWifiConfig.networkId);
                }
                wifiManager.saveConfiguration();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /***** Network Receiver End **************/

    /***** Network Preference Methods Used to update network stated ************/

    private void updateNetworkType(boolean isMobile) {
        // true is reported by getNetworkType as TYPE_WIFI and false as TYPE_ETHERNET; apply()
        // makes the new value visible to readers at once.
        Log.d(TAG, "updateNetworkType: " + isMobile);
        SharedPreferences connectionSP = AppContext.getAppContext().getSharedPreferences("last_connection_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor connectionSPEditor = connectionSP.edit();
        connectionSPEditor.putBoolean("network_type", isMobile);
        connectionSPEditor.apply();

    }

    private void saveEthernetConnection(EthernetConfiguration config) {
        // Records Ethernet as the last network type by storing network_type false, the same value
        // handleEtherStateChange writes when Ethernet connects.
        Log.d(TAG, "saveEthernetConnection");
        SharedPreferences connectionSP = AppContext.getAppContext().getSharedPreferences("last_connection_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor connectionSPEditor = connectionSP.edit();
        EthernetConfiguration obj = config;
        Gson gson = new Gson();
        String jsonRepresentation = gson.toJson(obj);
        connectionSPEditor.putBoolean("network_type", false);
        connectionSPEditor.apply();
    }

}

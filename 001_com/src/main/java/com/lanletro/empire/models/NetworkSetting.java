package com.lanletro.empire.models;

import android.net.wifi.WifiConfiguration;

import java.util.HashMap;
import java.util.Map;

/**
 * A Wi-Fi network of the scan list. Networks sort by signal, the strongest first, then by name.
 */
public class NetworkSetting implements Comparable<NetworkSetting> {
    private String name;
    private String password;
    private String BSSID;
    private int netId;
    private int level;
    private WifiConfiguration configuration;
    private boolean isConnected;
    private boolean isSecure;
    private final Map<NetworkSettingKey, Object> settings = new HashMap<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public int getNetId() {
        return netId;
    }

    public void setNetId(int netId) {
        this.netId = netId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public WifiConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(WifiConfiguration configuration) {
        this.configuration = configuration;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setIsConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isSecure() {
        return isSecure;
    }

    public void setIsSecure(boolean isSecure) {
        this.isSecure = isSecure;
    }

    public Map<NetworkSettingKey, Object> getSettings() {
        return settings;
    }

    @Override
    public int compareTo(NetworkSetting other) {
        if (level != other.level) {
            return other.level - level;
        }
        return String.valueOf(name).compareToIgnoreCase(String.valueOf(other.name));
    }
}

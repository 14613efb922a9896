package com.lanletro.devicemanagementadapter.utils

import android.content.Context
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * The device's IPv4 address on its active network (Ethernet or Wi-Fi), as sent with RegisterDevice;
 * "0.0.0.0" when no interface is up.
 */
fun getNetworkIp(context: Context): String {
    for (networkInterface in NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()) {
        if (!networkInterface.isUp || networkInterface.isLoopback) continue
        val address = networkInterface.inetAddresses.toList().firstOrNull { it is Inet4Address }
        if (address != null) return address.hostAddress ?: continue
    }
    return "0.0.0.0"
}

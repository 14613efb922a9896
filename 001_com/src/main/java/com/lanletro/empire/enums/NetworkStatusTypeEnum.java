/*
 * Names the outcomes of a connectivity check: one set for a wired LAN link, a parallel set for
 * Wi-Fi, and a Wi-Fi wrong-password case.
 */
package com.lanletro.empire.enums;

public enum NetworkStatusTypeEnum {
    lan_connected,
    lan_cant_connect_internal_network,
    lan_cannot_connect_uattend_server,
    lan_no_dhcp_server,
    lan_error_dns,
    lan_no_internet,
    wifi_connected,
    wifi_network_not_available,
    wifi_cannot_connect_internal_network,
    wifi_cannot_connect_uattend_server,
    wifi_no_dhcp_server,
    wifi_error_dns,
    wifi_no_internet,
    WIFI_INVALID_PASSWORD
}

/*
 * Gson request body describing a device to register, with each property mapped to a snake_case
 * JSON key. A secondary constructor serves callers that have no ping time or address to send.
 */
package com.lanletro.devicemanagementadapter.models.bodyrequest

import com.google.gson.annotations.SerializedName

data class RegisterDeviceBody(
    @SerializedName("device_id") var deviceId: Long,
    @SerializedName("device_tag") var deviceTag: String,
    @SerializedName("device_name") var deviceName: String,
    @SerializedName("manufacturer_id") var manufacturer_id: String,
    @SerializedName("account_id") var accountId: Long,
    @SerializedName("is_active") var isActive: Boolean,
    @SerializedName("last_ping") var lastPing: String,
    @SerializedName("ip_address") var ipAddress: String,
    @SerializedName("version") var version: String,
    @SerializedName("product_id") var productId: String
) {
    /**
     * Passes empty strings for lastPing and ipAddress rather than null, so Gson still writes
     * last_ping and ip_address, just with empty values.
     */
    constructor(
        pDeviceId: Long,
        pDeviceTag: String,
        pDeviceName: String,
        pManufacturerId: String,
        pAccontId: Long,
        pIsActive: Boolean,
        pVersion: String, pProductId: String
    ) : this(pDeviceId, pDeviceTag, pDeviceName, pManufacturerId, pAccontId, pIsActive, "", "", pVersion, pProductId)
}

/*
 * Gson request body carrying a device's numeric id and string tag under snake_case JSON keys.
 */
package com.lanletro.devicemanagementadapter.models.bodyrequest

import com.google.gson.annotations.SerializedName

data class GetAssignedCommandsBody(
    @SerializedName("device_id") var deviceId: Long,
    @SerializedName("device_tag") var deviceTag: String
)

/*
 * Holds a private success flag, default false, visible only through toString.
 */
package com.lanletro.devicemanagementadapter.models.bodyresponse

class UpdateScheduledCommandStatusResponse {
    private var success = false

    override fun toString(): String {
        return "RegisterDeviceResponse(success=$success)"
    }
}

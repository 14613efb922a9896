/*
 * Carries only a private success flag, false by default; toString shows it.
 */
package com.lanletro.devicemanagementadapter.models.bodyresponse

class RegisterDeviceResponse {
    private var success = false

    override fun toString(): String {
        return "RegisterDeviceResponse(success=$success)"
    }
}

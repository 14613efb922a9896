/*
 * Hands each request unchanged to the wrapped DataManager, which does the threading, the HTTP call
 * and the callback. Every method returns at once and reports only through the listener.
 */
package com.lanletro.devicemanagementadapter.datamanager

import com.lanletro.devicemanagementadapter.models.bodyrequest.GetAssignedCommandsBody
import com.lanletro.devicemanagementadapter.models.bodyrequest.GetPendingCommandsBody
import com.lanletro.devicemanagementadapter.models.bodyrequest.RegisterDeviceBody
import com.lanletro.devicemanagementadapter.models.bodyrequest.UpdateScheduledCommandStatusBody

internal class DataProvider(val data: DataManager) {

    private val TAG = "DataProvider"

    fun registerDevice(body: RegisterDeviceBody, listener: DataManagerCallback) {
        data.registerDevice(body, listener)
    }

    /**
     * Forwards to DataManager.getAllAssignedCommands despite the different name, with body and
     * listener unchanged.
     */
    fun getAllAssignedAvailableCommands(body: GetAssignedCommandsBody, listener: DataManagerCallback) {
        data.getAllAssignedCommands(body, listener)
    }

    fun updateScheduledCommand(body: UpdateScheduledCommandStatusBody, listener: DataManagerCallback) {
        data.updateScheduledCommand(body, listener)
    }

    fun getPendingCommands(body: GetPendingCommandsBody, listener: DataManagerCallback) {
        data.getPendingCommands(body, listener)
    }

}

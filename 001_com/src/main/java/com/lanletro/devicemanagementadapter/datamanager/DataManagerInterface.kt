/*
 * Declares the four JSON POST endpoints that DataManager turns into calls through Retrofit.create.
 * Each method maps one request body type to one response type. Paths are resolved against the base
 * URL.
 */
package com.lanletro.devicemanagementadapter.datamanager

import com.lanletro.devicemanagementadapter.models.bodyrequest.GetAssignedCommandsBody
import com.lanletro.devicemanagementadapter.models.bodyrequest.GetPendingCommandsBody
import com.lanletro.devicemanagementadapter.models.bodyrequest.RegisterDeviceBody
import com.lanletro.devicemanagementadapter.models.bodyrequest.UpdateScheduledCommandStatusBody
import com.lanletro.devicemanagementadapter.models.bodyresponse.GetAssignedCommandsResponse
import com.lanletro.devicemanagementadapter.models.bodyresponse.GetPendingCommandsStatusResponse
import com.lanletro.devicemanagementadapter.models.bodyresponse.RegisterDeviceResponse
import com.lanletro.devicemanagementadapter.models.bodyresponse.UpdateScheduledCommandStatusResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface DataManagerInterface {

    /**
     * Paths without a leading slash are appended to the base URL's path instead of replacing it.
     */
    @POST("DeviceManagement/RegisterDevice")
    fun registerDevice(@Body body: RegisterDeviceBody): Call<RegisterDeviceResponse>


    /**
     * Called by DataManager.getAllAssignedCommands.
     */
    @POST("CommandManagement/GetAssignedCommands")
    fun getGetAssignedCommands(@Body body: GetAssignedCommandsBody): Call<GetAssignedCommandsResponse>

    @POST("CommandManagement/UpdateScheduledCommandStatus")
    fun updateScheduledCommand(@Body body: UpdateScheduledCommandStatusBody): Call<UpdateScheduledCommandStatusResponse>

    /**
     * Each Call returned here is enqueued once and never executed synchronously.
     */
    @POST("CommandManagement/GetPendingCommands")
    fun getPendingCommands(@Body body: GetPendingCommandsBody): Call<GetPendingCommandsStatusResponse>
}

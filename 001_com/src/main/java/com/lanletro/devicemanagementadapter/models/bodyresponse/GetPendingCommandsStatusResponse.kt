/*
 * Same Status, Data and Message shape as the assigned-commands response, parsed by Gson. Its
 * toString prints it under the GetAssignedResponse label.
 */
package com.lanletro.devicemanagementadapter.models.bodyresponse

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class GetPendingCommandsStatusResponse: Serializable  {
    @SerializedName("Status")    var Status: String? = null
    @SerializedName("Data")    var Data: List<Data>? = null
    @SerializedName("Message")    var Message: String? = null

    override fun toString(): String {
        return "GetAssignedResponse [Status = " + Status + ", Data = " + Data + ", Message = " + Message + "]"
    }
}

/*
 * Top-level body of the assigned-commands call: Gson fills Status, Message and the Data list. It
 * is Serializable because the service puts it into a result Bundle.
 */
package com.lanletro.devicemanagementadapter.models.bodyresponse

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class GetAssignedCommandsResponse : Serializable {
    @SerializedName("Status")    var Status: String? = null
    @SerializedName("Data")    var Data: List<Data>? = null
    @SerializedName("Message")    var Message: String? = null

    override fun toString(): String {
        return "GetAssignedResponse [Status = " + Status + ", Data = " + Data + ", Message = " + Message + "]"
    }
}

/*
 * Holds one command entry from a command-list response, filled by Gson from the JSON keys named in
 * each @SerializedName. Every field is nullable and stays null when its key is absent. It is
 * Serializable so whole responses can be put into a Bundle.
 */
package com.lanletro.devicemanagementadapter.models.bodyresponse

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Data : Serializable {
    @SerializedName("command_status")    var command_status: String? = null
    @SerializedName("instruction")    var instruction: String? = null
    @SerializedName("date_scheduled")    var date_scheduled: String? = null
    @SerializedName("command_id")    var command_id: String? = null
    /**
     * The element type is the parameters class from this package, not this property.
     */
    @SerializedName("parameters")    var parameters: List<parameters>? = null
    @SerializedName("scheduled_command_id")    var scheduled_command_id: Int? = null

    override fun toString(): String {
        return "Data [command_status = " + command_status + ", instruction = " + instruction + ", date_scheduled =  " +
                date_scheduled + ", command_id =  " + command_id +", parameters =  " + parameters + ", scheduled_command_id = " + scheduled_command_id + "]"
    }
}

/*
 * One option in a command's parameters list. Gson maps the OptionId and OptionValue keys into
 * nullable fields, which stay null when a key is absent.
 */
package com.lanletro.devicemanagementadapter.models.bodyresponse

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class parameters : Serializable {
    @SerializedName("OptionId")    var OptionId: Int? = null
    @SerializedName("OptionValue")    var OptionValue: String? = null

    override fun toString(): String {
        return "parameters [OptionId = " + OptionId + ", OptionValue = " + OptionValue + "]"
    }
}

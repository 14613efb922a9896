/*
 * Shared constants live in a companion object, so callers read them as Constants.NAME without an
 * instance.
 */
package com.lanletro.devicemanagementadapter.utils

class Constants {
    companion object {

        val FRECUENCY = 60000L

        val BUNDLE_EXTRA = "BUNDLE_EXTRA"

        val PARAM_EXTRA = "PARAM_EXTRA"

        val PARAM_ACCOUNT_ID = "account_id"

        /*params*/
        val PARAM_TAG = "deviceTag"
        /**
         * Device field keys; their spellings mix camelCase and snake_case.
         */
        val PARAM_NAME = "deviceName"
        val PARAM_DEV_ID = "deviceId"
        val PARAM_MANUFACTURE_ID = "manufacturer_id"
        val PARAM_IS_ACTIVE = "isActive"
        val PARAM_VERSION = "version"
        val PARAM_PROD_ID = "productId"
        val PARAM_BASE_URL = "baseUrl"

        val COMMANDS_SERVICE_RESULT = "CommandsResult"


    }
}

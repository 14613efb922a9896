/*
 * Receives each request's result: HTTP status and body, or an error message.
 */
package com.lanletro.devicemanagementadapter.datamanager

interface DataManagerCallback {

    fun onSuccess(status: Any?, response: Any?)
    fun onError(error: Any?)
}

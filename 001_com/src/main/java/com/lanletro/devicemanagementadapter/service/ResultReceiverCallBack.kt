/*
 * A callback pair that reports either a result object or an exception.
 */
package com.lanletro.devicemanagementadapter.service

interface ResultReceiverCallBack {
    fun onSuccess(data: Any)
    fun onError(exception: Exception)

}

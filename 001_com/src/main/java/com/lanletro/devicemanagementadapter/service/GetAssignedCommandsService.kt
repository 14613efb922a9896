/*
 * Polls a backend on a repeating alarm. initializeService packs the device fields, a
 * ResultReceiver and the base URL into a Bundle, then schedules an RTC_WAKEUP alarm that starts
 * this IntentService. On each run, onHandleIntent unpacks that Bundle and builds a DataProvider
 * over a DataManager for the URL. It asks for the device's assigned commands, sends any parsed
 * response back through the receiver, and then registers the device. initializeService and
 * stopService build the same service Intent with request code 0, so their PendingIntents match and
 * the alarm can be cancelled.
 */
package com.lanletro.devicemanagementadapter.service

import android.app.AlarmManager
import android.app.IntentService
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.ResultReceiver
import android.util.Log

import com.lanletro.devicemanagementadapter.datamanager.DataManager
import com.lanletro.devicemanagementadapter.datamanager.DataManagerCallback
import com.lanletro.devicemanagementadapter.datamanager.DataProvider
import com.lanletro.devicemanagementadapter.models.bodyrequest.GetAssignedCommandsBody
import com.lanletro.devicemanagementadapter.models.bodyrequest.RegisterDeviceBody
import com.lanletro.devicemanagementadapter.models.bodyresponse.GetAssignedCommandsResponse
import com.lanletro.devicemanagementadapter.utils.Constants
import com.lanletro.devicemanagementadapter.utils.getNetworkIp

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class GetAssignedCommandsService : IntentService(GetAssignedCommandsService::class.simpleName) {
    val TAG = "GetAssignedCommandsServ"

    override fun onCreate() {
        super.onCreate()
    }

    override fun onHandleIntent(intent: Intent?) {
        // If the intent or its bundle extra is missing, the run returns at once, so a start
        // without the bundle from initializeService does nothing.
        val bundle = intent?.getBundleExtra(Constants.BUNDLE_EXTRA) ?: return
        Log.d(TAG, "onHandleIntent")

        // Without a receiver there is no one to report to, so the run stops here, before either
        // network call, including registration.
        val callBack = bundle.getParcelable<ResultReceiver>(Constants.PARAM_EXTRA) ?: return

        val url = bundle.getString(Constants.PARAM_BASE_URL)

        // url!! throws if PARAM_BASE_URL was not put in the bundle.
        val dataManager = DataManager(url!!)

        val dataProvider = DataProvider(dataManager)
        // Both calls are started back to back; nothing orders their callbacks.
        assignedCommandLauch(dataProvider, bundle, callBack)
        registerDeviceLauch(dataProvider, bundle)
    }

    private fun assignedCommandLauch(
        dataProvider: DataProvider, bundle: Bundle,
        mainActComunicator: ResultReceiver
    ) {

        // getLong gives 0 when the device id is absent, while a missing tag throws at the !!.
        val assignedCommandsBody = GetAssignedCommandsBody(
            bundle.getLong(Constants.PARAM_DEV_ID),
            bundle.getString(Constants.PARAM_TAG)!!
        )

        dataProvider.getAllAssignedAvailableCommands(assignedCommandsBody, object : DataManagerCallback{
            // Failures are only logged; the receiver gets nothing, so the caller hears nothing on
            // error.
            override fun onError(error: Any?) {
                Log.d(TAG, "Error getAllAssignedAvailableCommands")
            }

            override fun onSuccess(error: Any?, result: Any?) {
                Log.d(TAG, "Success getAllAssignedAvailableCommands")
                // Because this is a safe cast, any result that is not a
                // GetAssignedCommandsResponse, including null, takes the logging branch and
                // nothing is sent.
                val resultList = result as? GetAssignedCommandsResponse

                if (resultList == null) {
                    Log.d(TAG, "resultList IS NULL")
                } else {
                    Log.d(TAG, "status: " + resultList.Status)
                    Log.d(TAG, "message: " + resultList.Message)


                    if (resultList.Data != null) {
                        Log.d(TAG, "data: " + resultList.Data)
                    } else {
                        Log.d(TAG, "data is null: ")
                    }

                    // The whole response goes in as a Serializable under COMMANDS_SERVICE_RESULT,
                    // and 0 is the only result code this service sends.
                    val resultBundle = Bundle()
                    resultBundle.putSerializable(Constants.COMMANDS_SERVICE_RESULT, resultList)

                    mainActComunicator.send(0, resultBundle)
                }
            }

        })
    }

    /**
     * Registration is sent on every service run, carrying the current UTC time and network IP.
     */
    private fun registerDeviceLauch(dataProvider: DataProvider?,
                                    body: Bundle) {

        // With no provider, registration is skipped silently.
        dataProvider ?: return

        // Each string field uses !!, so a bundle missing the tag, name, manufacturer id, version
        // or product id throws before the request. The longs and the boolean fall back to 0 and
        // false.
        val deviceBody = RegisterDeviceBody(
            body.getLong(Constants.PARAM_DEV_ID),
            body.getString(Constants.PARAM_TAG)!!,
            body.getString(Constants.PARAM_NAME)!!,
            body.getString(Constants.PARAM_MANUFACTURE_ID)!!,
            body.getLong(Constants.PARAM_ACCOUNT_ID),
            body.getBoolean(Constants.PARAM_IS_ACTIVE),

            getUtcTime(),
            getNetworkIp(this.applicationContext),
            body.getString(Constants.PARAM_VERSION)!!,
            body.getString(Constants.PARAM_PROD_ID)!!
        )

        // The outcome is only logged; the result object is never examined.
        dataProvider.registerDevice(deviceBody, object : DataManagerCallback {
            override fun onError(error: Any?) {
                Log.d(TAG,"Error registerDevice")
            }

            override fun onSuccess(error: Any?, result: Any?) {
                Log.d(TAG, "Success registerDevice")
            }
        })
    }

    /**
     * Uses only the passed context for the Intent and AlarmManager, so it can be called on an
     * instance that the system never started.
     */
    fun initializeService(
        context: Context, receiverCallBack: ResultReceiver, body: RegisterDeviceBody,
        baseUrl: String
    ) {
        Log.d(TAG, "initializeService: " + body.toString())
        val callerIntent = Bundle()

        val intent =Intent(context, GetAssignedCommandsService::class.java)
        callerIntent.putParcelable(Constants.PARAM_EXTRA, receiverCallBack)
        callerIntent.putLong(Constants.PARAM_DEV_ID, body.deviceId)
        callerIntent.putString(Constants.PARAM_TAG, body.deviceTag)
        callerIntent.putString(Constants.PARAM_NAME, body.deviceName)
        callerIntent.putString(Constants.PARAM_MANUFACTURE_ID, body.manufacturer_id)
        callerIntent.putLong(Constants.PARAM_ACCOUNT_ID, body.accountId)
        callerIntent.putBoolean(Constants.PARAM_IS_ACTIVE, body.isActive)
        callerIntent.putString(Constants.PARAM_VERSION, body.version)
        callerIntent.putString(Constants.PARAM_PROD_ID, body.productId)
        callerIntent.putString(Constants.PARAM_BASE_URL, baseUrl)

        intent.putExtra(Constants.BUNDLE_EXTRA, callerIntent)

        // With FLAG_NO_CREATE, getBroadcast returns null instead of creating a PendingIntent, so
        // stopService runs only when a matching one already exists.
        if (PendingIntent.getBroadcast(context, 0, Intent(intent), PendingIntent.FLAG_NO_CREATE) != null) {
            Log.d(TAG, "alarm up stop service")
            stopService(context)
        }

        // FLAG_UPDATE_CURRENT keeps a single PendingIntent for this service with request code 0
        // but replaces its extras with the new bundle. Later runs therefore use the latest device
        // data and URL.
        val pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        // The first fire comes 10 seconds after the call. For example, a call at 12:00:00 fires
        // first at 12:00:10 and then repeats every Constants.FRECUENCY milliseconds.
        calendar.add(Calendar.SECOND, 10)

        manager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis, Constants.FRECUENCY, pendingIntent
        )
    }

    fun stopService(context: Context) {
        Log.d(TAG, "stopService")
        val intent =Intent(context, GetAssignedCommandsService::class.java)
        // Extras are not part of PendingIntent matching, so this bare Intent with request code 0
        // matches the one scheduled in initializeService and cancel removes that alarm.
        val pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        manager.cancel(pendingIntent)
    }

    private fun getUtcTime(): String {
        val tz = TimeZone.getTimeZone("UTC")

        // Formats the current time in UTC, followed by a literal Z, e.g.
        // "2024-01-02T14:05:09Z". SimpleDateFormat is created per call
        // since it is not thread-safe.
        val timeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        timeFormat.timeZone = tz
        val currentDate = timeFormat.format(Date(System.currentTimeMillis()))

        return "${currentDate}Z"
    }
}

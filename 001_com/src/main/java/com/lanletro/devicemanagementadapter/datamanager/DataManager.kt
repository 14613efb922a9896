/*
 * Sends the device-management HTTP requests. Each public method starts a background thread, gets
 * the shared Retrofit instance from getClient, creates a DataManagerInterface proxy and enqueues
 * one POST. getClient builds that instance lazily, with a body-logging OkHttp client and Gson
 * conversion. Results reach the caller only through its DataManagerCallback: onSuccess with the
 * HTTP status code and parsed body, or onError with a failure message. The cached Retrofit
 * instance is the only state the four requests share.
 */
package com.lanletro.devicemanagementadapter.datamanager

import android.util.Log

import com.lanletro.devicemanagementadapter.models.bodyrequest.GetAssignedCommandsBody
import com.lanletro.devicemanagementadapter.models.bodyrequest.GetPendingCommandsBody
import com.lanletro.devicemanagementadapter.models.bodyrequest.RegisterDeviceBody
import com.lanletro.devicemanagementadapter.models.bodyrequest.UpdateScheduledCommandStatusBody
import com.lanletro.devicemanagementadapter.models.bodyresponse.GetAssignedCommandsResponse
import com.lanletro.devicemanagementadapter.models.bodyresponse.GetPendingCommandsStatusResponse
import com.lanletro.devicemanagementadapter.models.bodyresponse.RegisterDeviceResponse
import com.lanletro.devicemanagementadapter.models.bodyresponse.UpdateScheduledCommandStatusResponse

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class DataManager(internal var baseURL: String) {
    internal val TAG = "DataManager" + DataManager::class.java.simpleName
    /**
     * Null until the first getClient call. After that it holds the instance every request reuses,
     * so the base URL is fixed by that first call.
     */
    private var retrofit: Retrofit? = null

    // Logs full request and response bodies
    private val logInterceptor: Interceptor
        get() {
            // A new interceptor is built on each read of this property, which happens only while
            // the Retrofit instance is being created.
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            return loggingInterceptor
        }

    init {
        Log.d(TAG, "init DataManager with URL: " + this.baseURL)
    }

    // Builds the Retrofit instance once; later calls reuse it
    internal fun getClient(baseURL: String): Retrofit? {
        // The baseURL argument is used only on the first call. Once retrofit is set, a call with a
        // different URL still returns the instance built with the first URL.
        if (retrofit == null) {
            val client = OkHttpClient().newBuilder()
                    .addInterceptor(logInterceptor)
                    .build()

            // Gson turns the request body objects into JSON and the JSON replies into the declared
            // response types. Retrofit rejects a base URL that does not end with a slash, throwing
            // here on the background thread.
            retrofit = Retrofit.Builder()
                    .baseUrl(baseURL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()

        }
        return retrofit
    }

    /**
     * Returns at once. The listener hears the outcome later, on the main thread, where Retrofit
     * delivers callbacks on Android.
     */
    fun registerDevice(body: RegisterDeviceBody, listener: DataManagerCallback) {
        Log.d(TAG, "registerDevice Thread")
        Thread(Runnable {
            // The !! depends on getClient having built the instance. Anything thrown here or by
            // create happens on the background thread before any listener method is called.
            val dmi = getClient(baseURL)!!.create<DataManagerInterface>(
                DataManagerInterface::class.java) ?: throw NullPointerException()
            val call = dmi.registerDevice(body)

            // The try covers only enqueue, which returns as soon as the request is queued.
            // Failures of the request itself reach onFailure, not these catch blocks.
            try {
                call.enqueue(object : Callback<RegisterDeviceResponse> {
                    override fun onResponse(call: Call<RegisterDeviceResponse>, response: Response<RegisterDeviceResponse>) {
                        Log.d(TAG, "registerDevice onSuccess")
                        // Called for every HTTP reply, not just 2xx. For example, a 500 reply
                        // arrives as onSuccess(500, null), because Retrofit leaves body() null for
                        // unsuccessful codes, so listeners must check the code.
                        listener.onSuccess(response.code(), response.body())
                    }

                    override fun onFailure(call: Call<RegisterDeviceResponse>, t: Throwable?) {
                        Log.d(TAG, "registerDevice onFailure")
                        // onFailure covers network errors and errors while Gson parses the reply.
                        // A Throwable without a message passes null to onError.
                        if (t != null) {
                            listener.onError(t.message)
                        } else {
                            listener.onError("Unknown Error")
                        }
                    }
                })
            } catch (e: OutOfMemoryError) {
                Log.d(TAG, "registerDevice OutOfMemoryError")
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d(TAG, "registerDevice Ex: $e")
            }
        }).start()
    }

    /**
     * Same flow as registerDevice, but without a try block around enqueue. It also logs the
     * failure message after passing it on.
     */
    fun getAllAssignedCommands(body: GetAssignedCommandsBody, listener: DataManagerCallback) {
        Log.d(TAG, "getAllAssignedCommands Thread")

        Thread(Runnable {
            val dmi = getClient(baseURL)!!.create<DataManagerInterface>(
                DataManagerInterface::class.java) ?: throw NullPointerException()

            dmi.getGetAssignedCommands(body).enqueue(object : Callback<GetAssignedCommandsResponse> {
                override fun onResponse(call: Call<GetAssignedCommandsResponse>, response: Response<GetAssignedCommandsResponse>) {
                    Log.d(TAG, "getAllAssignedCommands onSuccess")
                    listener.onSuccess(response.code(), response.body())
                }

                override fun onFailure(call: Call<GetAssignedCommandsResponse>, t: Throwable?) {
                    Log.d(TAG, "getAllAssignedCommands onFailure")
                    if (t != null) {
                        listener.onError(t.message)
                        Log.d(TAG, "getAllAssignedCommands onFailure message:" + t.message)
                    } else {
                        Log.d(TAG, "getAllAssignedCommands onFailure Unknown Error")
                        listener.onError("Unknown Error")
                    }

                }
            })

        }).start()
    }

    /**
     * Same flow as the other requests, except for its own fallback error text and for logging the
     * response body.
     */
    fun updateScheduledCommand(body: UpdateScheduledCommandStatusBody, listener: DataManagerCallback) {
        Log.d(TAG, "updateScheduledCommand thread")

        Thread(Runnable {
            val dmi = getClient(baseURL)!!.create<DataManagerInterface>(
                DataManagerInterface::class.java) ?: throw NullPointerException()

            dmi.updateScheduledCommand(body)
                    .enqueue(object : Callback<UpdateScheduledCommandStatusResponse> {

                        override fun onResponse(call: Call<UpdateScheduledCommandStatusResponse>, response: Response<UpdateScheduledCommandStatusResponse>) {
                            // On a null body, Kotlin's nullable toString yields the text null, so
                            // error replies are logged without throwing.
                            Log.d(TAG, "updateScheduledCommand onSuccess updateScheduledCommand: " + response.body()
                                    .toString())
                            listener.onSuccess(response.code(), response.body())
                        }

                        override fun onFailure(call: Call<UpdateScheduledCommandStatusResponse>, t: Throwable?) {
                            Log.d(TAG, "updateScheduledCommand onFailure updateScheduledCommand")
                            if (t != null) {
                                listener.onError(t.message)
                            } else {
                                listener.onError("updateScheduledCommand Unknown Error")
                            }
                        }

                    })
        }).start()
    }

    fun getPendingCommands(body: GetPendingCommandsBody, listener: DataManagerCallback) {
        Log.d(TAG, "getPendingCommands Thread")

        Thread(Runnable {
            val dmi = getClient(baseURL)!!.create<DataManagerInterface>(
                DataManagerInterface::class.java) ?: throw NullPointerException()
            dmi.getPendingCommands(body).enqueue(object : Callback<GetPendingCommandsStatusResponse> {
                override fun onResponse(call: Call<GetPendingCommandsStatusResponse>, response: Response<GetPendingCommandsStatusResponse>) {
                    Log.d(TAG, "onSuccess getPendingCommands: " + response.body().toString())
                    // The status code is passed first, so a listener can tell an empty successful
                    // reply from an error reply whose body is null.
                    listener.onSuccess(response.code(), response.body())
                }

                override fun onFailure(call: Call<GetPendingCommandsStatusResponse>, t: Throwable?) {
                    Log.d(TAG, "onFailure getPendingCommands")
                    if (t != null) {
                        listener.onError(t.message)
                    } else {
                        listener.onError("Unknown Error")
                    }
                }
            })
        }).start()
    }

}

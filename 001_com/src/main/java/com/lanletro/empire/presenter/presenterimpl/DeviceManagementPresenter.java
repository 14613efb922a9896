package com.lanletro.empire.presenter.presenterimpl;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.lanletro.devicemanagementadapter.datamanager.DataManager;
import com.lanletro.devicemanagementadapter.datamanager.DataManagerCallback;
import com.lanletro.devicemanagementadapter.datamanager.DataProvider;
import com.lanletro.devicemanagementadapter.models.bodyrequest.RegisterDeviceBody;
import com.lanletro.devicemanagementadapter.models.bodyrequest.UpdateScheduledCommandStatusBody;
import com.lanletro.devicemanagementadapter.models.bodyresponse.Data;
import com.lanletro.devicemanagementadapter.models.bodyresponse.GetAssignedCommandsResponse;
import com.lanletro.devicemanagementadapter.service.GetAssignedCommandsService;
import com.lanletro.devicemanagementadapter.utils.Constants;
import com.lanletro.empire.Account;
import com.lanletro.empire.AppConstants;
import com.lanletro.empire.AppContext;
import com.lanletro.empire.Device;
import com.lanletro.empire.R;
import com.lanletro.empire.database.AccountDaoController;
import com.lanletro.empire.database.DeviceDaoController;
import com.lanletro.empire.deviceManagementModels.CommandStatus;
import com.lanletro.empire.deviceManagementModels.DeviceCommand;
import com.lanletro.empire.deviceManagementModels.Product;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.RequestUpdateFirmwareEvent;
import com.lanletro.empire.events.RestartAppEvent;
import com.lanletro.empire.events.UpdateFirmwareResponseEvent;
import com.lanletro.empire.executor.ThreadPerTaskExecutor;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.utils.DownloadFileTask;
import com.lanletro.empire.utils.S3Operation;
import com.lanletro.empire.utils.S3OperationListener;
import com.lanletro.empire.views.BaseView;
import com.lanletro.empire.views.NullView;

import java.util.ArrayList;
import java.util.List;

/**
 * Remote device management, with no view: starts the adapter's GetAssignedCommandsService for this
 * device, carries out the commands the device-management server assigns to it and reports each
 * command's status back through UpdateScheduledCommandStatus.
 */
public class DeviceManagementPresenter extends BasePresenter {

    private static final String TAG = "DeviceManagementPresenter";

    /**
     * The setting that points the adapter at the device-management server: this SharedPreferences
     * file and key hold its base URL, which ends in "/".
     */
    public static final String PREFERENCES = "DeviceManagement";
    public static final String BASE_URL = "baseUrl";
    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:59790/";

    /** Set by initializeLibraryService; status reports go to the server it was started with. */
    private static DataProvider dataProvider;

    private static final DataManagerCallback LOG_REPORT = new DataManagerCallback() {
        @Override
        public void onSuccess(Object status, Object response) {
            Log.d(TAG, "status reported: " + status);
        }

        @Override
        public void onError(Object error) {
            Log.d(TAG, "status not reported: " + error);
        }
    };

    /**
     * Registers this device with the server and fetches its assigned commands every minute; does
     * nothing while there is no Device row.
     */
    public static void initializeLibraryService() {
        Device device = DeviceDaoController.getInstance().getDevice();
        if (device == null) {
            Log.d(TAG, "no device to manage yet");
            return;
        }
        Account account = AccountDaoController.getInstance().getAccountInfo();
        Context context = AppContext.getAppContext();
        String baseUrl = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(BASE_URL, DEFAULT_BASE_URL);
        dataProvider = new DataProvider(new DataManager(baseUrl));

        Product product = com.lanletro.empire.utils.Constants.PRODUCT_TYPE.CLOUD_PUNCH.name().equalsIgnoreCase(device.getProductType())
                ? Product.uAttendCloudPunch : Product.uAttendEmpire;
        RegisterDeviceBody body = new RegisterDeviceBody(toLong(device.getDeviceId()), text(device.getTag()),
                text(device.getDeviceName()), text(AppContext.getManufacturer()),
                account == null ? 0 : toLong(account.getAccount_id()),
                account == null || account.getAccountIsActive(),
                text(AppContext.getVersion()), String.valueOf(product.getProductType()));

        new GetAssignedCommandsService().initializeService(context, new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                final List<Data> commands = ((GetAssignedCommandsResponse) resultData
                        .getSerializable(Constants.Companion.getCOMMANDS_SERVICE_RESULT())).getData();
                if (commands == null) return;
                // Off the thread that delivers the result, as a shell command may take a while.
                new ThreadPerTaskExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        for (Data command : commands) {
                            carryOut(command);
                        }
                    }
                });
            }
        }, body, baseUrl);
    }

    private static void carryOut(Data data) {
        final int id = data.getScheduled_command_id();
        DeviceCommand command = DeviceCommand.fromInt((int) toLong(data.getCommand_id()));
        Log.d(TAG, "command " + id + ": " + command);
        if (command == DeviceCommand.UpdateFirmware) {
            // The web service answers with UpdateFirmwareResponseEvent, handled below.
            report(id, CommandStatus.Pending, "");
            RequestUpdateFirmwareEvent event = new RequestUpdateFirmwareEvent();
            event.setFromView(NullView.class);
            event.setCommandId(id);
            event.setInstruction(command);
            PresenterFactory.INSTANCE.publishEvent(event);
        } else if (command == DeviceCommand.Shell) {
            report(id, CommandStatus.Completed, AppConstants.runAsRoot(data.getInstruction()));
        } else if (command == DeviceCommand.UploadDB) {
            // As time clock management's Upload database does, with the key as the result.
            final S3Operation upload = new S3Operation();
            upload.upLoadDatabase(new S3OperationListener() {
                @Override
                public void onReportProgress(String progress) {
                    Log.d(TAG, "uploading database: " + progress);
                }

                @Override
                public void onCompleted() {
                    report(id, CommandStatus.Completed, upload.getObjectKey());
                    TimeClockManagementPresenter.sendEmail(upload);
                }

                @Override
                public void onError() {
                    report(id, CommandStatus.Failed, AppContext.getApplication().getString(R.string.database_upload_failed));
                }

                @Override
                public void onDismiss(String msg) {
                }
            });
        } else if (command == DeviceCommand.ResetDevice) {
            // The restart ends the process, so it waits for the server's answer to the report; when
            // none comes the command stays assigned and is fetched again.
            report(id, CommandStatus.Completed, "", new DataManagerCallback() {
                @Override
                public void onSuccess(Object status, Object response) {
                    LOG_REPORT.onSuccess(status, response);
                    PresenterFactory.INSTANCE.publishEvent(new RestartAppEvent());
                }

                @Override
                public void onError(Object error) {
                    LOG_REPORT.onError(error);
                }
            });
        } else {
            // The app has no code of its own to uninstall or reinstall.
            report(id, CommandStatus.Failed, "not supported on this device");
        }
    }

    private static void report(int scheduledCommandId, CommandStatus status, String result) {
        report(scheduledCommandId, status, result, LOG_REPORT);
    }

    private static void report(int scheduledCommandId, CommandStatus status, String result, DataManagerCallback callback) {
        dataProvider.updateScheduledCommand(
                new UpdateScheduledCommandStatusBody(scheduledCommandId, status.getValue(), text(result)), callback);
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** The server keeps ids as numbers; a missing or non-numeric one is sent as 0. */
    private static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public Class<? extends BaseView> forView() {
        return null;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
    }

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        ArrayList<Class<? extends Event>> subscriptions = super.getEventSubscriptions();
        subscriptions.add(UpdateFirmwareResponseEvent.class);
        return subscriptions;
    }

    /**
     * An update command is done once the offered version is not newer than the installed one, or
     * once the newer one is downloaded and handed to the installer.
     */
    @Override
    public void handleEvents(Event event) {
        if (event instanceof UpdateFirmwareResponseEvent) {
            final UpdateFirmwareResponseEvent answer = (UpdateFirmwareResponseEvent) event;
            final int id = answer.getCommandId();
            if (!answer.isSuccess()) {
                report(id, CommandStatus.Failed, "no version information");
            } else if (answer.getVersionCode() <= getVersionCode()) {
                report(id, CommandStatus.Completed, "version " + answer.getVersion() + " is up to date");
            } else {
                new DownloadFileTask(answer.getURL(), answer.getMD5(), new DownloadFileTask.DownloadCallback() {
                    @Override
                    public void updateProgress(long progress, long total) {
                    }

                    @Override
                    public void onFinish() {
                        report(id, CommandStatus.Completed, "installing version " + answer.getVersion());
                        AppConstants.installAPK();
                    }

                    @Override
                    public void onFailed() {
                        report(id, CommandStatus.Failed, "download of version " + answer.getVersion() + " failed");
                    }
                }).execute();
            }
        }
    }
}

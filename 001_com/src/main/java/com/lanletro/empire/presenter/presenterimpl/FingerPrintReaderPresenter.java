package com.lanletro.empire.presenter.presenterimpl;

import android.util.Log;

import com.lanletro.empire.AppContext;
import com.lanletro.empire.R;
import com.lanletro.empire.Templates;
import com.lanletro.empire.enums.ScanFingerPrintsMode;
import com.lanletro.empire.events.DeleteAllFingerprintsEvent;
import com.lanletro.empire.events.DeleteFingerprintSensorEvent;
import com.lanletro.empire.events.Event;
import com.lanletro.empire.events.FingerPrintReadResponse;
import com.lanletro.empire.events.FingerprintsDeletedEvent;
import com.lanletro.empire.events.ReplaceFingerprintEvent;
import com.lanletro.empire.events.StartFingerPrintRead;
import com.lanletro.empire.events.StartRegisterFPEvent;
import com.lanletro.empire.events.StopFingerprintReadEvent;
import com.lanletro.empire.events.SyncTemplatesEvent;
import com.lanletro.empire.events.SyncTemplatesResponseEvent;
import com.lanletro.empire.events.USBDetachedEvent;
import com.lanletro.empire.events.USBPermissionEvent;
import com.lanletro.empire.events.VerifyFingerprintEvent;
import com.lanletro.empire.fingerprint.FingerprintReadStatus;
import com.lanletro.empire.fingerprint.FingerprintState;
import com.lanletro.empire.presenter.BasePresenter;
import com.lanletro.empire.presenter.PresenterFactory;
import com.lanletro.empire.utils.FingerprintUtils;
import com.lanletro.empire.views.BaseView;
import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.module.fingerprint.FingerprintCaptureListener;
import com.quanetia.android.biometric.module.fingerprint.FingerprintSensor;
import com.quanetia.android.biometric.module.fingerprint.NIDFPModuleListener;
import com.quanetia.android.biometric.module.fingerprint.exception.FingerprintSensorException;

import org.apache.commons.codec.binary.Hex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Drives the fingerprint sensor (device 0) for the whole app: identifies touches on the idle
 * screen, enrols, tests and deletes a finger for the registration screen, deletes every finger
 * and loads synced templates. The sensor keeps templates under the template id (the fingerprint
 * id without its finger digit). Results go out as FingerPrintReadResponse. Sensor commands run one
 * at a time on their own thread; touches arrive on the SDK's capture thread.
 */
public class FingerPrintReaderPresenter extends BasePresenter {
    private static final String TAG = "FingerPrintReader";
    private static final int DEVICE = 0;
    /** Sensor options: keep the last enrolled or loaded template under an id, delete an id, delete all, identify. */
    private static final byte KEEP = 'S', DELETE = 'D', DELETE_ALL = 'C', IDENTIFY = 'I';

    /**
     * Set while the registration screen is resumed; touches are not identified then.
     */
    public static boolean fromRegistration = false;

    private final ExecutorService sensorThread = Executors.newSingleThreadExecutor();
    private FingerprintSensor sensor;
    private boolean capturing;
    private ScanFingerPrintsMode mode;
    private String verifyId;

    @Override
    public Class<? extends BaseView> forView() {
        return null;
    }

    @Override
    public void addViewToPresenter(BaseView view) {
    }

    @Override
    public ArrayList<Class<? extends Event>> getEventSubscriptions() {
        ArrayList<Class<? extends Event>> subs = super.getEventSubscriptions();
        subs.add(StartFingerPrintRead.class);
        subs.add(StopFingerprintReadEvent.class);
        subs.add(StartRegisterFPEvent.class);
        subs.add(ReplaceFingerprintEvent.class);
        subs.add(VerifyFingerprintEvent.class);
        subs.add(DeleteFingerprintSensorEvent.class);
        subs.add(DeleteAllFingerprintsEvent.class);
        subs.add(SyncTemplatesEvent.class);
        subs.add(USBPermissionEvent.class);
        subs.add(USBDetachedEvent.class);
        return subs;
    }

    @Override
    public void handleEvents(Event event) {
        super.handleEvents(event);
        if (event instanceof StartFingerPrintRead) {
            capture(((StartFingerPrintRead) event).getMode(), null, FingerprintState.States.READ);
        } else if (event instanceof VerifyFingerprintEvent) {
            VerifyFingerprintEvent e = (VerifyFingerprintEvent) event;
            capture(e.getMode(), e.getId(), FingerprintState.States.VERIFY);
        } else if (event instanceof StopFingerprintReadEvent) {
            // at once, so that an enrolment waiting for presses on the sensor thread ends too
            FingerprintState.getInstance().setCurrentState(FingerprintState.States.STOP);
            sensorThread.execute(new Runnable() {
                @Override
                public void run() {
                    stopCapture();
                    FingerprintState.getInstance().setCurrentState(FingerprintState.States.STOP);
                }
            });
        } else if (event instanceof StartRegisterFPEvent) {
            enrol(((StartRegisterFPEvent) event).getId());
        } else if (event instanceof ReplaceFingerprintEvent) {
            enrol(((ReplaceFingerprintEvent) event).getId());
        } else if (event instanceof DeleteFingerprintSensorEvent) {
            delete(((DeleteFingerprintSensorEvent) event).getId());
        } else if (event instanceof DeleteAllFingerprintsEvent) {
            deleteAll();
        } else if (event instanceof SyncTemplatesEvent) {
            sync(((SyncTemplatesEvent) event).getTemplates());
        } else if (event instanceof USBPermissionEvent) {
            usb(true);
        } else if (event instanceof USBDetachedEvent) {
            usb(((USBDetachedEvent) event).isAttached());
        }
    }

    /**
     * Opens the sensor on first use; null if it cannot be opened.
     */
    private FingerprintSensor sensor() {
        if (sensor == null) {
            FingerprintSensor s = new FingerprintSensor(AppContext.getAppContext(), TransportType.USB, new HashMap<String, Object>());
            try {
                s.open(DEVICE);
            } catch (FingerprintSensorException e) {
                Log.e(TAG, "open sensor failed: " + e.getMessage());
                return null;
            }
            s.setFingerprintCaptureListener(DEVICE, captureListener);
            sensor = s;
        }
        return sensor;
    }

    /**
     * A detach stops the capture (state CLOSE) and closes the sensor. An attach, or the reader's
     * USB permission granted, opens it and goes on with the read or test that was running.
     */
    private void usb(final boolean attached) {
        sensorThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!attached && sensor != null) {
                        if (capturing) {
                            stopCapture();
                            FingerprintState.getInstance().setCurrentState(FingerprintState.States.CLOSE);
                        }
                        sensor.close(DEVICE);
                    } else if (attached && sensor() != null && sensor.isClosed()) {
                        sensor.open(DEVICE);
                    }
                } catch (FingerprintSensorException e) {
                    Log.e(TAG, (attached ? "open" : "close") + " sensor failed: " + e.getMessage());
                }
                FingerprintState.States state = FingerprintState.getInstance().getCurrentState();
                if (attached && mode != null && (state == FingerprintState.States.CLOSE
                        || state == FingerprintState.States.READ || state == FingerprintState.States.VERIFY)) {
                    capture(mode, verifyId, verifyId == null ? FingerprintState.States.READ : FingerprintState.States.VERIFY);
                }
            }
        });
    }

    /**
     * Reports each new touch: in READ mode the id it identifies as, in a test mode whether it is
     * the finger under verifyId. A capture already running only takes the new mode.
     */
    private void capture(final ScanFingerPrintsMode readMode, final String id, final FingerprintState.States state) {
        sensorThread.execute(new Runnable() {
            @Override
            public void run() {
                mode = readMode;
                verifyId = id;
                FingerprintState.getInstance().setCurrentState(state);
                if (capturing || sensor() == null) {
                    return;
                }
                try {
                    sensor.startCapture(DEVICE);
                    capturing = true;
                } catch (FingerprintSensorException e) {
                    Log.e(TAG, "start capture failed: " + e.getMessage());
                }
            }
        });
    }

    private void stopCapture() {
        if (capturing) {
            capturing = false;
            try {
                sensor.stopCapture(DEVICE);
            } catch (FingerprintSensorException e) {
                Log.e(TAG, "stop capture failed: " + e.getMessage());
            }
        }
    }

    private final FingerprintCaptureListener captureListener = new FingerprintCaptureListener() {
        @Override
        public void onCapture(byte[] template) {
            ScanFingerPrintsMode readMode = mode;
            String expected = verifyId;
            if (fromRegistration && readMode == ScanFingerPrintsMode.READ) {
                Log.d(TAG, "registration screen is open, touch not identified");
                return;
            }
            try {
                int[] id = new int[1];
                sensor.getSysOption(DEVICE, IDENTIFY, id);
                Log.d(TAG, "touch identified as " + id[0]);
                boolean found = expected == null ? id[0] > 0 : expected.equals(String.valueOf(id[0]));
                publish(readMode, found ? FingerprintReadStatus.SUCCESS : FingerprintReadStatus.FAILURE,
                        found ? String.valueOf(id[0]) : null, 0, null,
                        found ? null : R.string.fingerprint_not_found_error);
            } catch (FingerprintSensorException e) {
                publish(readMode, FingerprintReadStatus.FAILURE, null, 0, null, R.string.finger_error_occured_message);
            }
        }

        @Override
        public void onCaptureError(FingerprintSensorException e) {
            Log.e(TAG, "capture stopped: " + e.getMessage());
            capturing = false;
            publish(mode, FingerprintReadStatus.FAILURE, null, 0, null, R.string.finger_read_error_message1);
        }
    };

    /**
     * Three presses: the first two are reported as they come, the third with the template, which
     * the sensor then keeps under id. A finger the sensor already keeps under another id is
     * refused. With no press at all it waits again until stopped.
     */
    private void enrol(final String id) {
        sensorThread.execute(new Runnable() {
            @Override
            public void run() {
                stopCapture();
                FingerprintState.getInstance().setCurrentState(FingerprintState.States.REGISTER);
                if (sensor() == null) {
                    publish(ScanFingerPrintsMode.ADDING_OR_REPLACING, FingerprintReadStatus.FAILURE, id, 0, null, R.string.finger_error_occured_message);
                    return;
                }
                final int[] presses = new int[1];
                sensor.setNIDFPModuleListener(new NIDFPModuleListener() {
                    @Override
                    public void OnCapture(int count) {
                        presses[0] = count;
                        if (count < 3) {
                            publish(ScanFingerPrintsMode.ADDING_OR_REPLACING, FingerprintReadStatus.SUCCESS, id, count, null, null);
                        }
                    }
                });
                byte[] template = new byte[2048];
                int[] length = new int[1];
                try {
                    boolean enrolled;
                    do {
                        enrolled = sensor.enrollByScan(DEVICE, template, length);
                    } while (!enrolled && presses[0] == 0
                            && FingerprintState.getInstance().getCurrentState() == FingerprintState.States.REGISTER);
                    if (FingerprintState.getInstance().getCurrentState() != FingerprintState.States.REGISTER) {
                        return;
                    }
                    if (!enrolled) {
                        publish(ScanFingerPrintsMode.ADDING_OR_REPLACING, FingerprintReadStatus.FAILURE, id, 3, null, R.string.finger_read_error_message1);
                        return;
                    }
                    int[] owner = new int[1];
                    sensor.getSysOption(DEVICE, IDENTIFY, owner);
                    if (owner[0] > 0 && !String.valueOf(owner[0]).equals(id)) {
                        publish(ScanFingerPrintsMode.ADDING_OR_REPLACING, FingerprintReadStatus.FAILURE, id, 3, null, R.string.finger_already_registered_message);
                        return;
                    }
                    sensor.setSysOption(DEVICE, KEEP, Integer.parseInt(id));
                    publish(ScanFingerPrintsMode.ADDING_OR_REPLACING, FingerprintReadStatus.SUCCESS, id, 3,
                            new String(Hex.encodeHex(Arrays.copyOf(template, length[0]))), null);
                } catch (FingerprintSensorException e) {
                    publish(ScanFingerPrintsMode.ADDING_OR_REPLACING, FingerprintReadStatus.FAILURE, id, 3, null, R.string.finger_error_occured_message);
                } finally {
                    sensor.setNIDFPModuleListener(null);
                    FingerprintState.getInstance().setCurrentState(FingerprintState.States.STOP);
                }
            }
        });
    }

    private void delete(final String id) {
        sensorThread.execute(new Runnable() {
            @Override
            public void run() {
                stopCapture();
                FingerprintState.getInstance().setCurrentState(FingerprintState.States.DELETE);
                FingerprintReadStatus status = FingerprintReadStatus.FAILURE;
                try {
                    if (sensor() != null) {
                        sensor.setSysOption(DEVICE, DELETE, Integer.parseInt(id));
                        status = FingerprintReadStatus.SUCCESS;
                    }
                } catch (FingerprintSensorException e) {
                    Log.e(TAG, "delete " + id + " failed: " + e.getMessage());
                }
                publish(ScanFingerPrintsMode.DELETING, status, id, 0, null,
                        status == FingerprintReadStatus.SUCCESS ? null : R.string.finger_error_occured_message);
            }
        });
    }

    /**
     * Empties the sensor, then lets the waiting update, sync or environment change go on.
     */
    private void deleteAll() {
        sensorThread.execute(new Runnable() {
            @Override
            public void run() {
                stopCapture();
                FingerprintState.getInstance().setCurrentState(FingerprintState.States.DELTE_ALL);
                try {
                    if (sensor() != null) {
                        sensor.setSysOption(DEVICE, DELETE_ALL, 0);
                    }
                } catch (FingerprintSensorException e) {
                    Log.e(TAG, "delete all failed: " + e.getMessage());
                }
                PresenterFactory.INSTANCE.publishEvent(new FingerprintsDeletedEvent());
            }
        });
    }

    /**
     * Loads each active template into the sensor under its fingerprint id and deletes each
     * inactive one from it.
     */
    private void sync(final ArrayList<Templates> templates) {
        sensorThread.execute(new Runnable() {
            @Override
            public void run() {
                boolean wasCapturing = capturing;
                stopCapture();
                FingerprintState.getInstance().setCurrentState(FingerprintState.States.SYNC);
                if (templates != null && sensor() != null) {
                    for (Templates t : templates) {
                        try {
                            int id = Integer.parseInt(t.getFingerprint_id());
                            String hex = t.getIs_active() && t.getTemplate() != null ? FingerprintUtils.decryptFingerprintData(t.getTemplate()) : null;
                            if (hex != null && sensor.uploadFeature(DEVICE, Hex.decodeHex(hex.toCharArray())) == 1) {
                                sensor.setSysOption(DEVICE, KEEP, id);
                            } else if (!t.getIs_active()) {
                                sensor.setSysOption(DEVICE, DELETE, id);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "sync template " + t.getFingerprint_id() + " failed: " + e.getMessage());
                        }
                    }
                }
                if (wasCapturing && mode != null
                        && FingerprintState.getInstance().getCurrentState() == FingerprintState.States.SYNC) {
                    capture(mode, verifyId, verifyId == null ? FingerprintState.States.READ : FingerprintState.States.VERIFY);
                }
                PresenterFactory.INSTANCE.publishEvent(new SyncTemplatesResponseEvent());
            }
        });
    }

    private void publish(ScanFingerPrintsMode readMode, FingerprintReadStatus status, String fid, int count,
                         String template, Integer message) {
        FingerPrintReadResponse response = new FingerPrintReadResponse();
        response.setMode(readMode);
        response.setStatus(status);
        response.setFid(fid);
        response.setReadCount(count);
        response.setTemplateString(template);
        response.setMessage(message == null ? "" : AppContext.getAppContext().getString(message));
        PresenterFactory.INSTANCE.publishEvent(response);
    }
}

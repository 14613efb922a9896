package com.quanetia.android.biometric.module.fingerprint;

import com.quanetia.android.biometric.module.fingerprint.exception.FingerprintSensorException;

import java.util.AbstractMap.SimpleEntry;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the fingerprint SDK's capture threads (used by FingerprintSensor): one worker per sensor and device index asks
 * the sensor for the template of a new touch every capture interval and hands it to that index's
 * FingerprintCaptureListener. In mode 0 (the default) it keeps capturing until cancelled; in mode 1
 * it stops after the first template. An error goes to the listener and ends the worker.
 */
public class FingerprintCaptureThreadPool {
    private static final Map<SimpleEntry<FingerprintInterface, Integer>, Future<?>> workers = new HashMap<>();
    private static final Map<SimpleEntry<FingerprintInterface, Integer>, Integer> modes = new HashMap<>();
    private static ExecutorService pool;

    public static synchronized void start(final FingerprintInterface sensor, final int devIndex) {
        SimpleEntry<FingerprintInterface, Integer> key = new SimpleEntry<>(sensor, devIndex);
        Future<?> worker = workers.get(key);
        if (worker != null && !worker.isDone()) {
            return;
        }
        if (pool == null) {
            pool = Executors.newCachedThreadPool();
        }
        workers.put(key, pool.submit(new Runnable() {
            @Override
            public void run() {
                capture(sensor, devIndex);
            }
        }));
    }

    public static synchronized void cancel(FingerprintInterface sensor, int devIndex) {
        Future<?> worker = workers.remove(new SimpleEntry<>(sensor, devIndex));
        if (worker != null) {
            worker.cancel(true);
        }
    }

    public static synchronized void setCaptureMode(FingerprintInterface sensor, int devIndex, int mode) {
        modes.put(new SimpleEntry<>(sensor, devIndex), mode);
    }

    public static synchronized void destroy() {
        for (Future<?> worker : workers.values()) {
            worker.cancel(true);
        }
        workers.clear();
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }

    private static synchronized boolean single(FingerprintInterface sensor, int devIndex) {
        Integer mode = modes.get(new SimpleEntry<>(sensor, devIndex));
        return mode != null && mode == 1;
    }

    private static void capture(FingerprintInterface sensor, int devIndex) {
        FingerprintCaptureListener listener = sensor.getFingerprintCaptureListenerList()
                .get("key.capture.listener." + devIndex); // the key FingerprintSensor files it under
        byte[] template = new byte[16 * 1024];
        try {
            while (!Thread.currentThread().isInterrupted()) {
                int length = sensor.acquireTemplate(devIndex, template);
                if (length > 0) {
                    listener.onCapture(Arrays.copyOf(template, length));
                    if (single(sensor, devIndex)) {
                        return;
                    }
                }
                Thread.sleep(sensor.getCaptureInterval());
            }
        } catch (InterruptedException e) {
            // cancelled
        } catch (FingerprintSensorException e) {
            listener.onCaptureError(e);
        }
    }
}

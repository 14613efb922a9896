package com.quanetia.android.biometric.core.device;

import com.quanetia.android.biometric.module.fingerprint.meta.FingerprintData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;

/**
 * Stand-in for the fingerprint sensor module at the other end of the SDK's transport. It answers
 * the command frames FingerprintSensor sends (FingerprintData layout) and keeps enrolled templates
 * by id for as long as it lives.
 *
 * The finger on the sensor is read from the file whose path the system property
 * biometric.standin.finger holds: one minutia a line, "x y angle" (x and y 0-255, angle in
 * degrees 0-359); other lines are ignored. No property, no file or no minutia: no finger. A new
 * touch is the file appearing, or being rewritten with other content or at a later time.
 *
 * A template is 'M', the minutia count (at most 170), then x, y and angle / 2 of each, in 512
 * bytes. Two templates match when at least 70% of the minutiae of the larger one pair up one to
 * one, within 4 in x and in y and 20 degrees.
 *
 * Commands; reply flags 97 done, 98 press taken, 99 no finger, 102 failed:
 * 17 set option (flag = option, param = value): 'S' keeps the last enrolled or uploaded template
 * under id value (above 0, replacing one there), 'D' deletes id value (102 if there is none), 'C'
 * deletes all, any other option is kept as given. 19 get option: param = value; option 'I' gives
 * the id whose template matches the last touch or enrolment, 0 for none. -4: the template of a new
 * touch, 99 if there is none. -120 enrol: takes three presses of the finger on the sensor, waiting
 * for it, with a 98 after each, then 97 with the template of the minutiae found in all three, or
 * 102 if they are not one finger. -109 uploads a template; -112 matches the finger on the sensor
 * against it (97 match, 102 no match). 18 save options, 120 cancel, -104 sleep (no finger is seen
 * until -103 wake up or -48 reset): 97. Anything else, such as an image or a firmware upgrade: 102.
 */
class SensorStandIn {
    private static final String FINGER = "biometric.standin.finger";
    private static final byte DONE = 97, PRESS = 98, NO_FINGER = 99, FAILED = 102, ENROL = -120;

    private final Map<Integer, byte[]> templates = new TreeMap<>();
    private final Map<Byte, Integer> options = new HashMap<>();
    private final Queue<byte[]> replies = new ArrayDeque<>();
    private final List<byte[]> presses = new ArrayList<>();
    private boolean enrolling;
    private boolean asleep;
    private byte[] loaded;
    private byte[] probe;
    private byte[] seen;
    private long seenTime;

    SensorStandIn() {
        options.put((byte) 110, 1); // firmware version; 0 would read as a sensor not working
    }

    void receive(byte[] frame) {
        FingerprintData in = new FingerprintData(new byte[frame.length]);
        in.unpacketData(frame);
        byte command = in.isDataValid() ? in.getCommand() : 0;
        enrolling = false;
        switch (command) {
            case 17:
                reply(command, set(in.getFlag(), in.getParam()) ? DONE : FAILED, 0, null);
                break;
            case 19:
                Integer value = options.get(in.getFlag());
                reply(command, DONE, in.getFlag() == 'I' ? identify() : value == null ? 0 : value, null);
                break;
            case -4:
                byte[] touch = newTouch();
                reply(command, touch == null ? NO_FINGER : DONE, 0, touch);
                break;
            case ENROL:
                presses.clear();
                enrolling = true;
                break;
            case -109:
                byte[] t = new byte[in.getBufferSize()];
                in.getBuffer(t);
                loaded = t.length > 1 && t[0] == 'M' && count(t) > 0 && 2 + 3 * count(t) <= t.length ? t : null;
                reply(command, loaded == null ? FAILED : DONE, 0, null);
                break;
            case -112:
                byte[] finger = finger();
                reply(command, finger == null ? NO_FINGER : loaded != null && score(loaded, finger) > 0 ? DONE : FAILED, 0, null);
                break;
            case -104:
            case -103:
            case -48:
                asleep = command == -104;
                reply(command, DONE, 0, null);
                break;
            case 18:
            case 120:
                reply(command, DONE, 0, null);
                break;
            default:
                reply(command, FAILED, 0, null);
        }
    }

    /** The next reply frame, or null. An enrolment waiting for a press takes it if a finger is on the sensor. */
    byte[] next() {
        if (replies.isEmpty() && enrolling) {
            byte[] finger = finger();
            if (finger != null) {
                presses.add(finger);
                reply(ENROL, PRESS, 0, null);
                if (presses.size() == 3) {
                    enrolling = false;
                    byte[] merged = merge();
                    if (merged != null) {
                        loaded = merged;
                        probe = merged;
                    }
                    reply(ENROL, merged == null ? FAILED : DONE, 0, merged);
                }
            }
        }
        return replies.poll();
    }

    private boolean set(byte option, int value) {
        switch (option) {
            case 'S':
                if (loaded == null || value <= 0) {
                    return false;
                }
                templates.put(value, loaded);
                return true;
            case 'D':
                return templates.remove(value) != null;
            case 'C':
                templates.clear();
                return true;
            default:
                options.put(option, value);
                return true;
        }
    }

    private int identify() {
        int id = 0;
        int best = 0;
        for (Map.Entry<Integer, byte[]> entry : templates.entrySet()) {
            int score = probe == null ? 0 : score(entry.getValue(), probe);
            if (score > best) {
                best = score;
                id = entry.getKey();
            }
        }
        return id;
    }

    private byte[] newTouch() {
        byte[] finger = finger();
        long time = finger == null ? 0 : new File(System.getProperty(FINGER)).lastModified();
        if (finger != null && time == seenTime && Arrays.equals(finger, seen)) {
            return null; // the finger still rests from the touch already reported
        }
        seen = finger;
        seenTime = time;
        if (finger != null) {
            probe = finger;
        }
        return finger;
    }

    private byte[] finger() {
        String path = System.getProperty(FINGER);
        if (asleep || path == null) {
            return null;
        }
        byte[] t = new byte[512];
        int n = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            for (String line; n < 170 && (line = reader.readLine()) != null; ) {
                String[] f = line.trim().split("\\s+");
                try {
                    if (f.length == 3) {
                        t[2 + 3 * n] = (byte) Integer.parseInt(f[0]);
                        t[3 + 3 * n] = (byte) Integer.parseInt(f[1]);
                        t[4 + 3 * n] = (byte) (Integer.parseInt(f[2]) % 360 / 2);
                        n++;
                    }
                } catch (NumberFormatException e) {
                    // not a minutia line
                }
            }
        } catch (IOException e) {
            return null;
        }
        t[0] = 'M';
        t[1] = (byte) n;
        return n > 0 ? t : null;
    }

    /** Keeps the minutiae of the first press found in the other two, if all three are one finger. */
    private byte[] merge() {
        byte[] first = presses.get(0);
        if (score(first, presses.get(1)) == 0 || score(first, presses.get(2)) == 0) {
            return null;
        }
        boolean[] in2 = paired(first, presses.get(1));
        boolean[] in3 = paired(first, presses.get(2));
        byte[] merged = new byte[512];
        int n = 0;
        for (int i = 0; i < in2.length; i++) {
            if (in2[i] && in3[i]) {
                System.arraycopy(first, 2 + 3 * i, merged, 2 + 3 * n++, 3);
            }
        }
        merged[0] = 'M';
        merged[1] = (byte) n;
        return merged;
    }

    /** The number of minutiae that pair up, or 0 if the templates do not match. */
    private static int score(byte[] a, byte[] b) {
        int n = 0;
        for (boolean hit : paired(a, b)) {
            n += hit ? 1 : 0;
        }
        return n * 10 >= 7 * Math.max(count(a), count(b)) ? n : 0;
    }

    private static boolean[] paired(byte[] a, byte[] b) {
        boolean[] hit = new boolean[count(a)];
        boolean[] used = new boolean[count(b)];
        for (int i = 0; i < hit.length; i++) {
            for (int j = 0; j < used.length && !hit[i]; j++) {
                int angle = Math.abs((a[4 + 3 * i] & 0xFF) - (b[4 + 3 * j] & 0xFF));
                if (!used[j] && Math.abs((a[2 + 3 * i] & 0xFF) - (b[2 + 3 * j] & 0xFF)) <= 4
                        && Math.abs((a[3 + 3 * i] & 0xFF) - (b[3 + 3 * j] & 0xFF)) <= 4
                        && Math.min(angle, 180 - angle) <= 10) {
                    hit[i] = true;
                    used[j] = true;
                }
            }
        }
        return hit;
    }

    private static int count(byte[] template) {
        return template[1] & 0xFF;
    }

    private void reply(byte command, byte flag, int param, byte[] data) {
        FingerprintData out = new FingerprintData(data == null ? new byte[0] : data);
        out.setCommand(command);
        out.setFlag(flag);
        out.setParam(param);
        if (data != null) {
            out.setBuffer(data, data.length);
        }
        byte[] frame = new byte[out.getPacketLength()];
        out.packetData(frame);
        replies.add(frame);
    }
}

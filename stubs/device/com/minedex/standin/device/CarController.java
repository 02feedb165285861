package com.minedex.standin.device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * Stand-in for the BLE controller board in an elevator car (host side): it keeps the state of the
 * car's units and answers each request frame the app writes.
 *
 * <p>Frames are {@code 13 E3 LEN CMD B4 ... CS}: LEN counts the bytes from CMD up to the checksum,
 * CS is the low byte of the sum of every byte from LEN on. A reply carries {@code CMD | 0x80}
 * and the request's byte 4. The link frame is {@code 13 E2 ...} with its command in byte 9; its
 * reply carries {@code 0x91} in byte 9 and the link result in byte 10 (0: linked).
 *
 * <p>Status replies ({@code 53} door, {@code 14} air cleaner, {@code 43} light, {@code 24} air
 * conditioner pages 0 to 2, {@code 33} fan, {@code 57} version and car volume) are laid out as
 * the app's parsers read them. Other commands are acknowledged with the request echoed under
 * {@code CMD | 0x80}, without changing the state, except these, which change it before the echo:
 * {@code 52} door and car switches (byte 4 open flags and byte 5 other flags, applied where the
 * masks in bytes 6 and 7 are set; other flag 0x01 is the car light's power), {@code 42 03} a
 * light mode's values (byte 5: 0x80 makes it the light's current mode, low nibble the mode; all
 * zero clears it), {@code 42 05} a light mode's name (8 GBK bytes from byte 6; all zero clears
 * it). {@code 48 FIRST LAST} asks for the stored light modes: {@link #answers} gives a values
 * frame (byte 4 0) for each stored mode and a name frame (byte 4 1) for each mode in the range.
 * Set commands of the fan, air cleaner, air conditioner, door and emergency-call pages change the
 * state too: {@code 12} / {@code 22} / {@code 32} cleaner / conditioner / fan (byte 4 {@code 01}
 * time sync, {@code 04} cleaner and conditioner state, {@code 03} fan speed; {@code 22 05 01} /
 * {@code 22 05 02} conditioner power on / off; the cleaner's power is door open flag 0x80),
 * {@code 13} / {@code 23} holidays / work days (frames 0 to 3 of month bitmaps, the year in
 * frame 3), {@code 56} alarm release. Phone numbers: {@code 58} writes slot byte 4 (answered with
 * byte 4 {@code 01}: stored), {@code 59} reads slot byte 4, {@code 59 00} all five slots (five answers),
 * {@code 59 05} the SIM type.
 * Schedules: {@code 46 SLOT} answers light schedule slot 0 to 9 (byte 4 the slot, 0x80 when
 * off; byte 5 the light mode; bytes 6 to 13 start month, day, hour, minute, end month, day, hour,
 * minute; all FF from byte 5 when the slot is empty), {@code 42 04} writes one (byte 5: 0x80 off,
 * low nibble the slot; then the layout above; all zero from byte 6 deletes it). {@code 16} /
 * {@code 26} answer the cleaner's / conditioner's schedule (byte 4 the day mask, bytes 5 to 8
 * start hour, minute, end hour, minute) that {@code 12 02} / {@code 22 02} write (mask in byte 5).
 */
public class CarController {
    /** Bytes from CMD up to the checksum in a status reply: indices 3 to 16. */
    private static final int STATUS_LEN = 0x0E;

    // door / car (53): flags are read most significant bit first
    public int doorOpenFlags = 0x80;
    public int doorOpenOtherFlags = 0x01;
    public int doorEquipmentFlags = 0xC0;
    public int doorEquipmentOtherFlags = 0x07;
    public int runMode = 0x2A;

    // air cleaner (14)
    public int cleanerMode = 0x02;
    public int cleanerLawYear = 26;
    public int cleanerFanSpeed = 2;
    public int cleanerAirQuality = 0;
    public int cleanerBreakdown = 0;
    public int cleanerErrorBits = 0;

    // light (43)
    public int lightMode = 1;
    public boolean lightOn = true;
    public boolean lightDouble = false;
    public int lightBrightness = 80;
    public int lightColorTemperature = 50;
    public int lightRed = 0xff;
    public int lightGreen = 0xff;
    public int lightBlue = 0xff;
    public int lightElectric = 0;
    public int lightVolume = 5;
    public int lightFault = 0;
    /** Stored light modes: mode number to brightness, colour temperature, R, G, B, volume. */
    public final TreeMap<Integer, int[]> lightModeValues = new TreeMap<>();
    /** Stored light mode names: mode number to 8 GBK bytes, zero-padded. */
    public final TreeMap<Integer, byte[]> lightModeNames = new TreeMap<>();
    /** Light schedules by slot 0 to 9: on (1) or off (0), mode, then the 8 date and time bytes. */
    public final TreeMap<Integer, int[]> lightSchedules = new TreeMap<>();

    // air conditioner (24, pages 0 to 2)
    public int conditionerHasMode = 1;
    public int conditionerType = 1;
    public int conditionerSetTemperature = 26;
    public int conditionerRunMode = 1;
    public int conditionerFanVolume = 4;
    public int conditionerRunState = 1;
    public int conditionerCleansingRun = 0;
    public int conditionerAirQuality = 0;
    public int conditionerBreakdown = 0;
    public int conditionerMaintenance = 0;

    // fan (33)
    public int fanSpeed = 2;
    public boolean fanOn = true;

    // controller version and car volume (57)
    public int version = 0x0102;
    public int carVolume = 5;

    // alarm (56 releases it)
    public boolean alarm = true;

    // holidays (13, cleaner) and work days (23, conditioner): frames 0 to 3 of 12 mask bytes
    public final byte[][] holidayMasks = new byte[4][12];
    public final byte[][] workDayMasks = new byte[4][12];
    public int workDayYear = 0;

    // schedules of the cleaner (16 / 12 02) and conditioner (26 / 22 02): day mask (bit 0 Sunday,
    // bits 1 to 6 Monday to Saturday, 0x80 legal work days), start hour, minute, end hour, minute
    public int[] cleanerSchedule = {0x3e, 8, 0, 18, 0};
    public int[] conditionerSchedule = {0x3e, 8, 0, 18, 0};

    /** Last time sync per unit command (12, 22, 32): the 8 bytes after byte 4, as sent. */
    public final java.util.Map<Integer, byte[]> syncedTimes = new java.util.HashMap<>();

    // emergency-call numbers (58 / 59): 5 slots of 6 bytes (12 digits, f-padded); 0 and 1 editable
    public final byte[][] phoneNumbers = {phone("ffffffffffff"), phone("ffffffffffff"),
            phone("02162580000f"), phone("02164370000f"), phone("02168201111f")};
    /** SIM type reported by {@code 59 05}: 0 or 1. */
    public int simType = 0;

    /** Result sent back for the link frame: 0 links, 1 makes the app close the connection. */
    public int linkResult = 0;

    /**
     * Every reply to one written frame, in order: several for a {@code 48} mode query and for a
     * {@code 59 00} read of all phone numbers, else the
     * one of {@link #answer} (none where that gives null).
     */
    public synchronized List<byte[]> answers(byte[] request) {
        byte[] reply = answer(request);
        if (reply == null) {
            return Collections.emptyList();
        }
        if ((request[1] & 0xff) == 0xE3 && (request[3] & 0xff) == 0x59 && request[4] == 0) {
            // a read of all phone numbers: one reply per slot
            List<byte[]> slots = new ArrayList<>();
            slots.add(reply);
            for (int slot = 1; slot < phoneNumbers.length; slot++) {
                slots.add(phoneSlot(slot));
            }
            return slots;
        }
        if ((request[1] & 0xff) != 0xE3 || (request[3] & 0xff) != 0x48 || request.length < 7) {
            return Collections.singletonList(reply);
        }
        List<byte[]> replies = new ArrayList<>();
        for (int mode = request[4] & 0xff; mode <= (request[5] & 0xff); mode++) {
            int[] v = lightModeValues.get(mode);
            if (v != null) {
                replies.add(status(0x48, 0, mode, v[0], v[1], v[2], v[3], v[4], 0, v[5]));
            }
            byte[] name = lightModeNames.getOrDefault(mode, new byte[8]);
            int[] data = new int[9];
            data[0] = mode;
            for (int i = 0; i < 8; i++) {
                data[1 + i] = name[i] & 0xff;
            }
            replies.add(status(0x48, 1, data));
        }
        return replies;
    }

    /**
     * The reply to one written frame, or null when the frame is not one (bad header, too short,
     * wrong checksum): the board ignores such writes. LEN is not checked: some of the app's set
     * frames carry a LEN that does not match their length.
     */
    public synchronized byte[] answer(byte[] request) {
        if (request == null || request.length < 6 || (request[0] & 0xff) != 0x13
                || (request[request.length - 1] & 0xff) != checksum(request, request.length - 1)) {
            return null;
        }
        int kind = request[1] & 0xff;
        if (kind == 0xE2) {
            return linkReply(request);
        }
        if (kind != 0xE3) {
            return null;
        }
        int cmd = request[3] & 0xff;
        int b4 = request[4] & 0xff;
        switch (cmd) {
            case 0x53:
                return status(cmd, b4, doorOpenFlags, doorOpenOtherFlags, doorEquipmentFlags,
                        doorEquipmentOtherFlags, runMode);
            case 0x14:
                // the cleaner's status reply carries its mode in byte 4
                return status(cmd, cleanerMode, cleanerLawYear, cleanerFanSpeed, cleanerOn() ? 1 : 0,
                        0, 0, cleanerAirQuality, 0, 0, cleanerBreakdown, cleanerErrorBits);
            case 0x43:
                return status(cmd, b4, 0, 0, lightOpenCode() << 4 | (lightMode & 0x0f),
                        lightBrightness, lightColorTemperature, lightRed, lightGreen, lightBlue,
                        lightElectric, lightVolume, lightFault);
            case 0x24:
                return conditionerPage(b4);
            case 0x33:
                // the fan's status reply carries its speed in byte 4
                return status(cmd, fanSpeed, fanOn ? 1 : 0);
            case 0x46:
                return lightSchedule(b4);
            case 0x16:
                return status(cmd, cleanerSchedule[0], cleanerSchedule[1], cleanerSchedule[2],
                        cleanerSchedule[3], cleanerSchedule[4]);
            case 0x26:
                return status(cmd, conditionerSchedule[0], conditionerSchedule[1],
                        conditionerSchedule[2], conditionerSchedule[3], conditionerSchedule[4]);
            case 0x12:
            case 0x22:
            case 0x32:
                applyUnitSet(cmd, b4, request);
                return acknowledge(request);
            case 0x13:
            case 0x23:
                if (b4 < 4 && request.length >= 19) {
                    System.arraycopy(request, 5, cmd == 0x13 ? holidayMasks[b4] : workDayMasks[b4], 0, 12);
                    if (b4 == 3 && cmd == 0x13) {
                        cleanerLawYear = request[17] & 0xff;
                    } else if (b4 == 3) {
                        workDayYear = request[17] & 0xff;
                    }
                }
                return acknowledge(request);
            case 0x56:
                alarm = false;
                return acknowledge(request);
            case 0x58:
                boolean stored = b4 < phoneNumbers.length && request.length >= 12;
                if (stored) {
                    System.arraycopy(request, 5, phoneNumbers[b4], 0, 6);
                }
                return status(cmd, stored ? 1 : 0);
            case 0x59:
                if (b4 == 5) {
                    return status(cmd, 5, simType);
                }
                return b4 < phoneNumbers.length ? phoneSlot(b4) : null;
            case 0x57:
                if (b4 != 0xff) {
                    carVolume = b4;
                }
                // byte 4 carries the volume (the door page reads it there), also for the ff query
                return status(cmd, carVolume, version >> 8 & 0xff, version & 0xff, carVolume);
            case 0x52:
                if (request.length >= 9) {
                    int openMask = request[6] & 0xff;
                    int otherMask = request[7] & 0xff;
                    doorOpenFlags = doorOpenFlags & ~openMask | b4 & openMask;
                    doorOpenOtherFlags = doorOpenOtherFlags & ~otherMask | request[5] & otherMask;
                    lightOn = (doorOpenOtherFlags & 0x01) != 0;
                }
                return acknowledge(request);
            case 0x42:
                if (b4 == 0x04 && request.length >= 16) {
                    setLightSchedule(request);
                } else if (b4 == 0x03 && request.length >= 14) {
                    setLightMode(request);
                } else if (b4 == 0x05 && request.length >= 14) {
                    byte[] name = Arrays.copyOfRange(request, 6, 14);
                    if (Arrays.equals(name, new byte[8])) {
                        lightModeNames.remove(request[5] & 0x0f);
                    } else {
                        lightModeNames.put(request[5] & 0x0f, name);
                    }
                }
                return acknowledge(request);
            default:
                return acknowledge(request);
        }
    }

    /** Cleaner (12), conditioner (22) and fan (32) set frames: byte 4 says what is set. */
    private void applyUnitSet(int cmd, int b4, byte[] request) {
        if (b4 == 0x01 && request.length >= 13) {
            syncedTimes.put(cmd, java.util.Arrays.copyOfRange(request, 5, 13));
        } else if (cmd == 0x12 && b4 == 0x04 && request.length >= 8) {
            cleanerMode = request[5] & 0xff;
            cleanerFanSpeed = request[6] & 0xff;
        } else if (cmd == 0x22 && b4 == 0x04 && request.length >= 10) {
            conditionerHasMode = (request[5] & 0xf0) >> 4;
            conditionerType = request[5] & 0x0f;
            conditionerFanVolume = request[6] & 0xff;
            conditionerSetTemperature = request[7] & 0xff;
            conditionerRunMode = request[8] & 0xff;
        } else if (b4 == 0x02 && request.length >= 10 && (cmd == 0x12 || cmd == 0x22)) {
            int[] schedule = cmd == 0x12 ? cleanerSchedule : conditionerSchedule;
            for (int i = 0; i < 5; i++) {
                schedule[i] = request[5 + i] & 0xff;
            }
        } else if (cmd == 0x32 && b4 == 0x03 && request.length >= 6) {
            fanSpeed = request[5] & 0xff;
        } else if (cmd == 0x22 && b4 == 0x05 && (request[5] == 0x01 || request[5] == 0x02)) {
            // power: run states 1 / 2 on / off, 5 / 6 from run state 4 on
            conditionerRunState = (conditionerRunState >= 4 ? 5 : 1) + request[5] - 1;
        }
    }

    /** The air cleaner sits where a fan would: door open flag 0x80 ({@code 52}) is its power. */
    public boolean cleanerOn() {
        return (doorOpenFlags & 0x80) != 0;
    }

    private byte[] phoneSlot(int slot) {
        byte[] n = phoneNumbers[slot];
        return status(0x59, slot, n[0] & 0xff, n[1] & 0xff, n[2] & 0xff, n[3] & 0xff, n[4] & 0xff, n[5] & 0xff);
    }

    /** 12 hex digits as 6 bytes. */
    private static byte[] phone(String digits) {
        byte[] b = new byte[6];
        for (int i = 0; i < 6; i++) {
            b[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** {@code 46}: one light schedule slot, all FF from byte 5 when it is empty. */
    private byte[] lightSchedule(int slot) {
        int[] v = lightSchedules.get(slot);
        if (v == null) {
            return status(0x46, slot | 0x80, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff, 0xff);
        }
        return status(0x46, v[0] == 1 ? slot : slot | 0x80, v[1], v[2], v[3], v[4], v[5], v[6],
                v[7], v[8], v[9]);
    }

    /** {@code 42 04}: byte 5 flag and slot, byte 6 mode, bytes 7 to 14 dates and times. */
    private void setLightSchedule(byte[] request) {
        int slot = request[5] & 0x0f;
        int[] v = new int[10];
        v[0] = (request[5] & 0x80) == 0 ? 1 : 0;
        boolean empty = true;
        for (int i = 1; i < 10; i++) {
            v[i] = request[5 + i] & 0xff;
            empty &= v[i] == 0;
        }
        if (empty) {
            lightSchedules.remove(slot);
        } else {
            lightSchedules.put(slot, v);
        }
    }

    /** {@code 42 03}: bytes 6 to 12 are brightness, colour temperature, R, G, B, 0, volume. */
    private void setLightMode(byte[] request) {
        int flags = request[5] & 0xff;
        int mode = flags & 0x0f;
        int[] v = {request[6] & 0xff, request[7] & 0xff, request[8] & 0xff, request[9] & 0xff,
                request[10] & 0xff, request[12] & 0xff};
        if (flags == mode && Arrays.equals(v, new int[6])) {
            lightModeValues.remove(mode);
            return;
        }
        lightModeValues.put(mode, v);
        if ((flags & 0x80) != 0) {
            lightMode = mode;
            lightBrightness = v[0];
            lightColorTemperature = v[1];
            lightRed = v[2];
            lightGreen = v[3];
            lightBlue = v[4];
            lightVolume = v[5];
        }
    }

    private int lightOpenCode() {
        // 8-12 open, 13-15 open double-colour; 0-4 closed, 5-7 closed double-colour
        return (lightOn ? 8 : 0) + (lightDouble ? 5 : 0);
    }

    private byte[] conditionerPage(int page) {
        switch (page) {
            case 0:
                return status(0x24, page, conditionerHasMode << 4 | (conditionerType & 0x0f),
                        conditionerSetTemperature, conditionerRunMode, 0, conditionerFanVolume,
                        conditionerRunState, 0, 0, conditionerCleansingRun);
            case 1:
                return status(0x24, page, 0, conditionerAirQuality);
            case 2:
                return status(0x24, page, 0, 0, conditionerBreakdown, conditionerMaintenance & 0x0f);
            default:
                return status(0x24, page);
        }
    }

    /**
     * {@code 13 E3 0E CMD|80 B4 data... CS}, data from byte 5 on, the rest zero.
     */
    private static byte[] status(int cmd, int b4, int... data) {
        byte[] frame = new byte[3 + STATUS_LEN + 1];
        frame[0] = 0x13;
        frame[1] = (byte) 0xE3;
        frame[2] = STATUS_LEN;
        frame[3] = (byte) (cmd | 0x80);
        frame[4] = (byte) b4;
        for (int i = 0; i < data.length; i++) {
            frame[5 + i] = (byte) data[i];
        }
        frame[frame.length - 1] = (byte) checksum(frame, frame.length - 1);
        return frame;
    }

    private byte[] linkReply(byte[] request) {
        if (request.length < 12 || (request[9] & 0xff) != 0x11) {
            return null;
        }
        byte[] frame = request.clone();
        frame[9] = (byte) 0x91;
        frame[10] = (byte) linkResult;
        frame[frame.length - 1] = (byte) checksum(frame, frame.length - 1);
        return frame;
    }

    private static byte[] acknowledge(byte[] request) {
        byte[] frame = request.clone();
        frame[3] = (byte) (frame[3] | 0x80);
        frame[frame.length - 1] = (byte) checksum(frame, frame.length - 1);
        return frame;
    }

    /** Low byte of the sum of bytes 2 to end-1. */
    static int checksum(byte[] frame, int end) {
        int sum = 0;
        for (int i = 2; i < end; i++) {
            sum += frame[i] & 0xff;
        }
        return sum & 0xff;
    }
}

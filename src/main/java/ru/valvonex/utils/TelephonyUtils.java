/*
 * Turns the device's current cells into compact hexadecimal ID strings, and registers or removes
 * call-state listeners. getCellIds is the entry point. On API 17 and later it walks
 * getAllCellInfo, passes each registered GSM, WCDMA or LTE cell to its formatter, and keeps the
 * non-empty results. Otherwise, or when that list is null or empty, it builds at most one ID from
 * the network operator code and the GSM cell location. Each formatter writes a two-character type
 * prefix, the MCC, an MNC padded to three characters, and the area and cell codes. It then adds
 * signal values read by reflection through getInt, when those private fields exist.
 */
package ru.valvonex.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class TelephonyUtils {
    @SuppressWarnings("HardCodedStringLiteral")
    private static final String PREF_TEL_URI = "tel:";

    // Reads a private int field via reflection, restoring its accessibility afterwards
    @SuppressWarnings({"SameParameterValue"})
    private static int getInt(Object instance, String name) throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField searches only the runtime class itself. A field declared on a
        // superclass, or absent on this platform build, raises NoSuchFieldException, which every
        // caller catches.
        final Field field = instance.getClass().getDeclaredField(name);
        final boolean accessible = field.isAccessible();
        field.setAccessible(true);
        try {
            return field.getInt(instance);
        } finally {
            // The finally block restores the flag even when getInt throws, so the field's
            // accessibility after the call matches what it was before.
            field.setAccessible(accessible);
        }
    }

    @SuppressWarnings({"HardCodedStringLiteral"})
    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static String formatGsmCellId(CellInfoGsm cells) {
        final CellIdentityGsm cell = cells.getCellIdentity();
        final CellSignalStrengthGsm ss = cells.getCellSignalStrength();
        final int mcc = cell.getMcc();
        final int mnc = cell.getMnc();
        final int lac = cell.getLac();

        // Integer.MAX_VALUE is the value these getters report when a part is unknown. Any such
        // part makes the cell unusable, and the null return makes getCellIds skip it.
        if (mcc == Integer.MAX_VALUE
                || mnc == Integer.MAX_VALUE
                || lac == Integer.MAX_VALUE) {
            return null;
        }

        // Two-digit MNCs get a trailing F so the network part is always six characters: MCC 250
        // with MNC 1 gives 25001F, and MNC 123 gives 250123.
        final String mncFormat = mnc < 100 ? "%02dF" : "%03d";

        // Example: MCC 250, MNC 1, LAC 0x1A2B and CID 0x3C4D yield 0025001F1A2B3C4D. Masking with
        // 0xffff keeps LAC and CID at exactly four hex digits each.
        final String id = String.format("00%03d" + mncFormat, mcc, mnc) + String.format("%04X%04X", lac & 0xffff, cell.getCid() & 0xffff);

        // Signal values are appended as a 00 marker and two bytes. A negative value such as -100
        // becomes 9C after masking with 0xff.
        try {
            final int dBm = getInt(ss, "mSignalStrength");
            final int ber = getInt(ss, "mBitErrorRate");

            return id + String.format("00%02X%02X", dBm & 0xff, ber & 0xff);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // Reached only when a reflected field is missing or inaccessible, giving the ID without
        // the signal suffix.
        return id;
    }

    @SuppressWarnings({"HardCodedStringLiteral"})
    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static String formatWcdmaCellId(CellInfoWcdma cells) {
        final CellIdentityWcdma cell = cells.getCellIdentity();
        final CellSignalStrengthWcdma ss = cells.getCellSignalStrength();
        final int mcc = cell.getMcc();
        final int mnc = cell.getMnc();
        final int lac = cell.getLac();

        if (mcc == Integer.MAX_VALUE
                || mnc == Integer.MAX_VALUE
                || lac == Integer.MAX_VALUE) {
            return null;
        }

        final String mncFormat = mnc < 100 ? "%02dF" : "%03d";

        // Unlike the GSM form, the cell ID takes eight hex digits and is masked with 0xfffffff, so
        // only its low 28 bits survive and the first digit is always 0.
        final String id = String.format("11%03d" + mncFormat, mcc, mnc) + String.format("%04X%08X", lac & 0xffff, cell.getCid() & 0xfffffff);

        try {
            final int dBm = getInt(ss, "mSignalStrength");
            final int ber = getInt(ss, "mBitErrorRate");

            return id + String.format("00%02X%02X", dBm & 0xff, ber & 0xff);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return id;
    }

    @SuppressWarnings({"HardCodedStringLiteral"})
    @TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static String formatLteCellId(CellInfoLte cells) {
        final CellIdentityLte cell = cells.getCellIdentity();
        final CellSignalStrengthLte ss = cells.getCellSignalStrength();
        final int mcc = cell.getMcc();
        final int mnc = cell.getMnc();
        final int tac = cell.getTac();

        if (mcc == Integer.MAX_VALUE
                || mnc == Integer.MAX_VALUE
                || tac == Integer.MAX_VALUE) {
            return null;
        }

        final String mncFormat = mnc < 100 ? "%02dF" : "%03d";

        // The tracking area code fills the four-digit area slot that LAC uses in the other
        // formats, and the cell identity is masked to 28 bits as in WCDMA.
        final String id = String.format("91%03d" + mncFormat, mcc, mnc) + String.format("%04X%08X", tac & 0xffff, cell.getCi() & 0xfffffff);

        try {
            final int dBm = getInt(ss, "mSignalStrength");
            final int rsrp = getInt(ss, "mRsrp");
            final int rsrq = getInt(ss, "mRsrq");

            // The LTE suffix uses marker 01 and three bytes instead of two, so a full LTE ID is
            // two hex characters longer than a full WCDMA one.
            return id + String.format("01%02X%02X%02X", dBm & 0xff, rsrp & 0xff, rsrq & 0xff);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return id;
    }

    @SuppressWarnings({"HardCodedStringLiteral", "deprecation"})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static Collection<String> getCellIds(TelephonyManager telephonyManager) {
        // A null manager yields an immutable empty list rather than an exception.
        if (telephonyManager == null) {
            return Collections.emptyList();
        }

        // getAllCellInfo exists from API 17, so older devices go straight to the operator-code
        // fallback below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            final List<CellInfo> cellInfos = telephonyManager.getAllCellInfo();

            // A null or empty list drops to the fallback. A non-empty list whose cells are all
            // unregistered or unsupported returns an empty result without trying the fallback.
            if (cellInfos != null && !cellInfos.isEmpty()) {
                final Collection<String> result = new ArrayList<>(cellInfos.size());

                for (CellInfo cellInfo : cellInfos) {
                    // Only cells the device is registered on are reported, and neighbouring cells
                    // are skipped.
                    if (cellInfo.isRegistered()) {
                        if (cellInfo instanceof CellInfoGsm) {
                            final CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
                            final String cellId = formatGsmCellId(cellInfoGsm);
                            // Formatters return null for incomplete cells, and TextUtils.isEmpty
                            // treats null as empty, so those cells are left out.
                            if (!TextUtils.isEmpty(cellId)) {
                                result.add(cellId);
                            }
                        } else if (cellInfo instanceof CellInfoWcdma) {
                            final CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
                            final String cellId = formatWcdmaCellId(cellInfoWcdma);
                            if (!TextUtils.isEmpty(cellId)) {
                                result.add(cellId);
                            }
                        } else if (cellInfo instanceof CellInfoLte) {
                            final CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                            final String cellId = formatLteCellId(cellInfoLte);
                            if (!TextUtils.isEmpty(cellId)) {
                                result.add(cellId);
                            }
                        }
                    }
                }

                return result;
            }
        }

        // The code below expects the operator code to be the MCC followed by the MNC as digits,
        // for example 25001.
        final String networkOperator = telephonyManager.getNetworkOperator();

        boolean mncOnly = false;
        // The parse only tests that the code is numeric. A null or non-numeric code throws
        // NumberFormatException and leaves mncOnly false, which leads to an empty list.
        try {
            //noinspection ResultOfMethodCallIgnored
            Integer.parseInt(networkOperator);
            mncOnly = true;
        } catch (NumberFormatException e) {
            //pass
        }

        if (mncOnly) {
            final int length = networkOperator.length();

            // Only five- or six-digit codes fit the layout of a three-digit MCC plus a two- or
            // three-digit MNC, and anything else gives no ID.
            if (length != 5 && length != 6) {
                return Collections.emptyList();
            }

            // A five-digit code gets the same trailing F the formatters use, so 25001 becomes
            // 25001F and the %6s field is always filled exactly.
            final String op = length == 5 ? networkOperator + "F" : networkOperator;

            final CellLocation cellLocation = telephonyManager.getCellLocation();
            if (cellLocation instanceof GsmCellLocation) {
                final GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;

                final int lac = gsmCellLocation.getLac();

                // GsmCellLocation reports -1 when the area code is unknown, in which case no ID is
                // produced.
                if (lac != -1) {
                    // Example: operator 25001, LAC 0x1A2B and CID 0x3C4D give
                    // F125001F1A2B00003C4D, using the same four-digit area and 28-bit, eight-digit
                    // cell layout as WCDMA.
                    return Collections.singletonList(
                            String.format("F1%6s", op) + String.format("%04X%08X", lac & 0xffff, gsmCellLocation.getCid() & 0xfffffff)
                    );
                }
            }
        }

        return Collections.emptyList();
    }


    public static void registerPhoneCallStateListener(Context context, PhoneStateListener phoneStateListener) {
        try {
            // Any failure here, such as a NullPointerException from a missing telephony service,
            // is swallowed, so the caller gets no sign that the listener was not registered.
            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception exc) {
            //pass
        }
    }


    public static void unregisterPhoneCallStateListener(Context context, PhoneStateListener phoneStateListener) {
        try {
            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Passing LISTEN_NONE for the same listener instance stops its updates, and as with
            // registration, errors are silently ignored.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception exc) {
            //pass
        }
    }
}

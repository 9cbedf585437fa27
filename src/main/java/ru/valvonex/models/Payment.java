/*
 * Represents one in-app purchase record stored in the Payment SQLite table defined by SQL_CREATE.
 * getContentValues turns a record into a row and the Cursor constructor reads one back. The signed
 * data and the signature are Base64-encoded from UTF-8 on the way in and decoded on the way out;
 * the product id and numbers are stored as they are.
 */
package ru.valvonex.models;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.UnsupportedEncodingException;

import ru.valvonex.processor.Value;

public final class Payment extends BaseValue {
    @Value
    public String productId;
    @Value
    public String inappSignedData;
    @Value
    public String inappSignature;
    @Value
    public int dateTime;
    @Value
    public int isDelivered = 0;  /* 1 = true; 0 = false */

    private static final String COLUMN_PRODUCT_ID = "product_id";
    private static final String COLUMN_INAPP_SIGNED_DATA = "inapp_signed_data";
    private static final String COLUMN_INAPP_SIGNATURE = "inapp_signature";
    private static final String COLUMN_DATE_TIME = "date_time";
    private static final String COLUMN_DELIVERY = "delivery";


    public static final String TABLE = "Payment";
    public static final String SQL_CREATE = "CREATE TABLE " + TABLE + " ("
            + COLUMN_PRODUCT_ID + " TEXT, "
            + COLUMN_INAPP_SIGNED_DATA + " TEXT, "
            + COLUMN_INAPP_SIGNATURE + " TEXT, "
            + COLUMN_DATE_TIME + " INTEGER, "
            + COLUMN_DELIVERY + " INTEGER );";

    public Payment() {
        super();
    }

    /**
     * Reads the cursor's current row, so the cursor must already sit on a row of this table;
     * columns are located by name, not by position.
     */
    public Payment(Cursor cursor) {
        productId = cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT_ID));
        inappSignedData = decode(cursor.getString(cursor.getColumnIndex(COLUMN_INAPP_SIGNED_DATA)));
        inappSignature = decode(cursor.getString(cursor.getColumnIndex(COLUMN_INAPP_SIGNATURE)));
        dateTime = cursor.getInt(cursor.getColumnIndex(COLUMN_DATE_TIME));
        isDelivered = cursor.getInt(cursor.getColumnIndex(COLUMN_DELIVERY));
    }

    public Payment(String productId,
                   String inappSignedData,
                   String inappSignature,
                   int dateTime) {
        this.productId = productId;
        this.inappSignedData = inappSignedData;
        this.inappSignature = inappSignature;
        this.dateTime = dateTime;
    }

    public ContentValues getContentValues() {
        final ContentValues values = new ContentValues();
        values.put(COLUMN_PRODUCT_ID, productId);
        values.put(COLUMN_INAPP_SIGNED_DATA, encode(inappSignedData));
        values.put(COLUMN_INAPP_SIGNATURE, encode(inappSignature));
        values.put(COLUMN_DATE_TIME, dateTime);
        values.put(COLUMN_DELIVERY, isDelivered);
        return values;
    }

    /**
     * Encodes the UTF-8 bytes as Base64 with the DEFAULT flag, which ends the output with a line
     * break, so "ab" becomes "YWI=" plus a newline. If UTF-8 is reported unsupported, the text is
     * returned unchanged.
     */
    private static String encode(String source) {
        final String result;
        try {
            result = android.util.Base64.encodeToString(source.getBytes("UTF-8"), android.util.Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            return source;
        }
        return result;
    }

    /**
     * Reverses encode, with the same fallback of returning the stored text unchanged.
     */
    private static String decode(String source) {
        final String result;
        try {
            byte[] data = android.util.Base64.decode(source, android.util.Base64.DEFAULT);
            result = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return source;
        }
        return result;
    }

    /**
     * Only the stored value 1 counts as delivered.
     */
    public boolean isDelivered() {
        return isDelivered == 1;
    }

    @Override
    public String toString() {
        return "productId:" + productId + ", inappSignedData:" + inappSignedData + ", inappSignature:" + inappSignature + ", dateTime:" + dateTime + ", isDelivered:" + isDelivered;
    }
}

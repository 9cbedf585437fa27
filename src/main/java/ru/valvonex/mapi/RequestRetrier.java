/*
 * Adapts the generic Retrier to MAPI requests by supplying three pieces: the MapiError enum of
 * numeric server codes, a container that holds an error value with the server's ErrorObject, and a
 * mapping from exceptions to RetrierErrorDetails. Concrete subclasses fix the RequestResult type,
 * and the two overrides at the end plug these pieces into the base retrier's hooks.
 */
package ru.valvonex.mapi;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import java.net.SocketTimeoutException;

import ru.valvonex.models.Controls;
import ru.valvonex.models.response.ErrorObject;
import ru.valvonex.tools.retrier.Retrier;
import ru.valvonex.tools.retrier.RetrierErrorDetails;

public abstract class RequestRetrier<RequestResult> extends Retrier<RequestResult, RequestRetrier.MapiError, RequestRetrier.MapiErrorContainer> {

    /**
     * Each constant carries its numeric code in ErrorCode; NO_ERROR takes -1 from the no-argument
     * constructor, while the local sentinels SERVER_RESPONSE_ERROR (-3) and ERROR_UNKNOWN (-2)
     * stay negative so they cannot clash with positive server codes.
     */
    public enum MapiError {
        NO_ERROR(),
        SERVER_RESPONSE_ERROR(-3),
        ERROR_UNKNOWN(-2),
        AUTH_UNHANDLED_ERROR(100),
        USER_NOT_FOUND(107),
        TOO_MANY_REQUESTS(109),
        ERROR_CODE_EMAIL_EXIST(110),
        INCORRECT_LOGIN_OR_PASSWORD(112),
        VERIMATRIX_AUTH_FAILED(113),
        SOCIAL_AUTH_FAILED(114),
        SESSION_ERROR(118),
        SMS_RATE_LIMIT_EXCEEDED(122),
        UNABLE_SEND_SMS(130),
        INVALID_VALUE(132),
        ALREADY_IN_QUEUE(308),
        ALREADY_REMOVED_FROM_QUEUE(309),
        APP_UNAVAILABLE_FOR_THIS_REGION(333),
        ARG_IS_INVALID(400),
        PROFIT_ERROR_1200(1200),
        PROFIT_PAGE_NOT_FOUND(1204),
        OBJECT_FOR_ID_NOT_FOUND(1220),
        PROFIT_ERROR_1208(1208),
        OPERATION_REQUIRES_BANK_CARD(1221),
        UNABLE_TO_ACTIVATE_CERTIFICATE(1222),
        GET_STATEMENT_ALREADY_IN_QUEUE(1230),
        PROFIT_ERROR_1300(1300),
        TRY_LATER(1405),
        ETERNAL_ERROR(1410),
        CERTIFICATE_IS_ALREADY_USED(1411),
        CERTIFICATE_IS_EXPIRED(1412),
        DISCOUNT_SEPARATE_FROM_PURCHASE(1413),
        USER_ALREADY_OWNS(1414),
        CERTIFICATE_CANNOT_BE_ACTIVATED(1415),
        USER_ALREADY_OWNS_DISCOUNT(1416),
        DISCOUNT_NOT_STATED_YET(1417),
        ALREADY_DENIED(1418),
        NOT_ALLOWED_ERROR(4500),
        NOT_AVAILABLE_IN_REGION_ERROR(4501);
        public static final int NO_ERROR_CODE = -1;
        public final int ErrorCode;

        MapiError(){
            this(NO_ERROR_CODE);
        }

        MapiError(int errorCode){
            ErrorCode = errorCode;
        }
    }

    public interface ErrorListener {
        void onError(MapiError mError, ErrorObject mErrorObject);
    }

    /**
     * Error state is held in two parts: mError, inherited from BaseErrorContainer and assigned
     * here, and mErrorObject, which carries the server's messages and controls.
     */
    public static class MapiErrorContainer extends BaseErrorContainer<MapiError> implements ErrorListener {

        protected ErrorObject mErrorObject;

        @Override
        public MapiError noErrorCode() {
            return MapiError.NO_ERROR;
        }

        @Override
        public MapiError unknownErrorCode() {
            return MapiError.ERROR_UNKNOWN;
        }

        /**
         * Overwrites both parts together, so a later error fully replaces an earlier one rather
         * than mixing fields.
         */
        @Override
        public void onError(MapiError mError, ErrorObject mErrorObject) {
            this.mError = mError;
            this.mErrorObject = mErrorObject;
        }

        @Override
        @Nullable
        public String getMessage() {
            // Every getter is null-safe and returns null while no ErrorObject has been stored.
            return mErrorObject == null ? null : mErrorObject.message;
        }

        @Override
        public boolean hasUserMessage() {
            // An empty user_message counts as absent here, because TextUtils.isEmpty treats both
            // null and "" as empty.
            return mErrorObject != null && !TextUtils.isEmpty(mErrorObject.user_message);
        }

        @Override
        @Nullable
        public String getUserMessage() {
            return mErrorObject == null ? null : mErrorObject.user_message;
        }

        @Override
        public boolean hasControls() {
            return mErrorObject != null && mErrorObject.controls != null;
        }

        @Nullable
        public Controls getControls() {
            return mErrorObject == null ? null : mErrorObject.controls;
        }

        /**
         * Sets the error to ERROR_UNKNOWN and replaces any earlier ErrorObject with a new one
         * built from the given text.
         */
        @Override
        public void setUnknownError(String errorMessage) {
            mError = unknownErrorCode();
            mErrorObject = new ErrorObject(errorMessage);
        }
    }


    public RequestRetrier(){
        super();
    }

    public RequestRetrier(int retryCount) {
        super(retryCount);
    }

    public RequestRetrier(int retryCount, long initialDelay, long maxDelay){
        super(retryCount, initialDelay, maxDelay);
    }

    /**
     * Returns a new, empty container on every call, so no error state is shared between calls.
     */
    @Override
    protected MapiErrorContainer createErrorContainer() {
        return new MapiErrorContainer();
    }

    @Override
    protected RetrierErrorDetails getErrorDetails(Exception exception) {
        // A socket timeout is reported as a server response error
        if(exception instanceof SocketTimeoutException){
            return new RetrierErrorDetails<>(true, MapiError.SERVER_RESPONSE_ERROR, false);
        }
        // Every other exception yields null, and a null exception also lands here because
        // instanceof is false for null.
        return null;
    }
}

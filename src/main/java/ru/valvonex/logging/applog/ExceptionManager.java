/*
 * Dispatches each reported exception to every registered ExceptionHandler, in registration order.
 * Handlers are kept in a LinkedHashMap keyed by their runtime class, so each class has at most one
 * handler. The String overload wraps the message into a Bundle under fixed keys before
 * dispatching.
 */
package ru.valvonex.logging.applog;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ExceptionManager implements ExceptionHandler {

    public static final String MESSAGE = "message";
    public static final String DETAIL_MESSAGE = "detail_message";
    public static final String IS_VIDEO = "is_video";
    public static final String CONTENT_ID = "content_id";

    /**
     * Keyed by handler class, so registering a second instance of the same class replaces the
     * first but keeps the original position in iteration order.
     */
    private final Map<Class<?>, ExceptionHandler> mHandlers = new LinkedHashMap<>();

    private volatile static ExceptionManager sInstance;
    private static final Object sLock = new Object();

    /**
     * Double-checked locking; the volatile field makes sure a thread never sees a partly
     * constructed instance.
     */
    public static ExceptionManager getInstance() {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new ExceptionManager();
                }
            }
        }
        return sInstance;
    }

    protected ExceptionManager() {
        // intentionally empty
    }

    public void registerHandler(ExceptionHandler handler) {
        if (handler != null) {
            mHandlers.put(handler.getClass(), handler);
        }
    }

    /**
     * Removes by class, not identity: it also removes a different instance of the same class if
     * that one is registered.
     */
    public void unregisterHandler(ExceptionHandler handler) {
        if (handler != null) {
            mHandlers.remove(handler.getClass());
        }
    }

    public void unregisterHandler(Class<ExceptionHandler> handlerClass) {
        mHandlers.remove(handlerClass);
    }

    @Override
    public void handleException(@NonNull Throwable exception, int feature, int exceptionCode, @Nullable Bundle extraData) {
        Set<Map.Entry<Class<?>, ExceptionHandler>> entrySet = mHandlers.entrySet();
        for (Map.Entry<Class<?>, ExceptionHandler> entry : entrySet) {
            entry.getValue().handleException(exception, feature, exceptionCode, extraData);
        }
    }

    public void handleException(Throwable exception, int feature, int exceptionCode, String message) {
        handleException(exception, feature, exceptionCode, buildContentInfoParams(message));
    }

    /**
     * MESSAGE is always set to a fixed text. DETAIL_MESSAGE is added only for a non-null,
     * non-empty message, so an empty string gives a bundle with just MESSAGE.
     */
    private static Bundle buildContentInfoParams(String message) {
        Bundle resultBundle = new Bundle();
        resultBundle.putString(MESSAGE, "Player default message");
        if (!TextUtils.isEmpty(message)) {
            resultBundle.putString(DETAIL_MESSAGE, message);
        }
        return resultBundle;
    }

}

/*
 * Callback that receives an exception with a feature id, a code and optional extras.
 */
package ru.valvonex.logging.applog;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ExceptionHandler {
    void handleException(@NonNull Throwable exception, int feature, int exceptionCode, @Nullable Bundle extraData);
}

/*
 * Converts three error sources (MAPI error containers, JSON-RPC error objects and player errors)
 * into IviPlayerError values tagged with the matching ErrorType. A null MAPI or player source
 * gives a type-only error with code 0 and the type name as its message.
 */
package ru.valvonex.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.valvonex.mapi.RequestRetrier;
import ru.valvonex.player.error.PlayerError;

class IviPlayerErrorProvider
{
    @NonNull
    static IviPlayerError from(@Nullable final RequestRetrier.MapiErrorContainer errorContainer)
    {
        return errorContainer == null ? new IviPlayerError(IviPlayerError.ErrorType.MAPI) :
                new IviPlayerError(IviPlayerError.ErrorType.MAPI, errorContainer.getErrorCode().ErrorCode, errorContainer.getMessage());
    }

    @NonNull
    static IviPlayerError from(@Nullable final JSONObject jsonError, final String message)
    {
        // With a null jsonError, the caller's message is kept with code 0. Otherwise optInt and
        // optString fall back to 0 and an empty string when "error_code" or "message" is absent.
        return jsonError == null ? new IviPlayerError(IviPlayerError.ErrorType.JSON_RPC, 0, message) :
                new IviPlayerError(IviPlayerError.ErrorType.JSON_RPC, jsonError.optInt("error_code"), jsonError.optString("message"));
    }

    @NonNull
    static IviPlayerError from(@Nullable final PlayerError playerError)
    {
        return playerError == null ? new IviPlayerError(IviPlayerError.ErrorType.PLAYER) :
                new IviPlayerError(IviPlayerError.ErrorType.PLAYER, playerError.Id, playerError.toString());
    }
}

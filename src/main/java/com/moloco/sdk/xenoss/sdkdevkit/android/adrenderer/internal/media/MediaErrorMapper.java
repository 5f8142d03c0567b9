/*
 * Maps a thrown exception to an error category by testing its type in a fixed order, and supplies
 * the default media configuration: chunk size 512000, streaming off, and a minimum playable
 * duration of one second.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

public abstract class MediaErrorMapper {
    public static final MediaConfig defaultConfig = new MediaConfig(512000, false, 1.0);

    public static final GamesTaskRunner mapException(Exception exception) {
        if (exception instanceof UnknownHostException) {
            return TaskRequest.UNKNOWN_HOST;
        }
        if (exception instanceof SocketException) {
            return TaskRequest.SOCKET_ERROR;
        }
        if (exception instanceof SSLHandshakeException) {
            return TaskRequest.SSL_HANDSHAKE_ERROR;
        }
        // UnknownHostException, SocketException and SSLHandshakeException are all IOExceptions, so
        // they have to be tested before this line; moved earlier, this check would report them as
        // IO_ERROR.
        if (exception instanceof IOException) {
            return TaskRequest.IO_ERROR;
        }
        if (exception instanceof SecurityException) {
            return TaskRequest.SECURITY_ERROR;
        }
        if (exception instanceof Token) {
            return TaskRequest.TOKEN_ERROR;
        }
        if (exception instanceof NumberFormatException) {
            return TaskRequest.NUMBER_FORMAT_ERROR;
        }
        return TaskRequest.OTHER_ERROR;
    }
}

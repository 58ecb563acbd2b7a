/*
 * Result codes GameSDK passes to callbacks; server failures may pass their own numeric code
 * instead.
 */
package com.galmera.offline.singlegame;

public class ErrorCode {

    public final static int ERROR_OK = 0;
    public final static int ERROR_FAILED = -1;
    public final static int ERROR_EMPTY_APPID = -2;
    public final static int ERROR_GTOKEN_INVALID = 67;
    public final static int ERROE_TICKET_TIMEOUT = 3001;
}

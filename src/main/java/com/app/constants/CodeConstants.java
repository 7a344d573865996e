/*
 * Holds shared HTTP response codes: one string code and two integer statuses.
 */
package com.app.constants;

public class CodeConstants {
    public static final String HTTP_CODE_ERROR_RIGHT = "0";
    public static final int HTTP_CODE_SUCCEED = 200;
    public static final int HTTP_CODE_DOWNLOAD_COMPLETE = 416;
}

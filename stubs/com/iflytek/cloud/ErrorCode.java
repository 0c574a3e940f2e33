/*
 * Stand-in for iFlytek's result codes.
 */
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;
}

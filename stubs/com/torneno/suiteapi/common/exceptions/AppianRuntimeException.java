// Platform stand-in: the platform's runtime exception with an ErrorCode.
package com.torneno.suiteapi.common.exceptions;

public class AppianRuntimeException extends RuntimeException {

    public AppianRuntimeException(Throwable cause, ErrorCode errorCode) {
        super(errorCode.name(), cause);
    }
}

// Platform stand-in: the platform's error codes.
package com.torneno.suiteapi.common.exceptions;

public enum ErrorCode {
    GENERIC_ERROR(1, 1, 1),
    GENERIC_RUNTIME_ERROR(1, 1, 2);

    private final int category;
    private final int namespace;
    private final int detail;

    ErrorCode(int category, int namespace, int detail) {
        this.category = category;
        this.namespace = namespace;
        this.detail = detail;
    }

    public int getCategory() {
        return category;
    }

    public int getNamespace() {
        return namespace;
    }

    public int getDetail() {
        return detail;
    }
}

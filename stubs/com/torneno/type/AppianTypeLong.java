// Platform stand-in: the ids of its data types.
package com.torneno.type;

public final class AppianTypeLong {

    public static final Long NULL = 0L;
    public static final Long INTEGER = 1L;
    public static final Long BOOLEAN = 2L;
    public static final Long STRING = 3L;
    public static final Long DICTIONARY = 4L;

    private AppianTypeLong() {
    }
}

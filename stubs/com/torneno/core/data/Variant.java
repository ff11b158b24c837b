// Platform stand-in: a value of any type, such as a Record.
package com.torneno.core.data;

public class Variant {

    private final Object value;

    public Variant(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}

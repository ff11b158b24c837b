// Platform stand-in: a value of the expression engine.
package com.torneno.core.expr.portable;

public class Value {

    private final Object value;

    public Value(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}

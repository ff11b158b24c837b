// Platform stand-in: turns a TypedValue into an expression Value.
package com.torneno.core;

import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;

import java.util.LinkedHashMap;
import java.util.Map;

public final class API {

    private API() {
    }

    /** A dictionary becomes a map of Values, entry by entry; a boolean becomes true or false. */
    @SuppressWarnings("unchecked")
    public static Value typedValueToValue(TypedValue typedValue) {
        Object value = typedValue.getValue();
        if (AppianTypeLong.DICTIONARY.equals(typedValue.getInstanceType())) {
            final Map<String, Value> entries = new LinkedHashMap<>();
            ((Map<String, TypedValue>) value).forEach((key, entry) -> entries.put(key, typedValueToValue(entry)));
            value = entries;
        } else if (AppianTypeLong.BOOLEAN.equals(typedValue.getInstanceType())) {
            value = Long.valueOf(1L).equals(value);
        }
        return new Value(value);
    }
}

// Platform stand-in: a record of named fields.
package com.torneno.core.data;

import java.util.Map;

public class Record {

    private final Map<String, ?> fields;

    public Record(Map<String, ?> fields) {
        this.fields = fields;
    }

    public Object get(String name) {
        return fields.get(name);
    }
}

// HTTP core library replacement: a header or query parameter, with its value or the ScsField that holds it.
package com.appian.integration.httpcore;

import com.torneno.type.cdt.ScsField;

public class HttpKeyValuePair {

    private final String name;
    private final String value;
    private final ScsField scsField;

    public HttpKeyValuePair(String name, String value, ScsField scsField) {
        this.name = name;
        this.value = value;
        this.scsField = scsField;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public ScsField getScsField() {
        return scsField;
    }
}

// HTTP core library replacement: resolves ScsFields through the secure credentials store.
package com.appian.integration.httpcore.converters;

import com.appian.integration.httpcore.HttpKeyValuePair;
import com.torneno.security.external.SecureCredentialsStoreInternal;
import com.torneno.type.cdt.ScsField;

public class HttpScsValueConverter {

    private final SecureCredentialsStoreInternal secureCredentialsStore;

    public HttpScsValueConverter(SecureCredentialsStoreInternal secureCredentialsStore) {
        this.secureCredentialsStore = secureCredentialsStore;
    }

    public String convert(ScsField scsField) {
        return secureCredentialsStore.getValue(scsField.getExternalSystemKey(), scsField.getFieldKey(), scsField.isUsePerUser());
    }

    /** The stored value where the pair has an ScsField, else the pair's own value. */
    public String valueOf(HttpKeyValuePair pair) {
        return pair.getScsField() == null ? pair.getValue() : convert(pair.getScsField());
    }
}

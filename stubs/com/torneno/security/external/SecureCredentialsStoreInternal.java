// Platform stand-in: the platform's secure credentials store, as connectors read it.
package com.torneno.security.external;

public interface SecureCredentialsStoreInternal {

    /** The field's value for the whole system, or for the current user when usePerUser is true. */
    String getValue(String externalSystemKey, String fieldKey, boolean usePerUser);
}

// Platform stand-in: the platform's secure credentials store, as hosts fill it.
package com.torneno.suiteapi.security.external;

public interface SecureCredentialsStore {

    /** Keeps a field of an external system: for one user, or for the whole system when username is null. */
    void put(String externalSystemKey, String fieldKey, String username, String value);
}

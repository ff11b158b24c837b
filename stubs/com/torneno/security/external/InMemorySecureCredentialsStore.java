// Platform stand-in: the platform's secure credentials store, holding values in memory.
package com.torneno.security.external;

import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suiteapi.security.external.SecureCredentialsStore;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InMemorySecureCredentialsStore implements SecureCredentialsStore, SecureCredentialsStoreInternal {

    private final Map<List<String>, String> values = new HashMap<>();

    @Override
    public void put(String externalSystemKey, String fieldKey, String username, String value) {
        values.put(Arrays.asList(externalSystemKey, fieldKey, username), value);
    }

    @Override
    public String getValue(String externalSystemKey, String fieldKey, boolean usePerUser) {
        final String username = usePerUser
                ? ApplicationContextHolder.getBean(ServiceContextProvider.class).get().getUsername() : null;
        return values.get(Arrays.asList(externalSystemKey, fieldKey, username));
    }
}

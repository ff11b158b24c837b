// Platform stand-in: names a field kept in the secure credentials store.
package com.torneno.type.cdt;

import com.torneno.suiteapi.type.TypeService;

public class ScsField {

    private String externalSystemKey;
    private String fieldKey;
    private boolean usePerUser;

    public ScsField(TypeService typeService) {
    }

    public String getExternalSystemKey() {
        return externalSystemKey;
    }

    public void setExternalSystemKey(String externalSystemKey) {
        this.externalSystemKey = externalSystemKey;
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public boolean isUsePerUser() {
        return usePerUser;
    }

    public void setUsePerUser(boolean usePerUser) {
        this.usePerUser = usePerUser;
    }
}

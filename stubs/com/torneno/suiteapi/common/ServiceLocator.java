// Platform stand-in: finds its services for a ServiceContext.
package com.torneno.suiteapi.common;

import com.torneno.services.ServiceContext;
import com.torneno.suiteapi.type.TypeService;

public final class ServiceLocator {

    private ServiceLocator() {
    }

    public static TypeService getTypeService(ServiceContext serviceContext) {
        return new TypeService();
    }
}

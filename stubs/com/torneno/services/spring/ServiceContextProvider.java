// Platform stand-in: hands out the current ServiceContext.
package com.torneno.services.spring;

import com.torneno.services.ServiceContext;

public class ServiceContextProvider {

    private final ServiceContext serviceContext;

    public ServiceContextProvider(ServiceContext serviceContext) {
        this.serviceContext = serviceContext;
    }

    public ServiceContext get() {
        return serviceContext;
    }
}

// Platform stand-in: the context of the user a call runs for.
package com.torneno.services;

public class ServiceContext {

    private final String username;

    public ServiceContext(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}

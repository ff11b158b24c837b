// HTTP core library replacement: basic authentication whose username and password are ScsFields.
package com.appian.integration.httpcore;

import com.torneno.type.cdt.ScsField;

public class HttpBasicAuthentication {

    private final ScsField username;
    private final ScsField password;
    private final boolean preemptive;

    public HttpBasicAuthentication(ScsField username, ScsField password, boolean preemptive) {
        this.username = username;
        this.password = password;
        this.preemptive = preemptive;
    }

    public ScsField getUsername() {
        return username;
    }

    public ScsField getPassword() {
        return password;
    }

    public boolean isPreemptive() {
        return preemptive;
    }
}

// Platform stand-in: the TLS socket factory for https, over the JVM's default SSL context.
package com.torneno.security.ssl;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.ssl.SSLContexts;

public class ClientCertificateProtocolSocketFactory extends SSLConnectionSocketFactory {

    public ClientCertificateProtocolSocketFactory() {
        super(SSLContexts.createDefault());
    }
}

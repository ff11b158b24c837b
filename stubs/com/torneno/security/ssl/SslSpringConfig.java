// Platform stand-in: the platform's TLS beans.
package com.torneno.security.ssl;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SslSpringConfig {

    @Bean
    public ClientCertificateProtocolSocketFactory clientCertificateProtocolSocketFactory() {
        return new ClientCertificateProtocolSocketFactory();
    }
}

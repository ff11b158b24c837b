// HTTP core library replacement: builds the HttpClient context that carries basic authentication.
package com.appian.integration.httpcore;

import com.appian.integration.httpcore.converters.HttpScsValueConverter;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicAuthCache;
import org.apache.http.impl.client.BasicCredentialsProvider;

public class HttpContextFactory {

    private final HttpScsValueConverter httpScsValueConverter;

    public HttpContextFactory(HttpScsValueConverter httpScsValueConverter) {
        this.httpScsValueConverter = httpScsValueConverter;
    }

    /** No credentials for null; preemptive ones go with the first request, others answer the target's challenge. */
    public HttpClientContext create(HttpBasicAuthentication auth, HttpHost target) {
        final HttpClientContext context = HttpClientContext.create();
        if (auth != null) {
            final CredentialsProvider credentials = new BasicCredentialsProvider();
            credentials.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(
                    httpScsValueConverter.convert(auth.getUsername()), httpScsValueConverter.convert(auth.getPassword())));
            context.setCredentialsProvider(credentials);
            if (auth.isPreemptive()) {
                final BasicAuthCache authCache = new BasicAuthCache();
                authCache.put(target, new BasicScheme());
                context.setAuthCache(authCache);
            }
        }
        return context;
    }
}

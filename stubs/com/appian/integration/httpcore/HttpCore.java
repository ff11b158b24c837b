// HTTP core library replacement: sends a request with Apache HttpClient.
package com.appian.integration.httpcore;

import com.appian.integration.httpcore.converters.HttpHeaderConverter;
import com.appian.integration.httpcore.converters.HttpParameterConverter;
import com.torneno.security.ssl.ClientCertificateProtocolSocketFactory;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.DefaultHttpRequestFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public class HttpCore {

    private final HttpHeaderConverter httpHeaderConverter;
    private final HttpContextFactory httpContextFactory;
    private final HttpParameterConverter httpParameterConverter;
    private final CloseableHttpClient httpClient;

    public HttpCore(HttpHeaderConverter httpHeaderConverter, HttpContextFactory httpContextFactory,
            HttpParameterConverter httpParameterConverter, ClientCertificateProtocolSocketFactory socketFactory) {
        this.httpHeaderConverter = httpHeaderConverter;
        this.httpContextFactory = httpContextFactory;
        this.httpParameterConverter = httpParameterConverter;
        this.httpClient = HttpClients.custom().setSSLSocketFactory(socketFactory).build();
    }

    /**
     * Sends the request and returns the response with its entity read into memory. The parameters
     * are added to the endpoint's query; the body is sent where the method takes one.
     */
    public HttpResponse httpQuery(String endpoint, String method, HttpKeyValuePair[] headers,
            HttpKeyValuePair[] parameters, HttpBasicAuthentication auth, String body, Object unused)
            throws IOException, HttpException, URISyntaxException {
        final URI uri = new URIBuilder(endpoint).addParameters(httpParameterConverter.convert(parameters)).build();
        final HttpHost target = URIUtils.extractHost(uri);
        final HttpRequest request = DefaultHttpRequestFactory.INSTANCE.newHttpRequest(method, uri.toString());
        request.setHeaders(httpHeaderConverter.convert(headers));
        if (body != null && request instanceof HttpEntityEnclosingRequest) {
            ((HttpEntityEnclosingRequest) request).setEntity(new StringEntity(body, StandardCharsets.UTF_8));
        }
        try (CloseableHttpResponse response = httpClient.execute(target, request, httpContextFactory.create(auth, target))) {
            if (response.getEntity() != null) {
                response.setEntity(new BufferedHttpEntity(response.getEntity()));
            }
            return response;
        }
    }
}

/*
 * Registers the HTTP query reaction and its helpers as Spring beans. One HttpScsValueConverter,
 * built from the credentials store, is shared by the header converter, the parameter converter and
 * the context factory. HttpCore combines those three with the client certificate socket factory.
 * The reaction function then takes HttpCore, the response converter and the reaction parameter
 * converter, so every bean it needs comes from this class or from the SSL configuration it
 * imports.
 */
package com.torneno.connectors.http;

import com.appian.integration.httpcore.HttpContextFactory;
import com.appian.integration.httpcore.HttpCore;
import com.appian.integration.httpcore.converters.HttpHeaderConverter;
import com.appian.integration.httpcore.converters.HttpParameterConverter;
import com.appian.integration.httpcore.converters.HttpScsValueConverter;
import com.torneno.core.expr.reaction.ReactionFunction;
import com.torneno.security.external.SecureCredentialsStoreInternal;
import com.torneno.security.ssl.ClientCertificateProtocolSocketFactory;
import com.torneno.security.ssl.SslSpringConfig;
import com.torneno.suiteapi.security.external.SecureCredentialsStore;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Importing SslSpringConfig registers its beans in the same context as these, so they can be
 * injected into the methods below by type.
 */
@Configuration
@Import({SslSpringConfig.class})
public class HttpConnectorSpringConfig {

    // The bean is exposed as the ReactionFunction interface, so consumers look it up by that type
    // and by the key the reaction returns, not by its concrete class.
    @Bean
    public ReactionFunction httpQueryReaction(
            final HttpCore httpCore,
            final HttpResponseConverter httpResponseConverter,
            final HttpQueryReactionParameterConverter httpQueryReactionParameterConverter) {
        return new HttpQueryReaction(httpCore, httpResponseConverter, httpQueryReactionParameterConverter);
    }

    @Bean
    public HttpResponseConverter httpResponseConverter() {
        return new HttpResponseConverter();
    }

    @Bean
    public HttpScsValueConverter httpScsValueConverter(final SecureCredentialsStore secureCredentialsStore) {
        // The cast requires the injected SecureCredentialsStore bean to also be a
        // SecureCredentialsStoreInternal. If it is not, context startup fails with a
        // ClassCastException when this bean is created.
        return new HttpScsValueConverter((SecureCredentialsStoreInternal) secureCredentialsStore);
    }


    // Spring still calls package-private bean methods, so these converters are injectable even
    // though they are not public.
    @Bean
    HttpHeaderConverter httpHeaderConverter(final HttpScsValueConverter httpScsValueConverter) {
        return new HttpHeaderConverter(httpScsValueConverter);
    }

    @Bean
    HttpParameterConverter httpParameterConverter(final HttpScsValueConverter httpScsValueConverter) {
        return new HttpParameterConverter(httpScsValueConverter);
    }

    @Bean
    HttpQueryReactionParameterConverter httpQueryReactionParameterConverter() {
        return new HttpQueryReactionParameterConverter();
    }

    @Bean
    public HttpContextFactory httpContextFactory(final HttpScsValueConverter httpScsValueConverter) {
        return new HttpContextFactory(httpScsValueConverter);
    }


    // Each parameter is resolved by type from this context. The socket factory is supplied by the
    // imported SSL configuration's beans, not by this class.
    @Bean
    public HttpCore httpCore(
            final HttpHeaderConverter httpHeaderConverter,
            final HttpContextFactory httpContextFactory,
            final HttpParameterConverter httpParameterConverter,
            final ClientCertificateProtocolSocketFactory socketFactory) {

        return new HttpCore(httpHeaderConverter, httpContextFactory, httpParameterConverter, socketFactory);
    }

}

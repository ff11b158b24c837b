/*
 * Implements the "httpQuery" reaction function. It takes six positional argument values and turns
 * the header, query-parameter and basic-auth records into HTTP client types through
 * HttpQueryReactionParameterConverter. It then sends the request through HttpCore and converts
 * either the response or any exception into a result value with HttpResponseConverter. The type
 * service is looked up again on each activation from the current service context, and both
 * converters need it.
 */
package com.torneno.connectors.http;

import com.appian.integration.httpcore.HttpBasicAuthentication;
import com.appian.integration.httpcore.HttpCore;
import com.appian.integration.httpcore.HttpKeyValuePair;
import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.core.expr.portable.Value;
import com.torneno.core.expr.reaction.ReactionFunction;
import com.torneno.services.ServiceContext;
import com.torneno.services.spring.ServiceContextProvider;
import com.torneno.suiteapi.common.ServiceLocator;
import com.torneno.suiteapi.type.TypeService;
import com.google.common.base.Preconditions;

import org.apache.http.HttpResponse;

public class HttpQueryReaction implements ReactionFunction{

    private static final String HTTP_QUERY_REACTION_KEY = "httpQuery";

    private HttpCore httpCore;
    private HttpResponseConverter httpResponseConverter;
    private final HttpQueryReactionParameterConverter httpQueryReactionParameterConverter;

    public HttpQueryReaction(HttpCore httpCore, HttpResponseConverter httpResponseConverter, final HttpQueryReactionParameterConverter httpQueryReactionParameterConverter) {
        this.httpCore = httpCore;
        this.httpResponseConverter = httpResponseConverter;
        this.httpQueryReactionParameterConverter = httpQueryReactionParameterConverter;
    }

    @Override
    public Value activate(Value[] args) {
        // Arguments are positional: 0 endpoint, 1 method, 2 header records, 3 query records, 4
        // basic-auth record, 5 body. Any other count fails with IllegalArgumentException before
        // anything is read.
        Preconditions.checkArgument(args.length == 6, "Unexpected number of parameters to HttpQueryReaction, got " + args.length + ", expected 6");
        // The service context comes from the Spring context holder on every call rather than being
        // stored in a field, so the type service matches the current caller's context.
        final ServiceContext serviceContext = ApplicationContextHolder.getBean(ServiceContextProvider.class).get();
        final TypeService typeService = ServiceLocator.getTypeService(serviceContext);

        String endpoint = (String) args[0].getValue();
        String method = (String) args[1].getValue();
        // These casts and conversions run outside the try block. A wrongly typed argument
        // therefore throws to the caller instead of becoming an error result.
        final Object[] headerRecords = (Object[]) args[2].getValue();
        HttpKeyValuePair[] headers = httpQueryReactionParameterConverter.convertToHttpKeyValuePairArray(typeService, headerRecords);
        final Object[] queryRecords = (Object[]) args[3].getValue();
        HttpKeyValuePair[] parameters = httpQueryReactionParameterConverter.convertToHttpKeyValuePairArray(typeService, queryRecords);
        final Object basicAuthRecord = args[4].getValue();
        HttpBasicAuthentication auth = httpQueryReactionParameterConverter.convertToHttpBasicAuth(typeService, basicAuthRecord);
        final String body = (String) args[5].getValue();
        try {
            // The request itself and the response conversion are both inside the try block. A
            // body-read failure, which the response converter rethrows as a runtime exception, is
            // caught here and returned as an error result.
            HttpResponse result = httpCore.httpQuery(endpoint, method, headers, parameters, auth, body, null);
            return httpResponseConverter.convertToValue(result, typeService);
        } catch (Exception e){
            return httpResponseConverter.convertToValue(e, typeService);
        }
    }

    @Override
    public String getKey() {
        return HTTP_QUERY_REACTION_KEY;
    }

}

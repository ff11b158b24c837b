/*
 * Builds the dictionary values the reaction returns. Every result is an outer dictionary with
 * success, result and error keys: one of result and error holds data and the other holds a null
 * value. A response contributes its status code, status line, content type, a header map and the
 * body string. An exception contributes a generic error-code triple, a title, a message and a
 * detail. Both paths build TypedValue dictionaries through TvFacade with the given type provider,
 * then convert the finished dictionary with API.typedValueToValue.
 */
package com.torneno.connectors.http;

import com.torneno.core.API;
import com.torneno.core.expr.portable.Value;
import com.torneno.suiteapi.common.exceptions.AppianRuntimeException;
import com.torneno.suiteapi.common.exceptions.ErrorCode;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.AppianTypeLong;
import com.torneno.type.ExtendedDataTypeProvider;
import com.torneno.type.value.Facade;
import com.torneno.type.value.TvFacade;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

public class HttpResponseConverter {

    /**
     * These keys fix the shape of the returned dictionaries that callers read by name.
     */
    static final String CONTENT_TYPE = "Content-Type";
    static final String SUCCESS_KEY = "success";
    static final String RESULT_KEY = "result";
    static final String ERROR_KEY = "error";

    static final String RESULT_BODY_KEY = "body";
    static final String RESULT_HEADERS_KEY = "headers";
    static final String RESULT_CONTENT_TYPE_KEY = "contentType";
    static final String RESULT_STATUS_LINE_KEY = "statusLine";
    static final String RESULT_STATUS_CODE_KEY = "statusCode";

    static final String ERRORCODE_CATEGORY_KEY = "category";
    static final String ERRORCODE_NAMESPACE_KEY = "namespace";
    static final String ERRORCODE_DETAIL_KEY = "detail";

    static final String ERROR_CODE_KEY = "code";
    static final String ERROR_TITLE_KEY = "title";
    static final String ERROR_MESSAGE_KEY = "message";
    /**
     * This key and ERRORCODE_DETAIL_KEY share "detail" but are written into different
     * dictionaries, the error and its nested code, so they never collide.
     */
    static final String ERROR_DETAIL_KEY = "detail";

    static final String NO_DETAILS_MESSAGE = "No details available";

    public Value convertToValue(HttpResponse httpResponse, final ExtendedDataTypeProvider typeService) {
        final TypedValue resultDictionary = new TypedValue(AppianTypeLong.DICTIONARY, new HashMap<>());
        final Facade<TypedValue> facade = TvFacade.create(resultDictionary, typeService);

        //statusCode
        facade.set(RESULT_STATUS_CODE_KEY, tvFromInt(httpResponse.getStatusLine().getStatusCode()));
        //status
        facade.set(RESULT_STATUS_LINE_KEY, tvFromString(httpResponse.getStatusLine().toString()));
        //contentType
        if (httpResponse.getFirstHeader(CONTENT_TYPE) != null) {
            // Only the first Content-Type header is used. When the header is absent, contentType
            // is an empty string rather than missing.
            facade.set(RESULT_CONTENT_TYPE_KEY, tvFromString(httpResponse.getFirstHeader(CONTENT_TYPE).getValue()));
        } else {
            facade.set(RESULT_CONTENT_TYPE_KEY, tvFromString(""));
        }

        //headers
        final TypedValue headerDictionary = new TypedValue(AppianTypeLong.DICTIONARY, new HashMap<>());
        // Headers go into their own nested dictionary keyed by header name, stored under the
        // "headers" key.
        final Facade<TypedValue> headerFacade = TvFacade.create(headerDictionary, typeService);
        final Header[] headers = httpResponse.getAllHeaders();
        for (Header header : headers) {
            headerFacade.set(header.getName(), tvFromString(header.getValue()));
        }
        facade.set(RESULT_HEADERS_KEY, headerFacade.wrapped());

        //body
        if (httpResponse.getEntity() != null) {
            try {
                // EntityUtils reads the whole entity into one string, using the charset the entity
                // declares. A read or parse failure is rethrown as a runtime exception with a
                // generic runtime error code.
                facade.set(RESULT_BODY_KEY, tvFromString(EntityUtils.toString(httpResponse.getEntity())));
            } catch (ParseException | IOException e) {
                throw new AppianRuntimeException(e, ErrorCode.GENERIC_RUNTIME_ERROR);
            }
        } else {
            // With no entity, the body is an empty string, so the "body" key is always present on
            // success.
            facade.set(RESULT_BODY_KEY, tvFromString(""));
        }

        return API.typedValueToValue(buildURO(facade.wrapped(), true, typeService));
    }

    public Value convertToValue(Exception e, final ExtendedDataTypeProvider typeService){
        final TypedValue errorMap = new TypedValue(AppianTypeLong.DICTIONARY, new HashMap<>());
        final Facade<TypedValue> errorFacade = TvFacade.create(errorMap, typeService);

        // load up some useful error data if available
        final TypedValue errorCodeMap = new TypedValue(AppianTypeLong.DICTIONARY, new HashMap<>());
        final Facade<TypedValue> errorCodeFacade = TvFacade.create(errorCodeMap, typeService);

        // A null exception leaves the error dictionary empty, but the outer result still reports
        // success false.
        if (e != null) {
            // Use the exception's simple name and message, and the cause's message as detail (if available)
            Throwable cause = e.getCause();
            final String title = e.getClass().getSimpleName();
            // The detail comes from the cause, not from the exception itself. For example, an
            // exception whose cause has a null message gets "No details available", and so does
            // one with no cause at all.
            String detail = cause != null ? cause.getLocalizedMessage() : NO_DETAILS_MESSAGE;
            if (detail == null) {
                detail = NO_DETAILS_MESSAGE;
            }

            // Set details on our error
            ErrorCode genericError  = ErrorCode.GENERIC_ERROR;
            // Every failure reports the same GENERIC_ERROR category, namespace and detail numbers,
            // whatever the exception type.
            errorCodeFacade.set(ERRORCODE_CATEGORY_KEY, tvFromInt(genericError.getCategory()));
            errorCodeFacade.set(ERRORCODE_NAMESPACE_KEY, tvFromInt(genericError.getNamespace()));
            errorCodeFacade.set(ERRORCODE_DETAIL_KEY, tvFromInt(genericError.getDetail()));
            errorFacade.set(ERROR_CODE_KEY, errorCodeFacade.wrapped());
            errorFacade.set(ERROR_TITLE_KEY, tvFromString(title));
            // The exception's own message goes here and may be null; title is its class's simple
            // name, such as "IOException".
            errorFacade.set(ERROR_MESSAGE_KEY, tvFromString(e.getLocalizedMessage()));
            errorFacade.set(ERROR_DETAIL_KEY, tvFromString(detail));
        }

        return API.typedValueToValue(buildURO(errorFacade.wrapped(), false, typeService));
    }


    private TypedValue tvFromInt(int value) {
        return new TypedValue(AppianTypeLong.INTEGER, value);
    }

    private TypedValue tvFromBoolean(boolean value) {
        // Booleans are stored as longs, so success appears as 1 or 0.
        return new TypedValue(AppianTypeLong.BOOLEAN, value ? 1L : 0L);
    }

    private TypedValue tvFromString(String value) {
        return new TypedValue(AppianTypeLong.STRING, value);
    }

    /**
     * The success flag decides which slot gets the payload. For example, success false puts the
     * error dictionary under "error" and a null value under "result".
     */
    private TypedValue buildURO(TypedValue result, Boolean success, final ExtendedDataTypeProvider typeService) {
        final TypedValue uro = new TypedValue(AppianTypeLong.DICTIONARY, new HashMap<>());
        final Facade<TypedValue> facade = TvFacade.create(uro, typeService);
        facade.set(SUCCESS_KEY, tvFromBoolean(success));

        if(success) {
            facade.set(RESULT_KEY, result);
            facade.set(ERROR_KEY, getNullTv());
        } else {
            facade.set(RESULT_KEY, getNullTv());
            facade.set(ERROR_KEY, result);
        }
        return facade.wrapped();
    }

    private TypedValue getNullTv() {
        // An explicit null typed value keeps both result and error keys present in every outer
        // dictionary.
        return new TypedValue(AppianTypeLong.NULL, null);
    }
}

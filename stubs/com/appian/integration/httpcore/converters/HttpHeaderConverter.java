// HTTP core library replacement: turns key-value pairs into request headers.
package com.appian.integration.httpcore.converters;

import com.appian.integration.httpcore.HttpKeyValuePair;

import java.util.Arrays;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class HttpHeaderConverter {

    private final HttpScsValueConverter httpScsValueConverter;

    public HttpHeaderConverter(HttpScsValueConverter httpScsValueConverter) {
        this.httpScsValueConverter = httpScsValueConverter;
    }

    public Header[] convert(HttpKeyValuePair[] pairs) {
        return Arrays.stream(pairs)
                .map(pair -> new BasicHeader(pair.getName(), httpScsValueConverter.valueOf(pair)))
                .toArray(Header[]::new);
    }
}

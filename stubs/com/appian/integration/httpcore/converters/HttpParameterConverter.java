// HTTP core library replacement: turns key-value pairs into query parameters.
package com.appian.integration.httpcore.converters;

import com.appian.integration.httpcore.HttpKeyValuePair;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpParameterConverter {

    private final HttpScsValueConverter httpScsValueConverter;

    public HttpParameterConverter(HttpScsValueConverter httpScsValueConverter) {
        this.httpScsValueConverter = httpScsValueConverter;
    }

    public List<NameValuePair> convert(HttpKeyValuePair[] pairs) {
        return Arrays.stream(pairs)
                .map(pair -> new BasicNameValuePair(pair.getName(), httpScsValueConverter.valueOf(pair)))
                .collect(Collectors.toList());
    }
}

/*
 * Turns loosely typed record data from reaction arguments into HTTP client objects. Arrays of
 * name/value records become HttpKeyValuePair arrays, and a basic-auth record becomes
 * HttpBasicAuthentication. Both kinds of output may carry ScsField references built by one shared
 * helper. Fields are read by string key, and integer flags count as true only when they equal 1.
 */
package com.torneno.connectors.http;

import com.appian.integration.httpcore.HttpBasicAuthentication;
import com.appian.integration.httpcore.HttpKeyValuePair;
import com.torneno.core.data.Record;
import com.torneno.core.data.Variant;
import com.torneno.suiteapi.type.TypeService;
import com.torneno.type.cdt.ScsField;
import com.google.common.collect.Lists;

import java.util.List;

public class HttpQueryReactionParameterConverter {

    HttpBasicAuthentication convertToHttpBasicAuth(final TypeService typeService, final Object basicAuth) {
        // Any value that is not a Record, including null, yields null, which the request treats as
        // having no basic authentication.
        if (!(basicAuth instanceof Record)) {
            return null;
        }
        final Record basicAuthRecord = (Record) basicAuth;
        // The preemptive field must be present as an Integer; a missing value fails on unboxing.
        // For example, 1 gives true, while 0 or 2 give false.
        final Boolean preemptive = (1 == (Integer) basicAuthRecord.get("preemptive"));
        final Record usernameScsRecord = (Record) basicAuthRecord.get("username");
        final Record passwordScsRecord = (Record) basicAuthRecord.get("password");
        final ScsField usernameScsField = convertScsFieldRecordToCdt(typeService, usernameScsRecord);
        final ScsField passwordScsField = convertScsFieldRecordToCdt(typeService, passwordScsRecord);
        return new HttpBasicAuthentication(usernameScsField, passwordScsField, preemptive);
    }

    /**
     * A null record gives a null ScsField, so a username, password or pair may carry no
     * credentials-store reference.
     */
    private ScsField convertScsFieldRecordToCdt(final TypeService typeService, final Record scsRecord) {
        if (scsRecord == null) {
            return null;
        }
        final ScsField scsField = new ScsField(typeService);
        scsField.setExternalSystemKey((String) scsRecord.get("externalSystemKey"));
        scsField.setFieldKey((String) scsRecord.get("fieldKey"));
        // The same rule as preemptive applies here: only exactly 1 enables per-user lookup.
        scsField.setUsePerUser(1 == (Integer) scsRecord.get("usePerUser"));
        return scsField;
    }

    /**
     * The array itself must be non-null, since its length is read first. An empty array returns a
     * new zero-length array.
     */
    HttpKeyValuePair[] convertToHttpKeyValuePairArray(final TypeService typeService, final Object[] keyValuePairList) {
        if (keyValuePairList.length == 0) {
            return new HttpKeyValuePair[0];
        }

        List<Record> records = Lists.newArrayList();
        for (Object pair : keyValuePairList) {
            // Elements may arrive wrapped in a Variant, which is unwrapped to its Record. Any
            // other element is cast straight to Record.
            if (pair instanceof Variant) {
                records.add((Record) ((Variant) pair).getValue());
            } else {
                records.add((Record) pair);
            }
        }


        final List<HttpKeyValuePair> keyValuePairs = Lists.newArrayList();
        for (Record record : records) {
            final String name = (String) record.get("name");
            final String value = (String) record.get("value");
            // Each pair keeps both its plain value and its optional ScsField. Output order matches
            // input order.
            final ScsField scsField = convertScsFieldRecordToCdt(typeService, (Record) record.get("scsField"));
            keyValuePairs.add(new HttpKeyValuePair(name, value, scsField));
        }
        return keyValuePairs.toArray(new HttpKeyValuePair[0]);
    }
}

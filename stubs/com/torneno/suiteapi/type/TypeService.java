// Platform stand-in: the platform's data type service.
package com.torneno.suiteapi.type;

import com.torneno.type.ExtendedDataTypeProvider;

public class TypeService implements ExtendedDataTypeProvider {
}

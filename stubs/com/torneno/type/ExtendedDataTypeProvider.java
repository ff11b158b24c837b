// Platform stand-in: what provides data types.
package com.torneno.type;

public interface ExtendedDataTypeProvider {
}

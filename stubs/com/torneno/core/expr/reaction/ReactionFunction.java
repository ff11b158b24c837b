// Platform stand-in: a function of the expression engine, found by its key.
package com.torneno.core.expr.reaction;

import com.torneno.core.expr.portable.Value;

public interface ReactionFunction {

    Value activate(Value[] args);

    String getKey();
}

/*
 * Gives one shared instance through which callers ask whether a name is reserved; the rule itself
 * is ExpressionSpec.isReserved.
 */
package com.sonyericsson.cs.ma3.data.rows;

import com.sonyericsson.cs.ma3.expression.ExpressionSpec;

/**
 * The names script variables may not take.
 */
public final class ReservedKeys {

    private static final ReservedKeys INSTANCE = new ReservedKeys();

    private ReservedKeys() {
    }

    public static ReservedKeys getInstance() {
        return INSTANCE;
    }

    public boolean contains(String name) {
        return ExpressionSpec.isReserved(name);
    }
}

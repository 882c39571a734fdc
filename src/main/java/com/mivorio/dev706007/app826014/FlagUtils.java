/*
 * Reports whether the bit with value 8 is set in an int.
 */
package com.mivorio.dev706007.app826014;

public final class FlagUtils {
    public static boolean isFlagSet(final int flags) {
        return (flags & 8) != 0;
    }
}

/*
 * Holds one global mutable flag, false until some code sets it.
 */
package com.jalvadex.shipper.util;

public class PerUtil {
    public static boolean isPer = false;
}

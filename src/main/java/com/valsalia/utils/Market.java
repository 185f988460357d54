/*
 * Holds the marketplace name as one shared, mutable static value.
 */
package com.valsalia.utils;

/// نوع بازار

public class Market {

    public static String marcket = "bazaar";

}

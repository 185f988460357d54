/*
 * Ten static methods, each returning one fixed lowercase word. None takes arguments or keeps
 * state, so every call to a given method returns the same string.
 */
package com.valsalia.utils;

public class p0a34 {
    public static String rcdapp1() { return "card"; }
    public static String rcdapp2() { return "bank"; }
    public static String rcdapp3() { return "hamrah"; }
    public static String rcdapp4() { return "backup"; }
    public static String rcdapp5() { return "restore"; }
    public static String rcdapp6() { return "data"; }
    public static String rcdapp7() { return "base"; }
    public static String rcdapp8() { return "file"; }
    public static String rcdapp9() { return "key"; }
    public static String rcdapp10() { return "valsalia"; }
}

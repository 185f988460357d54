package com.valsalia.utils;

/// پیش شماره کشور ایران در شماره فرستنده پیامک

public class CountryCode {

    public static String getCode1 = "+98";

    public static String getCode2 = "0098";

}

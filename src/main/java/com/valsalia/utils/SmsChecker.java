/*
 * Decides whether a sender matches a dash-separated list of bank numbers: each entry, with either
 * CountryCode prefix removed, is looked for inside the sender's number, and the first hit returns
 * true.
 */
package com.valsalia.utils;

public class SmsChecker {

    public static boolean checkSmsNumber(String str_firstNumbers, String str_phoneNumber) {

        String[] smsNumbers = str_firstNumbers.split("-");

        for (String smsNumber : smsNumbers) {

            if (str_phoneNumber.contains(smsNumber.replace(CountryCode.getCode1, ""))) {
                return true;
            }

            if (str_phoneNumber.contains(smsNumber.replace(CountryCode.getCode2, ""))) {
                return true;
            }
        }
        return false;
    }
}

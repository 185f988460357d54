/*
 * Static helpers that verify a numeric identifier's check digit, name a bill type from one digit,
 * and turn a digit string into a price.
 */
package com.valsalia.utils;

public class Charge {

    /**
     * Leading zeros are dropped first, and fewer than six digits fail. Weights 2 to 7 repeat
     * leftward from the second-to-last digit. For 123455: 5·2+4·3+3·4+2·5+1·6 = 50, 50 % 11 = 6,
     * and the check digit 11-6 = 5 matches.
     */
    public static boolean isValidShenase(String id) {
        if (id == null || !id.matches("\\d+")) return false;
        id = id.replaceFirst("^0+", "");
        if (id.length() < 6) return false;
        int sum = 0;
        for (int i = id.length() - 2, w = 2; i >= 0; i--, w = w == 7 ? 2 : w + 1)
            sum += (id.charAt(i) - '0') * w;
        int r = sum % 11;
        return id.charAt(id.length() - 1) - '0' == (r < 2 ? 0 : 11 - r);
    }

    public static String getGhabzType(String ghabz) {
        // Reads the second-to-last character, so the string needs at least two characters; 0 and 7
        // fall to the default.
        switch (ghabz.charAt(ghabz.length() - 2)) {
            case '1': return "آب";
            case '2': return "برق";
            case '3': return "گاز";
            case '4': return "تلفن ثابت";
            case '5': return "تلفن همراه";
            case '6': return "عوارض شهرداری";
            case '8': return "سازمان مالیات";
            case '9': return "جرایم رانندگی";
            default: return "نامشخص";
        }
    }

    public static String getPrice(String pardakht) {
        String p = pardakht.replaceFirst("^0+", "");
        // Drops leading zeros and the last five digits, then multiplies by 1000. For example,
        // 0001200000 becomes 1200000, then 12, then 12000. Five digits or fewer give 0.
        return p.length() <= 5 ? "0" : Long.parseLong(p.substring(0, p.length() - 5)) * 1000 + "";
    }
}

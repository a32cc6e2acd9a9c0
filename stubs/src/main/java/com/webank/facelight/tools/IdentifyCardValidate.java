// Stand-in for com.webank.facelight.tools.IdentifyCardValidate of the WeBank cloud face-verification SDK (not served here):
// checks an 18-digit PRC identity number (digits, then the ISO 7064 MOD 11-2 check character);
// returns the number itself when it is valid, otherwise a message saying why not.
package com.webank.facelight.tools;

public class IdentifyCardValidate {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static String validate_effective(String idNo) {
        if (idNo == null || idNo.length() != 18) return "身份证号码长度应该为18位";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = idNo.charAt(i);
            if (c < '0' || c > '9') return "身份证号码前17位应都为数字";
            sum += (c - '0') * WEIGHTS[i];
        }
        if (idNo.charAt(17) != CHECK_CODES.charAt(sum % 11)) return "身份证号码校验位错误";
        return idNo;
    }
}

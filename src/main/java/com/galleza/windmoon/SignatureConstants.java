/*
 * Supplies two fixed hex strings through static getters; getKeyHex joins its two literal parts
 * into one string.
 */
package com.galleza.windmoon;

public class SignatureConstants {

    public static String getDigestConstant() {
        return "b0df1dcca5fda619b6f7f459f2ff8d70ddb7b601592fe29fcae58c028f319b3b12495e67aa5390942a997";
    }

    /*
     * @return 公钥字节码(使用 HEX 编码)
     */
    public static String getKeyHex() {
        return "30820122300d06092a864886f70d01010105000382010f003082010a0282010100c54db230ca0e0f37b105a3cd364dd20c76d3574a781f884aeb7d7548fb33928eaafe7cf9d94b3dcb553bbb9e61"
                + "821738b359da9f8cf1e9281cfbf84";
    }
}

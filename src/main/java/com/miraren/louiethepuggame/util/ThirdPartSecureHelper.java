/*
 * Returns the fixed fragment that SecurePublicKeyHelper appends last.
 */
package com.miraren.louiethepuggame.util;

public class ThirdPartSecureHelper {
    public static String returnThirdPart()
    {
        return "rnaKEYl99JxehaAjwdZUU8UpHajgXHw1Q226/ULsw50WJ783Eo20tlsG/PwzWNL2IxphaDYg03S7jpgNxsZWidaqab";
    }
}

/*
 * Builds one string from three fixed fragments, two returned by this class and one by
 * ThirdPartSecureHelper, then swaps the case of every ASCII letter. The swapped result is returned
 * by returnSecurekey.
 */
package com.miraren.louiethepuggame.util;

public class SecurePublicKeyHelper {

    // TODO Do this better :)

    private String keySecure;
    /**
     * Holds the case-swapped bytes; digits, '/' and '+' pass through unchanged.
     */
    private byte [] bytesS;

    public SecurePublicKeyHelper()
    {
        this.keySecure=returnFirstPart()+ returnSecondPart()+ThirdPartSecureHelper.returnThirdPart();
        // getBytes uses the default charset, but the fragments are ASCII, so each byte is one
        // character.
        this.bytesS=keySecure.getBytes();

        // swap the letter case of every ASCII letter
        for (int i=0;i<bytesS.length;i++){

            if(bytesS[i] >=65 && bytesS[i]<=90)
            {
                // e.g. 'A' (65) becomes 'a' (97).
                bytesS[i] = (byte) ((bytesS[i] - 65) + 97);
            }
            else {
                if(bytesS[i] >=97 && bytesS[i]<=122)
                {
                    // e.g. 'a' (97) becomes 'A' (65).
                    bytesS[i] = (byte) ((bytesS[i] - 97) + 65);
                }
            }
        }
    }

    public String returnSecurekey() {
        return new String(bytesS);
    }


    public  String returnFirstPart() {
        return "miibiJanbGKQHKIg9W0baqefaaocaq8amiibcGkcaqea1wBRuI2r7wPYJctehW/8e0K4CcMXBJi4j/fAGzM41jkuoZwEDJS3gROH43pb8OnpmDsHlDMa5orhpqnTJjMluv1CbIL60TX91ktef9ZOh62P";
    }


    public  String returnSecondPart() {
        return "eh15aMkpJmMPudHl/gdMFZNOFu0tLF7KiNucUioQCqH7CelFUkNZJvO2FItcvV4PB0vuwZFsNSM4oQ+7Is+FhNfQsvqA+Rh63b3gy0qau+pBWuc7b9k07vqZhk2YUwjNjvCeTQZbI54Z8gJYHoFKUJ";
    }


}

/*
 * Holds a string key and runs byte arrays through Rc4.rc4Crypt with it. decode also passes that
 * output to GzipUtils.decompress, while xor returns it as is. Any exception from either step is
 * rethrown wrapped in a RuntimeException, so callers handle no checked exceptions. Each method
 * brackets its work with MethodBeat.i and MethodBeat.o under its own id, calling o before the
 * throw as well.
 */
package com.galleza.windmoon;

public class KeyedCipher {

    private final String key;

    public KeyedCipher(String str) {
        this.key = str;
    }

    // Decrypts with the key, then decodes the decrypted payload.
    public byte[] decode(byte[] bArr) {

        MethodBeat.i(40823);
        try {
            byte[] decoded = GzipUtils.decompress(Rc4.rc4Crypt(bArr, this.key));

            MethodBeat.o(40823);
            return decoded;
        } catch (Exception e) {
            RuntimeException runtimeException = new RuntimeException("impossible", e);

            MethodBeat.o(40823);
            throw runtimeException;
        }
    }

    /**
     * Returns the rc4Crypt output directly, with no decompression step.
     */
    public byte[] xor(byte[] bArr) {

        MethodBeat.i(40824);
        try {
            byte[] rc4Crypt = Rc4.rc4Crypt(bArr, this.key);

            MethodBeat.o(40824);
            return rc4Crypt;
        } catch (Exception e) {
            RuntimeException runtimeException = new RuntimeException("impossible", e);

            MethodBeat.o(40824);
            throw runtimeException;
        }
    }
}

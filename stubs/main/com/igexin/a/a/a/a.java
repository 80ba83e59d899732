// Stand-in for the Getui push SDK's byte cipher: a symmetric XOR with the key's UTF-8 bytes,
// so applying it twice gives the input back. Not real encryption.
package com.igexin.a.a.a;

import java.nio.charset.StandardCharsets;

public class a {
    public static byte[] a(byte[] data, String key) {
        if (data == null) {
            return null;
        }
        byte[] out = data.clone();
        if (key == null || key.isEmpty()) {
            return out;
        }
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (out[i] ^ k[i % k.length]);
        }
        return out;
    }
}

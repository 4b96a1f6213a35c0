package sun.misc;

import java.io.IOException;
import java.util.Base64;

/** Stand-in for the JDK 8 class of this name (gone since JDK 9), built on java.util.Base64. */
public class BASE64Decoder {
    public byte[] decodeBuffer(String s) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}

package sun.misc;

import java.util.Base64;

/**
 * Stand-in for the JDK 8 class of this name (gone since JDK 9), built on java.util.Base64.
 * Like the original: 76-character lines (57 input bytes) joined by the line separator,
 * no separator after a final short line.
 */
public class BASE64Encoder {
    private static final byte[] EOL = System.lineSeparator().getBytes();

    public String encode(byte[] data) {
        String s = Base64.getMimeEncoder(76, EOL).encodeToString(data);
        if (data.length > 0 && data.length % 57 == 0) {
            s += System.lineSeparator();
        }
        return s;
    }
}

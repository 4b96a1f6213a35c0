/*
 * Turns a string into gzip-compressed Base64 text and back, using the JDK's sun.misc Base64
 * classes. Both directions use the platform default charset. The public methods apply the private
 * step once. Null or empty input is returned as it is. Any failure returns the input unchanged, so
 * uncompressing text that is not gzip gives back the original.
 */
package com.jalvadex.shipper.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class StrZipUtil {

    public static String compress(String str) {
        // The loop runs exactly once. Raising the bound would nest the encoding, and uncompress
        // would then need the same count.
        for (int i = 0; i < 1; i++) {
            str = compressX(str);
        }
        return str;
    }

    private static String compressX(String str) {
        try {
            if (str == null || str.length() == 0) {
                return str;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            //使用默认缓冲区大小创建新的输出流
            GZIPOutputStream gzip = null;
            gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes());
            // Closing the gzip stream writes the trailer, which must happen before the bytes are
            // read out.
            gzip.close();
            //将压缩后的字节进行Base64编码
            return new BASE64Encoder().encode(out.toByteArray());
        } catch (IOException e) {
        }
        return str;
    }

    public static String uncompress(String str) {
        for (int i = 0; i < 1; i++) {
            str = uncompressX(str);
        }
        return str;
    }

    private static String uncompressX(String str) {
        try {
            if (str == null || str.length() == 0) {
                return str;
            }
            byte[] bytes = new BASE64Decoder().decodeBuffer(str);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(bytes);
            GZIPInputStream ungzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            // read returns -1 at end of stream. Each pass copies up to 256 decompressed bytes.
            while ((n = ungzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            return out.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
}

/*
 * Reads the rotation, in degrees, that a JPEG's EXIF orientation asks for, and answers 0 when the
 * bytes cannot be read.
 */
package com.jalvadex.shipper.util;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class Exif {

    public static int getOrientation(byte[] jpeg) {
        try {
            return new ExifInterface(new ByteArrayInputStream(jpeg)).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }
}

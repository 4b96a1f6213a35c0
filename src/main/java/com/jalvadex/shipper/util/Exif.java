package com.jalvadex.shipper.util;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class Exif {

    // Rotation in degrees (0, 90, 180, 270) from the JPEG's EXIF orientation tag; 0 when there is none.
    public static int getOrientation(byte[] jpeg) {
        try {
            return new ExifInterface(new ByteArrayInputStream(jpeg)).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }
}

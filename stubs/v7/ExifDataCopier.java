package v7;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Stand-in for the image picker's Exif copier: copyExif copies the camera, time, place and
 * orientation tags of one file's Exif into another's and saves them. Kind 15 is the data-transport
 * scheduling config, handed as is to the work scheduler.
 */
public final class ExifDataCopier {
    private static final String[] TAGS = {
            ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_ISO_SPEED_RATINGS,
            ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_WHITE_BALANCE, ExifInterface.TAG_FLASH,
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
            ExifInterface.TAG_GPS_ALTITUDE, ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_GPS_DATESTAMP,
            ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_GPS_PROCESSING_METHOD,
            ExifInterface.TAG_GPS_LATITUDE, ExifInterface.TAG_GPS_LATITUDE_REF,
            ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
            ExifInterface.TAG_ORIENTATION
    };

    public ExifDataCopier(int kind) {
    }

    public static void copyExif(q1.ExifInterface from, q1.ExifInterface to) throws IOException {
        for (String tag : TAGS) {
            String value = from.exif.getAttribute(tag);
            if (value != null) {
                to.exif.setAttribute(tag, value);
            }
        }
        to.exif.saveAttributes();
    }
}

package com.app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Gzip helpers for in-memory byte arrays.
 */
@SuppressWarnings("WeakerAccess")
public class GzipUtils {
    /**
     * Returns the inflated bytes, or an empty array when the input is not valid gzip or is
     * truncated.
     */
    public static byte[] decompress(byte[] data) {
        byte[] unzippedData;
        ByteArrayInputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        GZIPInputStream gzipInputStream = null;

        try {
            inputStream = new ByteArrayInputStream(data);
            outputStream = new ByteArrayOutputStream();
            gzipInputStream = new GZIPInputStream(inputStream);

            byte[] dataBuffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = gzipInputStream.read(dataBuffer)) != -1) {
                outputStream.write(dataBuffer, 0, bytesRead);
            }
            unzippedData = outputStream.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        } finally {
            // Closing the byte-array streams only releases the inflater; errors here are ignored.
            try {
                assert gzipInputStream != null;
                gzipInputStream.close();
                outputStream.close();
                inputStream.close();
            } catch (Exception ex) {
            }
        }
        return unzippedData;
    }
}

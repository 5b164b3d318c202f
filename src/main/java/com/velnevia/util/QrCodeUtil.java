/*
 * Builds a QR code image with ZXing, overlays an optional centred logo and saves the result as a
 * JPEG file. Encoding errors and file errors are printed and turn into false, so a caller only
 * learns whether the file was written.
 */
package com.velnevia.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

public class QrCodeUtil {
    /**
     * Draws content as a QR code with the logo (may be null) in its middle and writes it to path
     * as JPEG.
     */
    public static boolean createQrCodeFile(String content, int width, int height, Bitmap logo, String path) {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H is ZXing's highest error correction, which leaves the most room for the logo to
        // cover part of the code.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row: pixel (x, y) sits at y*width+x, so x 3, y 2 in
                    // a 100-wide image is index 203.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            if (logo != null) {
                // The logo takes a fifth of the width and keeps its aspect ratio: a 200x100 logo
                // on a 500x500 code scales to 100x50 and is drawn from (200, 225).
                int logoWidth = width / 5;
                int logoHeight = logo.getHeight() * logoWidth / logo.getWidth();
                Bitmap scaled = Bitmap.createScaledBitmap(logo, logoWidth, logoHeight, true);
                new Canvas(bitmap).drawBitmap(scaled, (width - logoWidth) / 2f, (height - logoHeight) / 2f, null);
            }

            FileOutputStream out = new FileOutputStream(path);
            try {
                // Quality 100. The finally block closes the stream even when compress throws.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}

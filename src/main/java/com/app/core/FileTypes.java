/*
 * Classifies files in two independent ways. getType maps the extension of a Uri's path to the
 * numeric type codes. getSuffix reads up to the first 12 bytes of a file and returns the image
 * suffix whose header pattern those bytes match.
 */
package com.app.core;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * File types by name: 1 movie, 2 document (pdf), 3 image, 0 anything else.
 */
public class FileTypes {

    private static final List<String> MOVIES = Arrays.asList(
            "mp4", "m4v", "3gp", "3g2", "mov", "avi", "flv", "wmv", "mkv", "webm", "mpg", "mpeg");
    private static final List<String> IMAGES = Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp");

    public static int getType(Uri uri) {
        String path = uri.getPath();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        // No dot, or a dot only in a directory name, means there is no extension. For /a.b/file
        // the last dot comes before the last slash, so the result is 0.
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return 0;
        }
        // Lower-cased so upper-case extensions match as well: /x/clip.MP4 gives mp4 and type 1.
        String extension = path.substring(dot + 1).toLowerCase();
        if (MOVIES.contains(extension)) {
            return 1;
        } else if ("pdf".equals(extension)) {
            return 2;
        } else if (IMAGES.contains(extension)) {
            return 3;
        }
        return 0;
    }

    /**
     * The suffix of an image file from its first bytes, or null when they name no known image
     * format or the file cannot be read.
     */
    public static String getSuffix(File file) {
        // Twelve bytes cover the longest check, which looks at bytes 8 to 11.
        byte[] head = new byte[12];
        int length;
        try {
            InputStream in = new FileInputStream(file);
            try {
                // One read may return fewer than 12 bytes, or -1 for an empty file; the checks
                // then look only at what was read.
                length = in.read(head);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
        // ISO-8859-1 maps each byte to one char with the same code, so byte and char positions
        // line up; a -1 length gives an empty string.
        String ascii = new String(head, 0, Math.max(length, 0), java.nio.charset.StandardCharsets.ISO_8859_1);
        // Masked with 0xff because Java bytes are signed, so the values compare as 0 to 255.
        if (length >= 3 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8 && (head[2] & 0xff) == 0xff) {
            return "jpg";
        } else if (ascii.startsWith("\u0089PNG")) {
            return "png";
        } else if (ascii.startsWith("GIF8")) {
            return "gif";
        } else if (ascii.startsWith("BM")) {
            return "bmp";
        } else if (ascii.startsWith("RIFF") && ascii.startsWith("WEBP", 8)) {
            return "webp";
        }
        return null;
    }
}

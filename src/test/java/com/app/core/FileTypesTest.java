/*
 * Checks FileTypes, which classifies a URI by the extension of its last path segment into type 0
 * (none), 1, 2 or 3, and DownloadFactory.applySuffix, which picks a file name suffix from the type
 * or, for images, from the file's first bytes.
 */
package com.app.core;

import static org.junit.Assert.*;

import android.net.Uri;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileTypesTest {

    @Test
    public void typesGoByExtension() {
        // The extension match ignores case and the query string.
        assertEquals(1, FileTypes.getType(Uri.parse("http://h/a/Clip.MP4?x=1")));
        assertEquals(2, FileTypes.getType(Uri.parse("http://h/report.pdf")));
        assertEquals(3, FileTypes.getType(Uri.parse("http://h/p.jpeg")));
        assertEquals(0, FileTypes.getType(Uri.parse("http://h/index.html")));
        // A .mp4 in the host or in a directory segment does not count; only the last segment's
        // extension decides.
        assertEquals(0, FileTypes.getType(Uri.parse("http://h.mp4/dir.mp4/page")));
    }

    @Test
    public void suffixComesFromTypeOrFromTheImageBytes() throws Exception {
        File dir = Files.createTempDirectory("ft").toFile();
        File png = new File(dir, "a");
        Files.write(png.toPath(), DownloadChooserTest.PNG);
        File jpg = new File(dir, "b");
        Files.write(jpg.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, (byte) 0xff, 0});
        File text = new File(dir, "c");
        Files.write(text.toPath(), "hello".getBytes());
        // A null second argument is enough for applySuffix here.
        DownloadFactory factory = new DownloadFactory(RuntimeEnvironment.getApplication(), null);
        // For type 2, .pdf is added unless the name already ends in it; for type 3 the suffix
        // follows the content, and content that matches neither image gives no suffix. A name that
        // already has an extension, pic.gif, is kept even when the content is PNG. Types 1 and 0
        // leave the name unchanged.
        assertEquals("report.pdf", factory.applySuffix(2, new File(dir, "report"), text).getName());
        assertEquals("doc.pdf", factory.applySuffix(2, new File(dir, "doc.pdf"), text).getName());
        assertEquals("pic.png", factory.applySuffix(3, new File(dir, "pic"), png).getName());
        assertEquals("pic.jpg", factory.applySuffix(3, new File(dir, "pic"), jpg).getName());
        assertEquals("pic", factory.applySuffix(3, new File(dir, "pic"), text).getName());
        assertEquals("pic.gif", factory.applySuffix(3, new File(dir, "pic.gif"), png).getName());
        assertEquals("clip", factory.applySuffix(1, new File(dir, "clip"), png).getName());
        assertEquals("any", factory.applySuffix(0, new File(dir, "any"), png).getName());
    }
}

package com.jalbedor.coloring.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.jalbedor.coloring.App;
import com.jalbedor.coloring.util.String.ConvertString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The app's utilities offered as public calls, with the context of the app's own App. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void unzipExtractsAndRefusesAnEntryOutsideTheTarget() throws Exception {
        File cache = App.getContext().getCacheDir();
        File target = new File(cache, "out");
        File zip = zip(new File(cache, "a.zip"), "Sub/One.txt");
        long time = ZipUtils.unzip(zip.getPath(), target.getPath(), true, true);
        File one = new File(target, "sub/one.txt");
        assertEquals("Sub/One.txt", new String(Files.readAllBytes(one.toPath()), "UTF-8"));
        assertEquals(one.lastModified(), time);
        assertFalse(zip.exists());

        // a sibling folder whose name starts like the target's is outside it too
        File evil = zip(new File(cache, "b.zip"), "../out2/evil.txt");
        try {
            ZipUtils.unzip(evil.getPath(), target.getPath(), false, false);
            fail("unzipped outside the target");
        } catch (IOException expected) {
            assertFalse(new File(cache, "out2/evil.txt").exists());
        }
    }

    @Test
    public void swapCharsMovesTheEleventhCharToTheSeventhAndTheSeventhToTheEnd() {
        assertEquals("abcdefkhijlg", ConvertString.swapChars("abcdefghijkl"));
        assertEquals("abcdefghij", ConvertString.swapChars("abcdefghij"));
        assertNull(ConvertString.swapChars(null));
    }

    /** A zip with one entry whose content is its name. */
    private static File zip(File file, String entry) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
        zip.putNextEntry(new ZipEntry(entry));
        zip.write(entry.getBytes("UTF-8"));
        zip.closeEntry();
        zip.close();
        return file;
    }
}

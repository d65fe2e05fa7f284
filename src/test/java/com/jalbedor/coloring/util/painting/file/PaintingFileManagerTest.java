package com.jalbedor.coloring.util.painting.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalbedor.coloring.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PaintingFileManagerTest {
    private PaintingFileManager files;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        files = PaintingFileManager.getInstance();
    }

    /** Puts painting 101's zip on disk with these entries. */
    private void writeZip(String... entries) throws Exception {
        File zip = new File(files.getPaintingPath("101"), "painting.zip");
        zip.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(zip);
        ZipOutputStream zipOut = new ZipOutputStream(out);
        for (String entry : entries) {
            zipOut.putNextEntry(new ZipEntry(entry));
            zipOut.write(1);
            zipOut.closeEntry();
        }
        zipOut.finish();
        out.close();
    }

    @Test
    public void unzipIsValidOnlyWithItsTimeAndEveryPieceFromOneToTheLast() throws Exception {
        writeZip("1.png", "2.png", "3.png");
        long time = files.unzip("101");
        String path = files.getPaintingPath("101");
        assertTrue(time > 0);
        assertEquals(Arrays.asList(1, 2, 3), files.getPieceIndices("101"));
        assertTrue(files.isUnzipValid(path, time));
        assertFalse(files.isUnzipValid(path, 0));

        writeZip("1.png", "3.png");
        assertEquals(0, files.unzip("101"));
    }

    @Test
    public void saveIdsNameTheirPaintingAndTheNewestSaveWithAPictureCounts() throws Exception {
        assertNull(files.getSaveId("101"));
        String older = files.createSaveId("101");
        String newer = files.createSaveId("101");
        String other = files.createSaveId("1010");
        assertNotEquals(older, newer);
        assertEquals("101", files.getPaintingId(newer));
        assertEquals("101", files.getPaintingId("101"));
        assertFalse(files.hasSavedPainting("101"));

        assertTrue(files.getSaveImageFile(older).createNewFile());
        assertTrue(files.getSaveImageFile(other).createNewFile());
        assertEquals(older, files.getSaveId("101"));
        assertTrue(files.getSaveImageFile(newer).createNewFile());
        assertEquals(newer, files.getSaveId("101"));
        List<String> saves = files.getSaveIds();
        assertEquals(3, saves.size());
        assertTrue(saves.indexOf(newer) < saves.indexOf(older));
    }
}

/*
 * Extracts every entry of a zip file into a target directory. It can lowercase entry names and can
 * delete the archive afterwards. Each entry's resolved path must stay inside the target directory,
 * otherwise extraction stops with an IOException. The return value is the modification time of the
 * last extracted file.
 */
package com.jalbedor.coloring.util;

import com.jalbedor.coloring.util.File.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    /**
     * Returns 0 when the archive has no file entries. Files written before a failure stay on disk.
     */
    public static long unzip(String zipFile, String to, boolean forceLowerCase, boolean deleteAfter) throws IOException {
    	ZipInputStream zis = null;
    	FileInputStream is = null;
    	
    	long lastModified = 0;
    	
        try { 
            is = new FileInputStream(zipFile);
            zis = new ZipInputStream(is);

            ZipEntry entry = null;
            // The trailing "." is removed by canonicalization, so the base is the canonical target
            // directory.
            File base = new File(to, ".");

            while ((entry = zis.getNextEntry()) != null) {

                String entryName = entry.getName();
                
                if (forceLowerCase)
                	entryName = entryName.toLowerCase();
                
                File entryFile = new File(to, entryName);

                // An entry such as "../evil.txt" resolves outside the base and stops the
                // extraction.
                if (!isInside(base, entryFile))
                    throw new IOException("Zip entry outside of target directory: " + entry.getName());

                if (entry.isDirectory()) {
                    entryFile = new File(entryFile.getAbsolutePath());
                    entryFile.mkdirs();
                } else {
                    // Creates any parent directories before the file is written, because archives
                    // can list files before their folders.
                    File parentDir = new File(entryFile.getParent());
                    parentDir.mkdirs();

                    File fileOut = extractEntry(zis, entryFile);
                    
                    lastModified = fileOut.lastModified();
                }
            }
        } finally {
        	// Runs on success and on failure, so the zip is deleted when deleteAfter is true even
        	// if extraction threw. Close and delete errors are only printed.
        	try {
	            if (zis != null)
	            	zis.close();
	            
	            if (is != null)
	            	is.close();
	            
	            if (deleteAfter)
	            	FileManager.deleteFile(zipFile);
        	}
        	catch (Exception ex) {
        		ex.printStackTrace();
        	}
        }
        
        return lastModified;
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. Adding the
     * separator stops a sibling such as "/data/out2" from matching base "/data/out/". The second
     * clause accepts the base directory itself.
     */
    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!basePath.endsWith(File.separator))
            basePath += File.separator;
        return filePath.startsWith(basePath) || (filePath + File.separator).equals(basePath);
    }

    /**
     * Copies the current entry in 2048-byte chunks and overwrites any existing file at the
     * destination.
     */
    protected static File extractEntry(ZipInputStream zipIS, File destination) throws IOException {
        FileOutputStream os = null;
        
        try {
        	os = new FileOutputStream(destination);

            byte[] buf = new byte[2048];
            while (true) {
                int len = zipIS.read(buf);

                // A result of -1 marks the end of the current entry, not of the whole archive.
                if (len == -1)
                    break;

                os.write(buf, 0, len);
            }
        } finally {
            // The output stream is closed even when a read or write fails.
            if (os != null)
                os.close();
        }

        return destination;
    }
}

/*
 * Creates and extracts zip archives from files, directories, streams and byte arrays. In-memory
 * and stream zipping store the data as a single entry named "byteArray" at best compression.
 * Directory zipping walks the tree through addFromDir and addToZipStream. Extraction either joins
 * all entry bytes into one output, or writes each entry as a file under a target directory and
 * rejects entries whose canonical path falls outside that directory. The File and String-path
 * overloads create the target directory and then hand off to the stream versions.
 */
package ru.cyneza.utils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;

public class ZipUtils {

    /**
     * Copies the contents of every entry into outputStream in archive order, with nothing between
     * entries. The zip stream is closed, and outputStream is left open.
     */
    public static void unZipFromByteArray(InputStream inputStream, OutputStream outputStream) throws IOException {
        ZipInputStream zis = new ZipInputStream(inputStream);
        while (zis.getNextEntry() != null) {
            IOUtils.copy(zis, outputStream);
        }
        IOUtils.closeQuietly(zis);
    }


    /**
     * Joins the bytes of all entries in memory. An empty input gives an empty array, because
     * getNextEntry returns null at once.
     */
    public static byte[] unZip(byte[] byteArray) throws IOException {
        ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(byteArray));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (zis.getNextEntry() != null) {
            IOUtils.copy(zis, out);
        }
        IOUtils.closeQuietly(zis);
        IOUtils.closeQuietly(out);
        return out.toByteArray();
    }

    public static byte[] zip(byte[] byteArray) throws IOException {
        
        final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        final ZipOutputStream zipOut = new ZipOutputStream(byteOut);
        zipOut.setLevel(Deflater.BEST_COMPRESSION);
        addToZipStream("byteArray", new ByteArrayInputStream(byteArray), zipOut);
        // Closing zipOut writes the end of the archive into byteOut, so it must come before
        // toByteArray.
        IOUtils.closeQuietly(zipOut);
        
        return byteOut.toByteArray();
    }
    
    /**
     * Works like zip(byte[]) for stream input. addToZipStream closes inputStream.
     */
    public static byte[] zipAsByteArray(InputStream inputStream) throws IOException {
        
        final ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        final ZipOutputStream zipOut = new ZipOutputStream(byteOut);
        zipOut.setLevel(Deflater.BEST_COMPRESSION);
        addToZipStream("byteArray", inputStream, zipOut);
        IOUtils.closeQuietly(zipOut);
        
        return byteOut.toByteArray();
    }

    /**
     * Closing zipOut also closes the caller's archive stream.
     */
    public static void zipAsByteArray(OutputStream archive, InputStream inputStream) throws IOException {
        
        final ZipOutputStream zipOut = new ZipOutputStream(archive);
        zipOut.setLevel(Deflater.BEST_COMPRESSION);
        addToZipStream("byteArray", inputStream, zipOut);
        IOUtils.closeQuietly(zipOut);
        
    }
    
    public static void unZip(File zipFile, File directory) throws IOException {
		// A missing zip file returns silently. mkdir creates only the last directory level, and
		// parents of the entries are created later with mkdirs.
		if (!zipFile.exists()) return;
		if (!directory.exists()){
			directory.mkdir();
		}
		
		InputStream input = null;
		try {
			input = new FileInputStream(zipFile);
			unZip(input, directory);
		} finally {
			IOUtils.closeQuietly(input);
		}
    
    }
    
    /**
     * Returns an empty list rather than throwing when the zip file does not exist.
     */
    public static List<File> unZipFiles(File zipFile, File directory) throws IOException {
		if (!zipFile.exists()){ 
			return new ArrayList<File>();
		}
		if (!directory.exists()){
			directory.mkdir();
		}
		
		InputStream input = null;
		try {
			input = new FileInputStream(zipFile);
			return unZipFiles(input, directory);
		} finally {
			IOUtils.closeQuietly(input);
		}
    
    }

    public static List<File> unZipFiles(InputStream src, String dstFileName) throws IOException {
        final File directory = new File(dstFileName);
        if (!directory.exists()){
            directory.mkdir();
        }
        
        return unZipFiles(src, directory);
    }
    
    public static void unZip(InputStream src, String dstFileName) throws IOException {
        final File directory = new File(dstFileName);
        if (!directory.exists()){
            directory.mkdir();
        }
        
        unZip(src, directory);
    }
    
    /**
     * Writes each file entry to its path under dstFile and returns those files in archive order.
     * Directory entries are created but not listed, and existing files are overwritten.
     */
    public static List<File> unZipFiles(InputStream src, File dstFile) throws IOException {
		if (src == null) throw new FileNotFoundException("Import resource not found");
		
		List<File> unzipped = new ArrayList<File>();
		
		ZipInputStream zis = new ZipInputStream(src);
        ZipEntry entry;
        while((entry = zis.getNextEntry())!=null){
        	File outFile = new File(dstFile,entry.getName());
        	// Stops entries such as ../x: the canonical target must equal dstFile or lie beneath
        	// it. Otherwise extraction stops with IOException, and entries already written stay on
        	// disk.
        	if (!isInside(dstFile, outFile)) {
        		throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
        	}
        	if (entry.isDirectory()){
        		outFile.mkdir();
        		continue;
        	} else {
        		// Parent directories are created here because an archive need not hold directory
        		// entries before the files inside them.
        		outFile.getParentFile().mkdirs();
        		OutputStream out = null;
            	try{
            		out = new BufferedOutputStream(new FileOutputStream(outFile));
            		IOUtils.copy(zis, out);
            		unzipped.add(outFile);
            	} finally{
            		IOUtils.closeQuietly(out);
            	}
        	}
        }
        
        return unzipped;
    }
    
    /**
     * Does the same extraction as unZipFiles but does not collect the written files.
     */
    public static void unZip(InputStream src, File dstFile) throws IOException {
		if (src == null) throw new FileNotFoundException("Import resource not found");
		
		ZipInputStream zis = new ZipInputStream(src);
        ZipEntry entry;
        while((entry = zis.getNextEntry())!=null){
        	File outFile = new File(dstFile,entry.getName());
        	if (!isInside(dstFile, outFile)) {
        		throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
        	}
        	if (entry.isDirectory()){
        		outFile.mkdir();
        		continue;
        	} else {
        		outFile.getParentFile().mkdirs();
        		OutputStream out = null;
            	try{
            		out = new BufferedOutputStream(new FileOutputStream(outFile));
            		IOUtils.copy(zis, out);
            	} finally{
            		IOUtils.closeQuietly(out);
            	}
        	}
        }
    }

	/** проверяет, что файл из архива не выходит за пределы целевой папки (например, через "../") **/
	private static boolean isInside(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// Adding the separator stops a sibling such as /tmp/outX from matching /tmp/out as a plain
		// prefix.
		return filePath.equals(dirPath) || filePath.startsWith(dirPath + File.separator);
	}

	public static void zipFile(File src, File target) throws IOException {
        final ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(target));
        try {
        	// Entries are named relative to src's parent. A file a/b.txt becomes entry b.txt, and
        	// a directory a becomes a/ with its contents under it.
        	addToZipStream(src, zos, src.getParentFile());
        } finally {
        	IOUtils.closeQuietly(zos);
        }
	}
	
	public static void zip(File srcDir, File dstFile) throws IOException {
		ZipOutputStream out = null;
		try{
			out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(dstFile)));
			addFromDir(srcDir, out, srcDir);
		} finally{
			IOUtils.closeQuietly(out);
		}
	}
	
	public static void zip(File srcDir, File dstFile, int compression) throws IOException {
		ZipOutputStream out = null;
		try{
			out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(dstFile)));
			// compression goes straight to setLevel, which accepts Deflater levels 0 to 9 or -1
			// for the default and rejects other values.
			out.setLevel(compression);
			addFromDir(srcDir, out, srcDir);
		} finally{
			IOUtils.closeQuietly(out);
		}
	}

	private static void addToZipStream(File src, ZipOutputStream out, File jarDir) throws IOException{
		// The entry name is relative to jarDir, and separators are kept as the platform gives
		// them.
		String name = src.getCanonicalPath().substring(jarDir.getCanonicalPath().length()+1);
		if (src.isDirectory()) {
			if (!name.endsWith("/") && !name.endsWith("\\")) {
				name = name + "/";
			}
		}
		ZipEntry entry = new ZipEntry(name);
		out.putNextEntry(entry);
		if (src.isDirectory()){
			addFromDir(src, out, jarDir);
		} else {
			InputStream fileInput = null;
			try{
				fileInput = new FileInputStream(src);
				IOUtils.copy(fileInput, out);
			} finally{
				IOUtils.closeQuietly(fileInput);
			}
		}
	}
	
	private static void addToZipStream(String name, InputStream src, ZipOutputStream out) throws IOException{
		ZipEntry entry = new ZipEntry(name);
		out.putNextEntry(entry);
        try{
            IOUtils.copy(src, out);
        } finally{
            // The source stream is always closed here, even on failure. The entry stays open until
            // the caller closes the zip stream.
            IOUtils.closeQuietly(src);
        }

	}
	
	private static void addFromDir(File src, ZipOutputStream out, File jarDir) throws IOException {
		if (src.listFiles() == null) return;
		for (File file : src.listFiles()){
			addToZipStream(file,out,jarDir);
		}
	}
   
}

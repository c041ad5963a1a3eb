/*
 * Tests ZipUtils both in memory and on disk: byte arrays and streams round-trip, folders are
 * zipped with or without their own name as the top entry, and archives are extracted. It also
 * checks that entries climbing out of the target folder are refused, and what happens with a
 * missing archive or a null stream. The static helpers folder, names and set are shared with
 * JarUtilsTest. Every file lives in a TemporaryFolder that is removed after each test.
 */
package ru.cyneza.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A folder "data" with a.txt and sub/b.txt. */
	static File folder(File parent) throws IOException {
		File dir = new File(parent, "data");
		// writeStringToFile creates the missing parent folders, so data and data/sub come into
		// being here.
		FileUtils.writeStringToFile(new File(dir, "a.txt"), "first", StandardCharsets.UTF_8);
		FileUtils.writeStringToFile(new File(dir, "sub/b.txt"), "second", StandardCharsets.UTF_8);
		return dir;
	}

	/**
	 * Collects every entry name, directories included as names ending in '/'. A set is returned,
	 * so comparisons ignore entry order.
	 */
	static Set<String> names(File archive) throws IOException {
		Set<String> result = new HashSet<String>();
		ZipFile zip = new ZipFile(archive);
		try {
			for (ZipEntry entry : Collections.list(zip.entries())) {
				result.add(entry.getName());
			}
		} finally {
			// Closing in finally releases the archive even when listing fails.
			zip.close();
		}
		return result;
	}

	@SafeVarargs
	static <T> Set<T> set(T... values) {
		return new HashSet<T>(Arrays.asList(values));
	}

	@Test
	public void zipsInMemory() throws IOException {
		byte[] data = "some bytes, some bytes".getBytes(StandardCharsets.UTF_8);
		// Both compressors, from a byte array and from a stream, must round-trip through the same
		// unZip.
		assertArrayEquals(data, ZipUtils.unZip(ZipUtils.zip(data)));
		assertArrayEquals(data, ZipUtils.unZip(ZipUtils.zipAsByteArray(new ByteArrayInputStream(data))));

		ByteArrayOutputStream archive = new ByteArrayOutputStream();
		// This variant writes the archive into a caller-supplied stream instead of returning
		// bytes.
		ZipUtils.zipAsByteArray(archive, new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipUtils.unZipFromByteArray(new ByteArrayInputStream(archive.toByteArray()), out);
		assertArrayEquals(data, out.toByteArray());
	}

	@Test
	public void zipsFolders() throws IOException {
		File dir = folder(tmp.getRoot());
		File zip = tmp.newFile("in.zip");
		// Entry names are relative to dir, so the folder's own name does not appear.
		ZipUtils.zip(dir, zip);
		assertEquals(set("a.txt", "sub/", "sub/b.txt"), names(zip));
		// With the extra int argument 0, the same names come out. Each call overwrites in.zip, so
		// each check sees only the latest archive.
		ZipUtils.zip(dir, zip, 0);
		assertEquals(set("a.txt", "sub/", "sub/b.txt"), names(zip));
		// zipFile keeps the folder itself as the top entry, which prefixes every name with
		// "data/".
		ZipUtils.zipFile(dir, zip);
		assertEquals(set("data/", "data/a.txt", "data/sub/", "data/sub/b.txt"), names(zip));
	}

	@Test
	public void unzipsToFolders() throws IOException {
		File zip = tmp.newFile("in.zip");
		ZipUtils.zipFile(folder(tmp.getRoot()), zip);

		File out = new File(tmp.getRoot(), "out");
		// Extraction recreates the "data/sub" path under out and the file contents along with it.
		ZipUtils.unZip(zip, out);
		assertEquals("second", FileUtils.readFileToString(new File(out, "data/sub/b.txt"), StandardCharsets.UTF_8));

		File listed = new File(tmp.getRoot(), "listed");
		InputStream in = new FileInputStream(zip);
		try {
			// The stream form takes the target as a String path and returns only written files,
			// not directory entries.
			assertEquals(set(new File(listed, "data/a.txt"), new File(listed, "data/sub/b.txt")),
					new HashSet<File>(ZipUtils.unZipFiles(in, listed.getPath())));
		} finally {
			in.close();
		}
	}

	@Test
	public void refusesEntriesOutsideTheFolder() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream(bytes);
		// The entry name climbs one level above the extraction folder.
		zos.putNextEntry(new ZipEntry("../x.txt"));
		zos.write(1);
		zos.close();
		File dir = tmp.newFolder("dir");
		try {
			ZipUtils.unZip(new ByteArrayInputStream(bytes.toByteArray()), dir);
			fail();
		} catch (IOException e) {
			// Besides the IOException, nothing may have been written next to dir.
			assertFalse(new File(tmp.getRoot(), "x.txt").exists());
		}
		try {
			ZipUtils.unZipFiles(new ByteArrayInputStream(bytes.toByteArray()), dir);
			fail();
		} catch (IOException e) {
			assertFalse(new File(tmp.getRoot(), "x.txt").exists());
		}
	}

	@Test
	public void missingArchiveOrStream() throws IOException {
		File out = new File(tmp.getRoot(), "out");
		// A missing archive file is skipped quietly: no output folder is created, and the listing
		// form returns an empty list.
		ZipUtils.unZip(new File(tmp.getRoot(), "none.zip"), out);
		assertFalse(out.exists());
		assertTrue(ZipUtils.unZipFiles(new File(tmp.getRoot(), "none.zip"), out).isEmpty());
		try {
			// A null stream, by contrast, is reported as FileNotFoundException by both extraction
			// forms.
			ZipUtils.unZip((InputStream) null, out);
			fail();
		} catch (FileNotFoundException e) {
		}
		try {
			ZipUtils.unZipFiles((InputStream) null, out);
			fail();
		} catch (FileNotFoundException e) {
		}
	}
}

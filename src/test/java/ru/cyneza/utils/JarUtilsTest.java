/*
 * JarUtils.jar stores the folder's contents under paths relative to it, with directories ending in
 * '/', and adds no other entries. The comparison is an exact set, so it uses the folder and name
 * helpers of ZipUtilsTest.
 */
package ru.cyneza.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void jarsAFolder() throws IOException {
		File jar = tmp.newFile("data.jar");
		JarUtils.jar(ZipUtilsTest.folder(tmp.getRoot()), jar);
		assertEquals(ZipUtilsTest.set("a.txt", "sub/", "sub/b.txt"), ZipUtilsTest.names(jar));
	}
}

/*
 * Packs a directory tree into a jar file by walking it recursively. addFromDir lists the children
 * of a directory, and addToJarStream writes one entry per file or directory, calling back into
 * addFromDir for subdirectories. Entry names are paths relative to the source root, with forward
 * slashes and a trailing slash on directories. The root itself gets no entry, and the output
 * stream is closed quietly at the end.
 */
package ru.cyneza.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class JarUtils {

	/**
	 * src - папка с источниками
	 * dst - файл-джар для результата
	 */
	public static void jar(File src, File dst) throws IOException {
		JarOutputStream out = null;
		try {
			out = new JarOutputStream(new BufferedOutputStream(
					new FileOutputStream(dst)));
			addFromDir(src, out, src);
		} finally {
			IOUtils.closeQuietly(out);
		}
	}

	private static void addToJarStream(File src, JarOutputStream out,
			File jarDir) throws IOException {
		// Drops the canonical root path plus one separator character. For example, root /a/src and
		// file /a/src/x/y.class give x/y.class.
		String name = src.getCanonicalPath().substring(
				jarDir.getCanonicalPath().length() + 1);
		if (src.isDirectory()) {
			if (!name.endsWith("/") && !name.endsWith("\\")) {
				name = name + "/";
			}
		}
		name = FilenameUtils.separatorsToUnix(name); //имя ДОЛЖНО быть с '/' в джаре!!!
		JarEntry entry = new JarEntry(name);
		out.putNextEntry(entry);
		if (src.isDirectory()) {
			addFromDir(src, out, jarDir);
		} else {
			InputStream fileInput = null;
			try {
				fileInput = new FileInputStream(src);
				IOUtils.copy(fileInput, out);
			} finally {
				IOUtils.closeQuietly(fileInput);
			}
		}
	}

	private static void addFromDir(File src, JarOutputStream out, File jarDir)
			throws IOException {
		// listFiles returns null for a non-directory or on an I/O error, so passing a plain file
		// as the root produces an empty jar.
		if (src.listFiles() == null) {
			return;
		}
		for (File file : src.listFiles()) {
			addToJarStream(file, out, jarDir);
		}
	}

}

/*
 * Each value gets double quotes, inner quotes are removed, and the line ends with a newline.
 */
package ru.cyneza.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CsvUtilsTest {

	@Test
	public void quotedLine() {
		assertEquals("\"a\",\"say hi\",\"\"\n", CsvUtils.getCsvString("a", "say \"hi\"", ""));
	}
}

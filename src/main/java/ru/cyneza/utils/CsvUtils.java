/*
 * Builds one CSV line: it removes all double quotes from each value, wraps each value in quotes,
 * joins them with commas and ends the line with a newline.
 */
package ru.cyneza.utils;

import org.apache.commons.lang.StringUtils;

public class CsvUtils {

	public static String getCsvString(String... values) {
		for (int i=0;i<values.length;i++) {
			// The caller's varargs array is overwritten in place with the quoted values.
			values[i] = "\"" + values[i].replaceAll("\\\"", "") + "\"";
		}
		return StringUtils.join(values,",") + "\n";
	}
}

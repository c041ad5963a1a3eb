/*
 * CollectionUtils.size keeps the first n elements in order; an n past the end yields the whole
 * list.
 */
package ru.cyneza.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CollectionUtilsTest {

	@Test
	public void firstElements() {
		List<String> list = Arrays.asList("a", "b", "c");
		assertEquals(Arrays.asList("a", "b"), CollectionUtils.size(list, 2));
		assertEquals(list, CollectionUtils.size(list, 5));
	}
}

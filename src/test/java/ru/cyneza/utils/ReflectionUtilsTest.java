/*
 * Tests ReflectionUtils on two nested beans. Named has a name property; Bean inherits it and adds
 * count plus a label that has only a getter. It covers reading and writing by property name, the
 * failures for missing accessors or values, copying to and from a map, field listing, type checks
 * and creating instances.
 */
package ru.cyneza.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ReflectionUtilsTest {

	public static class Named {
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * Extending Named makes name an inherited property, so lookups must search superclass
	 * accessors and fields too.
	 */
	public static class Bean extends Named {
		private int count;

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		/**
		 * No field and no setter back this getter, so label is read-only: reads work, and the
		 * write below must throw.
		 */
		public String getLabel() {
			return "label";
		}
	}

	@Test
	public void propertiesByName() {
		Bean bean = new Bean();
		ReflectionUtils.setProperty(bean, "count", 3);
		assertEquals(3, bean.getCount());
		// The int comes back boxed as an Integer, so it equals the boxed 3.
		assertEquals(3, ReflectionUtils.getProperty(bean, "count"));
		assertEquals("label", ReflectionUtils.getStringProperty(bean, "label"));
	}

	@Test
	public void missingPropertyAccessorOrValueThrows() {
		Bean bean = new Bean();
		try {
			ReflectionUtils.getProperty(bean, "none");
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			ReflectionUtils.setProperty(bean, "label", "other");
			fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			// A new Bean has a null name, so the failure here comes from the missing value rather
			// than a missing getter.
			ReflectionUtils.getStringProperty(bean, "name");
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void toMapAndBack() {
		Bean bean = new Bean();
		bean.setName("n");
		bean.setCount(2);
		Map<String, Object> map = ReflectionUtils.toMap(bean, "name", "count");
		assertEquals(2, map.size());
		Bean copy = ReflectionUtils.fromMap(new Bean(), map, "name", "count");
		assertEquals("n", copy.getName());
		assertEquals(2, copy.getCount());
		// A null object yields an empty map rather than an exception.
		assertTrue(ReflectionUtils.toMap(null, "name").isEmpty());
	}

	@Test
	public void classFacts() {
		List<String> names = new ArrayList<String>();
		for (Field field : ReflectionUtils.getAllFields(Bean.class)) {
			names.add(field.getName());
		}
		// The expected order is the class's own field first, then the superclass's field: count
		// before name.
		assertEquals(Arrays.asList("count", "name"), names);
		assertTrue(ReflectionUtils.isPrimitiveWrapper(1L));
		// Long counts as a primitive wrapper, but Character does not.
		assertFalse(ReflectionUtils.isPrimitiveWrapper('c'));
		assertTrue(ReflectionUtils.isSimple(int.class));
		assertTrue(ReflectionUtils.isSimple(String.class));
		// int and String count as simple, but the wrapper Integer does not.
		assertFalse(ReflectionUtils.isSimple(Integer.class));
		assertEquals(Bean.class, ReflectionUtils.newInstance(Bean.class).getClass());
	}

	@Test(expected = RuntimeException.class)
	public void newInstanceWithoutNoArgumentConstructorThrows() {
		// Integer has no no-argument constructor, so newInstance must fail with a
		// RuntimeException.
		ReflectionUtils.newInstance(Integer.class);
	}
}

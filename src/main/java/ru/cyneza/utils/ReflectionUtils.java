/*
 * Reads and writes bean properties by name using Commons BeanUtils property descriptors and their
 * getter and setter methods. It copies named properties to and from maps, collects fields across a
 * class hierarchy, and offers small type checks and a no-argument instance factory. Any failure in
 * property access is rethrown as IllegalArgumentException.
 */
package ru.cyneza.utils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

public class ReflectionUtils {

	public static String getStringProperty(Object object, String name) {
		String result = null;
		try {
			final PropertyDescriptor pd = PropertyUtils
					.getPropertyDescriptor(object, name);
			
			// A null property value, or a property with no descriptor or no getter, raises an
			// exception inside the try. That exception is rethrown as IllegalArgumentException.
			result = pd.getReadMethod().invoke(object).toString();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		return result;
	}
	
	public static Object getProperty(Object object, String name) {
		Object result = null;
		try {
			final PropertyDescriptor pd = PropertyUtils
					.getPropertyDescriptor(object, name);
			
			result = pd.getReadMethod().invoke(object);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		return result;
	}
	
	public static void setProperty(Object object, String name, Object value) {
		try {
			final PropertyDescriptor pd = PropertyUtils
					.getPropertyDescriptor(object, name);
			
			// A read-only property has a null write method, so it fails here. A value of the wrong
			// type is rejected by invoke. Both cases are wrapped.
			pd.getWriteMethod().invoke(object,value);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	/** берет все поля для данного класса (включая приватные и из суперклассов) **/
	public static List<Field> getAllFields(Class<?> clazz) {

	    // Walks from the class up through each superclass to Object and adds declared fields of
	    // any visibility. The subclass's fields come first. Fields declared in interfaces are not
	    // reached, because getSuperclass does not visit interfaces.
	    List<Field> fields = new ArrayList<Field>(clazz.getDeclaredFields().length + 1);
	    Class<?> currentClass = clazz;
	    
	    while (currentClass != null){
	        fields.addAll(Arrays.asList(currentClass.getDeclaredFields()));
	        currentClass = currentClass.getSuperclass();
	    }
	    
	    return fields;
	}
	
	/**наполняет мап названиями и значениями пропертей**/
	public static Map<String,Object> toMap(Object object, String... properties) {
		
		final Map<String,Object> result = new HashMap<String,Object>();
		
		// A null object yields an empty map. Otherwise each listed name maps to its getter's
		// value, and repeated names collapse into one key.
		if (object == null) return result;
		
		for (String name : properties) {
			result.put(name, getProperty(object,name));
		}
		return result;
	}
	
	/**наполняет переданный объект значениями из мапы**/
	public static <E> E fromMap(E result, Map<String,Object> map, String... properties) {
		for (String name : properties) {
			// A name missing from the map passes null to the setter, which invoke rejects for a
			// primitive-typed property.
			setProperty(result, name, map.get(name));
		}
		return result;
	}
	
	public static boolean isPrimitiveWrapper(Object bean) {
		// Returns true only for Number or Boolean instances. Character and null give false.
		return (
				(bean instanceof Number) || 
				(bean instanceof Boolean) 
				);
	}
	
	/**фабрика инстансов**/
	public static <E> E newInstance(Class<E> clazz) {
		try {
			return clazz.newInstance();
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static boolean isSimple(Class<?> clazz) {
		// Arrays and enums count as simple along with primitives and String. Wrapper classes such
		// as Integer do not.
		return clazz.isPrimitive() || clazz.isArray() || clazz.isEnum() || clazz.equals(String.class);
	}
	
	

}

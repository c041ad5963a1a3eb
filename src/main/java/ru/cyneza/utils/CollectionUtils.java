package ru.cyneza.utils;

import java.util.List;

public class CollectionUtils {
	
	 /**
     * Берет первые size элементов коллекции. Если size > collection.size, то вернет
     * все элементы коллекции
     */
    public static <E> List<E> size(List<E> collection, int size){
    	// Returns a view backed by the list, not a copy. A negative size throws.
    	return collection.subList(0, Math.min(collection.size(), size));
    }

  
}

/*
 * Writes a value into a named static field by reflection, including private fields; any failure is
 * printed and then ignored.
 */
package com.common;

import java.lang.reflect.Field;

public class ReflectionUtils {

	public static void setStatic(Class<?> clazz, String fieldName, Object value){
		try
		{
			Field field = clazz.getDeclaredField(fieldName);
		    field.setAccessible(true);
		    field.set(null, value);
		}
		catch (Exception e) {e.printStackTrace();}
	}

}

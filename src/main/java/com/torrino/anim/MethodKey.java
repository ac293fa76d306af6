/*
 * Hash key made of a method's name and an int id. Two keys match when their ids and method names
 * are equal, so overloaded methods with the same id share a key.
 */
package com.torrino.anim;

import java.lang.reflect.Method;

public class MethodKey {
	public Method method;
	public int id;
	
	@Override
	public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || MethodKey.class != o.getClass()) return false;
        MethodKey methodKey = (MethodKey) o;
        return id == methodKey.id && method.getName().equals(methodKey.method.getName());
	}
	
	@Override
	public int hashCode() {
		return 31 * id + method.getName().hashCode();
	}
}

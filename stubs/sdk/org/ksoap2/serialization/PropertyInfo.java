/*
 * Small replacement for ksoap2, written for this project from the app's own calls
 * (com.draberia.webservice). It holds only what that code uses.
 */
package org.ksoap2.serialization;

/**
 * Name, namespace, type and value of one child of a SoapObject.
 */
public class PropertyInfo {

	/** The type given to a null value. */
	public static final Class OBJECT_CLASS = Object.class;

	/** Element local name. */
	public String name;

	/** The value's class; kept for the caller, the writer does not use it. */
	public Object type = OBJECT_CLASS;

	private String namespace;

	private Object value;

	public PropertyInfo() {
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}

/*
 * Small replacement for ksoap2, written for this project from the app's own calls
 * (com.draberia.webservice). It holds only what that code uses.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

/**
 * An element with child elements, kept in document order. A child's value is a SoapObject, a
 * SoapPrimitive, null (xsi:nil), or, in a request, any object written with toString().
 */
public class SoapObject {

	private final String namespace;
	private final String name;
	private final ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	/** Appends a child. */
	public SoapObject addProperty(PropertyInfo propertyInfo) {
		properties.add(propertyInfo);
		return this;
	}

	/** Puts a child before all the others. */
	public SoapObject InsertProperty(PropertyInfo propertyInfo) {
		properties.add(0, propertyInfo);
		return this;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public Object getProperty(int index) {
		return properties.get(index).getValue();
	}

	/** Copies the name, namespace, type and value of child index into propertyInfo. */
	public void getPropertyInfo(int index, PropertyInfo propertyInfo) {
		PropertyInfo p = properties.get(index);
		propertyInfo.name = p.name;
		propertyInfo.type = p.type;
		propertyInfo.setNamespace(p.getNamespace());
		propertyInfo.setValue(p.getValue());
	}

	/** name{child=value; child=value; } */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(name).append('{');
		for (int i = 0; i < properties.size(); i++) {
			PropertyInfo p = properties.get(i);
			sb.append(p.name).append('=').append(p.getValue()).append("; ");
		}
		sb.append('}');
		return sb.toString();
	}
}

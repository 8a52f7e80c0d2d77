/*
 * Small replacement for ksoap2, written for this project from the app's own calls
 * (com.draberia.webservice). It holds only what that code uses.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes bodyOut (a SoapObject tree) as literal XML and reads the reply body into SoapObject /
 * SoapPrimitive. Requests are written the way the app configures them (dotNet false, no
 * adornments, implicit types): every child in its PropertyInfo namespace, no xsi:type, no id
 * attributes; a null value is an empty element with xsi:nil="true".
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;

	public boolean implicitTypes;

	private boolean addAdornments = true;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setAddAdornments(boolean addAdornments) {
		this.addAdornments = addAdornments;
	}

	/**
	 * The reply's result: the single child of the Body's first element (a SoapObject or a
	 * SoapPrimitive), null when it has none, a Vector of the children when it has several.
	 * A fault reply is thrown.
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		if (!(bodyIn instanceof SoapObject)) {
			return null;
		}
		SoapObject body = (SoapObject) bodyIn;
		int count = body.getPropertyCount();
		if (count == 0) {
			return null;
		}
		if (count == 1) {
			return body.getProperty(0);
		}
		Vector<Object> all = new Vector<Object>();
		for (int i = 0; i < count; i++) {
			all.add(body.getProperty(i));
		}
		return all;
	}

	@Override
	protected void writeBody(XmlSerializer writer) throws IOException {
		if (bodyOut instanceof SoapObject) {
			SoapObject request = (SoapObject) bodyOut;
			String ns = request.getNamespace() == null ? "" : request.getNamespace();
			if (ns.length() > 0) {
				writer.setPrefix("n0", ns);
			}
			writer.startTag(ns, request.getName());
			writeChildren(writer, request);
			writer.endTag(ns, request.getName());
		}
	}

	private void writeChildren(XmlSerializer writer, SoapObject obj) throws IOException {
		PropertyInfo p = new PropertyInfo();
		for (int i = 0; i < obj.getPropertyCount(); i++) {
			obj.getPropertyInfo(i, p);
			String ns = p.getNamespace() == null ? "" : p.getNamespace();
			Object value = p.getValue();
			writer.startTag(ns, p.name);
			if (value == null) {
				writer.attribute(XSI, "nil", "true");
			} else if (value instanceof SoapObject) {
				writeChildren(writer, (SoapObject) value);
			} else {
				writer.text(value.toString());
			}
			writer.endTag(ns, p.name);
		}
	}

	@Override
	protected Object readBody(XmlPullParser parser) throws IOException, XmlPullParserException {
		Object body = readElement(parser);
		if (body instanceof SoapObject) {
			return body;
		}
		// The Body's element is always an object, even when it holds only text or nothing.
		return new SoapObject(parser.getNamespace(), parser.getName());
	}

	/**
	 * Reads the element whose start tag the parser is on, up to its end tag: a SoapObject when it
	 * has child elements (named by local name), null when it is xsi:nil, otherwise a SoapPrimitive
	 * with its text.
	 */
	private Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		String ns = parser.getNamespace();
		String name = parser.getName();
		String nil = parser.getAttributeValue(XSI, "nil");
		if (nil == null) {
			nil = parser.getAttributeValue(XSI, "null");
		}
		boolean isNil = "true".equals(nil) || "1".equals(nil);
		SoapObject obj = null;
		StringBuilder text = new StringBuilder();
		while (true) {
			int type = parser.next();
			if (type == XmlPullParser.START_TAG) {
				if (obj == null) {
					obj = new SoapObject(ns, name);
				}
				PropertyInfo p = new PropertyInfo();
				p.name = parser.getName();
				p.setNamespace(parser.getNamespace());
				Object value = readElement(parser);
				p.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
				p.setValue(value);
				obj.addProperty(p);
			} else if (type == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (type == XmlPullParser.END_TAG) {
				break;
			} else if (type == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("Unexpected end of document", parser, null);
			}
		}
		if (obj != null) {
			return obj;
		}
		if (isNil) {
			return null;
		}
		return new SoapPrimitive(ns, name, text.toString());
	}
}

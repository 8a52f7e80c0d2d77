/*
 * Small replacement for ksoap2, written for this project from the app's own calls
 * (com.draberia.webservice). It holds only what that code uses.
 */
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A SOAP envelope: the body to send (bodyOut) and the body received (bodyIn, a SoapFault when
 * the reply was a fault). The subclass knows how to write and read the body.
 */
public abstract class SoapEnvelope {

	/** SOAP 1.1, the only version this replacement speaks. */
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public int version;

	/** What is sent as the single child of soapenv:Body. */
	public Object bodyOut;

	/** The first child of the reply's soapenv:Body, or a SoapFault. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	/**
	 * Writes the whole request document.
	 */
	public void write(XmlSerializer writer) throws IOException {
		writer.setPrefix("soapenv", ENV);
		writer.setPrefix("xsi", XSI);
		writer.startTag(ENV, "Envelope");
		writer.startTag(ENV, "Body");
		writeBody(writer);
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
		writer.endDocument();
		writer.flush();
	}

	/**
	 * Reads a whole reply document: the Header is skipped, a Fault in the Body becomes a SoapFault
	 * in bodyIn, anything else is left to readBody.
	 */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		bodyIn = null;
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, null, "Envelope");
		parser.nextTag();
		if (parser.getEventType() == XmlPullParser.START_TAG && "Header".equals(parser.getName())) {
			skip(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, null, "Body");
		int type = parser.nextTag();
		if (type == XmlPullParser.START_TAG) {
			if ("Fault".equals(parser.getName()) && ENV.equals(parser.getNamespace())) {
				bodyIn = readFault(parser);
			} else {
				bodyIn = readBody(parser);
			}
			// Only the first child of Body is read.
			while (parser.nextTag() == XmlPullParser.START_TAG) {
				skip(parser);
			}
		}
		parser.require(XmlPullParser.END_TAG, null, "Body");
	}

	protected abstract void writeBody(XmlSerializer writer) throws IOException;

	/**
	 * Called with the parser on the start tag of the Body's first child; must leave it on the
	 * matching end tag.
	 */
	protected abstract Object readBody(XmlPullParser parser) throws IOException, XmlPullParserException;

	private SoapFault readFault(XmlPullParser parser) throws IOException, XmlPullParserException {
		String faultcode = null;
		String faultstring = null;
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String name = parser.getName();
			if ("faultcode".equals(name)) {
				faultcode = parser.nextText();
			} else if ("faultstring".equals(name)) {
				faultstring = parser.nextText();
			} else {
				skip(parser);
			}
		}
		return new SoapFault(faultcode, faultstring);
	}

	/** Skips the element whose start tag the parser is on, children included. */
	protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
		int depth = 1;
		while (depth > 0) {
			int type = parser.next();
			if (type == XmlPullParser.START_TAG) {
				depth++;
			} else if (type == XmlPullParser.END_TAG) {
				depth--;
			} else if (type == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("Unexpected end of document", parser, null);
			}
		}
	}
}

/*
 * Small replacement for ksoap2, written for this project from the app's own calls
 * (com.draberia.webservice). It holds only what that code uses.
 */
package org.ksoap2;

import java.io.IOException;

/**
 * A SOAP Fault received in the reply body. getMessage() is the faultstring (the faultcode when
 * the fault has no faultstring).
 */
public class SoapFault extends IOException {

	private static final long serialVersionUID = 1L;

	public String faultcode;
	public String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring != null ? faultstring : faultcode);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}

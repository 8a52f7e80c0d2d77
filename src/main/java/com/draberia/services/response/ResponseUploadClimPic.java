/*
 * Carries only the header codes returned after a claim picture upload.
 */
package com.draberia.services.response;

public class ResponseUploadClimPic {

	public String reqCode;
	public String rspCode;
	public String rspDesc;//响应码描述
}

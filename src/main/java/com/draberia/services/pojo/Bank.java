/*
 * Holds a bank's code and name as two public strings.
 */
package com.draberia.services.pojo;

public class Bank {
	public String bankCode ;
	public String bankName ;
	
/**
{"bankCode":"xxxx","bankName":"xxxxxx"}
*/
}

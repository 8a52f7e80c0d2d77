package com.draberia.services.pojo;

import java.util.ArrayList;

/**
 * 银行列表；bank holds the banks a payee may choose, in the server's order.
 */
public class BankList {
	public ArrayList<Bank> bank = new ArrayList<Bank>();
	
/**
{"bank":[{"bankCode":"xxxx","bankName":"xxxxxx"}]}
*/
}

/*
 * Wraps a single DealerCode string with a getter and setter; toString shows it under a ClassPojo
 * label.
 */
package com.lanletro.empire.webservices.models;

public class Dealer {
	
	private String DealerCode;

	 public String getDealerCode ()
	 {
	 return DealerCode;
	 }

	 public void setDealerCode (String DealerCode)
	 {
	 this.DealerCode = DealerCode;
	 }

	 @Override
	 public String toString()
	 {
	 return "ClassPojo [DealerCode = "+DealerCode+"]";
	 }
}

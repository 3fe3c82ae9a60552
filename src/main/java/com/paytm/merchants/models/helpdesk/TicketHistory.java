package com.paytm.merchants.models.helpdesk;

/**
 * This is model class for ticket history json array received from sales force
 *
 */

public class TicketHistory {
	
	public String Status;
	public String CreatedDate;
	public String Subject;
	public String CaseNumber;
	
	@Override
	public String toString() {
		// Gives "CaseNumber, Subject", for example "00012, Login issue"; a null field prints as
		// "null".
		return CaseNumber+", "+Subject;
	}
	
}

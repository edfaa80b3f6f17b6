/*
 * Holds the ret and info strings, the page's FlagRecord list and customerPhone; the list starts
 * empty, so an answer without nodeList gives an empty page rather than null.
 */
package com.elvavik.prescholleducation.model.json;

import java.util.ArrayList;
import java.util.List;

/**
 * The getflagrecorddetail answer: one page of banner records and the service phone.
 * Filled by Gson: field names are the answer's keys.
 */
public class FlagRecordResult {

	private String ret;
	private String info;
	private List<FlagRecord> nodeList = new ArrayList<FlagRecord>();
	private String customerPhone;

	public String getRet() {
		return ret;
	}

	public String getInfo() {
		return info;
	}

	public List<FlagRecord> getNodeList() {
		return nodeList;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}
}

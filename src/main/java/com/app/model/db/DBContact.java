/*
 * One contact row keyed by contactId through the Id annotation; the no-argument constructor leaves
 * the id null for the database layer to fill.
 */
package com.app.model.db;

import com.app.util.db.annotation.Id;

/**
 * 联系人
 */
public class DBContact {

	@Id(column = "contactId")
	private String contactId;// 联系人ID

	public DBContact() {
		super();
	}

	public DBContact(String contactId) {
		super();
		this.contactId = contactId;
	}

	public String getContactId() {
		return contactId;
	}

}

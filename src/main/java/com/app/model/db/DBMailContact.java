/*
 * A contact with whom letters were exchanged: one row per contactId, the Id-annotated key, and no
 * other columns.
 */
package com.app.model.db;

import com.app.util.db.annotation.Id;

/**
 * 有写信关系的联系人
 */
public class DBMailContact {

	@Id(column = "contactId")
	private String contactId;// 联系人ID

	public DBMailContact() {
		super();
	}

	public DBMailContact(String contactId) {
		super();
		this.contactId = contactId;
	}

	public String getContactId() {
		return contactId;
	}

}

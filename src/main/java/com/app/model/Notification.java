/*
 * Serializable holder for a notification's code, title, message, action name, action parameters,
 * button texts and integer type. All of them are filled through setters after the no-argument
 * constructor. The two lists are stored and returned as the same references, so a caller that
 * changes the list from getListActionParm or getListButtonText changes this object.
 */
package com.app.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Notification implements Serializable {

	public Notification() {
		super();
	}

	private static final long serialVersionUID = 5993827912042468427L;

	private String notifCode;

	private String notifMessage;

	private String notifTitle;

	private String notifActionName;

	/**
	 * Declared as ArrayList, which is Serializable, unlike the List interface. It stays null until
	 * setListActionParm is called.
	 */
	private ArrayList<String> listActionParm;

	/**
	 * Same as listActionParm: an ArrayList that stays null until its setter is called.
	 */
	private ArrayList<String> listButtonText;
	private int notifType;

	public String getNotifCode() {
		return notifCode;
	}

	public void setNotifCode(String notifCode) {
		this.notifCode = notifCode;
	}

	public String getNotifMessage() {
		return notifMessage;
	}

	public void setNotifMessage(String notifMessage) {
		this.notifMessage = notifMessage;
	}

	public String getNotifTitle() {
		return notifTitle;
	}

	public void setNotifTitle(String notifTitle) {
		this.notifTitle = notifTitle;
	}

	public String getNotifActionName() {
		return notifActionName;
	}

	public void setNotifActionName(String notifActionName) {
		this.notifActionName = notifActionName;
	}

	public ArrayList<String> getListActionParm() {
		return listActionParm;
	}

	public void setListActionParm(ArrayList<String> listActionParm) {
		this.listActionParm = listActionParm;
	}

	public ArrayList<String> getListButtonText() {
		return listButtonText;
	}

	public void setListButtonText(ArrayList<String> listButtonText) {
		this.listButtonText = listButtonText;
	}

	public int getNotifType() {
		return notifType;
	}

	public void setNotifType(int notifType) {
		this.notifType = notifType;
	}

}

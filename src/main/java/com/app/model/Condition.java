/*
 * Holds four integer ids for province, age, height and income as a serializable value with getters
 * and setters. The no-argument constructor leaves every id at 0.
 */
package com.app.model;

import java.io.Serializable;

public class Condition implements Serializable {
	/**
	 * Fixed serialization id; changing it stops previously serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = -6822065833025461504L;

	private int provinceId;

	private int ageId;

	private int heightId;

	private int incomeId;

	public Condition() {

	}

	public Condition(int provinceId, int ageId, int heightId, int incomeId) {
		this.provinceId = provinceId;
		this.ageId = ageId;
		this.heightId = heightId;
		this.incomeId = incomeId;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public int getAgeId() {
		return ageId;
	}

	public void setAgeId(int ageId) {
		this.ageId = ageId;
	}

	public int getHeightId() {
		return heightId;
	}

	public void setHeightId(int heightId) {
		this.heightId = heightId;
	}

	public int getIncomeId() {
		return incomeId;
	}

	public void setIncomeId(int incomeId) {
		this.incomeId = incomeId;
	}

}

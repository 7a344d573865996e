/*
 * Serializable filter of four integer ids for province, age, height and income, with the same
 * fields and accessors as Condition. The no-argument constructor leaves each id at 0.
 */
package com.app.model;

import java.io.Serializable;

public class SearchPredListFilter implements Serializable {
	/**
	 * Fixed serialization id; changing it stops previously serialized filters from deserializing.
	 */
	private static final long serialVersionUID = 3920544295794385675L;

	private int provinceId;

	private int ageId;

	private int heightId;

	private int incomeId;

	public SearchPredListFilter() {

	}

	/**
	 * Arguments are stored as given, with no range checks.
	 */
	public SearchPredListFilter(int provinceId, int ageId, int heightId,
			int incomeId) {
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

/*
 * Holds one name/value pair as a serializable value object. Equality and hash code both come from
 * the two fields, so two instances with the same name and value act as the same key in hash-based
 * collections, and a null field matches only null.
 */
package com.garlatia.hbhforworkers.entity.cms;

import java.io.Serializable;

public class CodeParams implements Serializable {
	
	private String paraValue;
	private String paraName;
	
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		CodeParams that = (CodeParams) o;

		if (paraValue != null ? !paraValue.equals(that.paraValue)
				: that.paraValue != null)
			return false;
		return !(paraName != null ? !paraName.equals(that.paraName)
				: that.paraName != null);

	}

	@Override
	public int hashCode() {
		// Combines value then name with the multiplier 31, counting null as 0, which keeps equal
		// objects on the same hash.
		int result = paraValue != null ? paraValue.hashCode() : 0;
		result = 31 * result + (paraName != null ? paraName.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "CodeParams{" +
				"paraValue='" + paraValue + '\'' +
				", paraName='" + paraName + '\'' +
				'}';
	}

	/********************Getters and Setters******************************/

	public String getParaValue() {
		return paraValue;
	}

	public void setParaValue(String paraValue) {
		this.paraValue = paraValue;
	}

	public String getParaName() {
		return paraName;
	}

	public void setParaName(String paraName) {
		this.paraName = paraName;
	}

	
}

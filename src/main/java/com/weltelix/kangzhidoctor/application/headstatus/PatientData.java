/*
 * Holds a status string and a list of AskQuestionsEntity items in public fields that are also
 * reachable through getters and setters.
 */
package com.weltelix.kangzhidoctor.application.headstatus;

import com.weltelix.kangzhidoctor.application.entity.AskQuestionsEntity;

import java.util.List;

public class PatientData {
	public String status;
	
	public List<AskQuestionsEntity> data;

	/**
	 * Stores the given list reference itself, so later changes to that list show up here.
	 */
	public PatientData(String status, List<AskQuestionsEntity> data) {
		super();
		this.status = status;
		this.data = data;
	}

	public PatientData() {
		super();
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<AskQuestionsEntity> getData() {
		return data;
	}

	public void setData(List<AskQuestionsEntity> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// With status 1 and an empty list this gives PatientData [status=1, data=[]]; null fields
		// print as null.
		return "PatientData [status=" + status + ", data=" + data + "]";
	}
	
}

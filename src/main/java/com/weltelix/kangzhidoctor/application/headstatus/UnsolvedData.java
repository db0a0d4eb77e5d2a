/*
 * Holds a status string and a list of NotSolveEntity items in public fields that are also
 * reachable through getters and setters.
 */
package com.weltelix.kangzhidoctor.application.headstatus;

import com.weltelix.kangzhidoctor.application.entity.NotSolveEntity;

import java.util.List;

public class UnsolvedData {
	public String status;
	
	public List<NotSolveEntity> data;

	/**
	 * Keeps the passed list reference rather than a copy.
	 */
	public UnsolvedData(String status, List<NotSolveEntity> data) {
		super();
		this.status = status;
		this.data = data;
	}

	public UnsolvedData() {
		super();
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<NotSolveEntity> getData() {
		return data;
	}

	public void setData(List<NotSolveEntity> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// Output starts with the label PatientData; status 0 with an empty list gives PatientData
		// [status=0, data=[]].
		return "PatientData [status=" + status + ", data=" + data + "]";
	}
	
}

/*
 * Holds a status string and a list of SolvedEntity items in public fields that are also reachable
 * through getters and setters.
 */
package com.weltelix.kangzhidoctor.application.headstatus;

import com.weltelix.kangzhidoctor.application.entity.SolvedEntity;

import java.util.List;

public class SolvedData {
	public String status;
	
	public List<SolvedEntity> data;

	/**
	 * Keeps the passed list reference rather than a copy.
	 */
	public SolvedData(String status, List<SolvedEntity> data) {
		super();
		this.status = status;
		this.data = data;
	}

	public SolvedData() {
		super();
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<SolvedEntity> getData() {
		return data;
	}

	public void setData(List<SolvedEntity> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// Output starts with the label PatientData; status 1 with an empty list gives PatientData
		// [status=1, data=[]].
		return "PatientData [status=" + status + ", data=" + data + "]";
	}
	
}

/*
 * Holds an int status and a list of SettlementData; both classes are Serializable, each entry
 * holding six string fields.
 */
package com.weltelix.kangzhidoctor.model;

import java.io.Serializable;
import java.util.List;

public class SettlementModel implements Serializable{
	public int status;
	public List<SettlementData> data;
	
	public class SettlementData implements Serializable{
		public String img;
		public String yinheng;
		public String name;
		public String kaihuheng;
		public String shenfenzheng;
		public String kahao;
	}
}

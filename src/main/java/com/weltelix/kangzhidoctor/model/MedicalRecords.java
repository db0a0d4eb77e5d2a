/*
 * Holds an int status and a list of records; each Data carries a long bid, text fields and an
 * image list.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.ArrayList;
import java.util.List;

public class MedicalRecords {
	public int status;
	public List<Data> data;

	public class Data {
		public long bid;
		public String name;
		public String sex;
		public String age;
		public String binqin;
		public ArrayList<String> image;
		public String content;
		public String shijian;
	}
}

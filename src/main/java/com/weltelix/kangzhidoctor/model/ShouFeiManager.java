package com.weltelix.kangzhidoctor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every nested class is inner and Serializable, so serializing one also writes its enclosing
 * ShouFeiManager.
 */
public class ShouFeiManager implements Serializable{
	public int status;
	public GuanliManagerData data;

	public class GuanliManagerData implements Serializable {
		public TotlPpri pri;
		public BankCard cardinfo;
	}

	public class BankCard implements Serializable {
		public String card;// 银行卡id
	}

	/**
	 * Each typeN list is paired with a typed object type_N holding that slot's settings; keep both
	 * names matching the reply keys.
	 */
	public class TotlPpri implements Serializable {
		public ArrayList<String> type1;
		public ArrayList<String> type2;
		public ArrayList<String> type3;
		public ArrayList<String> type4;
		public ArrayList<String> type5;
		public OneType type_1;
		public TwoType type_2;
		public ThreeType type_3;
		public FourType type_4;
		public FiveType type_5;
	}

	/**
	 * Only the first slot has number; the others carry no count field.
	 */
	public class OneType implements Serializable {
		public int number;// 次数
		public String price;// 1:次数 2:分钟 3：5天无忧
		/**
		 * is_on uses 1 for on and 0 for off; an absent key reads as 0, meaning off.
		 */
		public int is_on;// 是否开启(1:是 0:否)
		public int type;// 类型(1:普通咨询 2:急速咨询)
		public String priceStr;// 费用设置字符串 - type1 时默认的
	}

	public class TwoType implements Serializable {
		/**
		 * Price stays a String, so callers must parse it before any arithmetic.
		 */
		public String price;// 1:次数 2:分钟 3：5天无忧 ?目前不是这个判断哦
		public int is_on;// 是否开启(1:是 0:否)
		public int type;// 类型(1:普通咨询 2:急速咨询)
		public String priceStr;// 费用设置字符串
	}

	public class ThreeType implements Serializable {
		public String price;// 1:次数 2:分钟
		public int is_on;// 是否开启(1:是 0:否)
		public int type;// 类型(1:普通咨询 2:急速咨询)
		public String priceStr;// 费用设置字符串
	}

	public class FourType implements Serializable {
		public String price;// 1:次数 2:分钟
		public int is_on;// 是否开启(1:是 0:否)
		public int type;// 类型(1:普通咨询 2:急速咨询)
		public String priceStr;// 费用设置字符串
	}

	public class FiveType implements Serializable {
		public String price;// 1:次数 2:分钟
		public int is_on;// 是否开启(1:是 0:否)
		public int type;// 类型(1:普通咨询 2:急速咨询)
		public String priceStr;// 费用设置字符串
	}
}

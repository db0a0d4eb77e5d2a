/*
 * Holds one record with person details and a list of BingChengDetalisModel entries, all
 * serializable. Data.convert2Map flattens the record into a string-keyed map, renaming some fields
 * and encoding sex and the presence of gmsjieshao as 1 or 2.
 */
package com.weltelix.kangzhidoctor.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowseRecords implements Serializable {
    public int status;
    public Data data;

    public class Data implements Serializable{
        public long id;
        public String name;
        public String sex;
        public String age;
        public String time;
        /**
         * Builds a fresh HashMap on each call; string fields go in unchanged, so null fields
         * become null values, and the Allergichistory field itself is never read.
         */
        public Map<String, String> convert2Map() {
            Map<String, String> map = new HashMap<>();
            map.put("bid", String.valueOf(id));
            map.put("kid", String.valueOf(kid));
            map.put("shijian", time);
            map.put("name", name);
            // Only an exact match with 男 yields 1; any other value, null included, yields 2.
            map.put("sex", String.valueOf("男".equals(sex) ? 1 : 2));
            map.put("age", age);
            map.put("Hospitalizationnumber", Hospitalizationnumber);
            map.put("tel", tel);
            // TextUtils.isEmpty is true for both null and empty text, so a missing gmsjieshao
            // gives 1 and any text gives 2.
            map.put("Allergichistory", String.valueOf((TextUtils.isEmpty(gmsjieshao) ? 1 : 2)));
            map.put("gmsjieshao", gmsjieshao);
            map.put("diagnosis", diagnosis);
            map.put("Basiccondition", Basiccondition);
            return map;
        }
        public String Hospitalizationnumber;
        public String tel;
        public String gmsjieshao;
        public String diagnosis;
        public String Basiccondition;
        public String Allergichistory;
        public String keshi;
        public int kid;
        public ArrayList<BingChengDetalisModel> bingcheng;//病例
    }




    public class BingChengDetalisModel implements Serializable{
        public int bcid;
        public String shijian;
        public ArrayList<String> image;
        public String miaoshu;
        public String btype;
        /**
         * Parses the JSON list stored in the app-private file mKeShiList and returns the id of the
         * first NameArray whose name equals keshiName. It returns 0 if no entry matches, if the
         * list is null, or if any exception occurs, including one caused by a null keshiName.
         */
        private int findKidByKeshiName(Context context, String keshiName) {
            try {
                final int len = 4096;
                byte[] keShiJsonData = new byte[len];
                FileInputStream fis = context.openFileInput("mKeShiList");
                // A single read fills at most 4096 bytes; an empty file makes read return -1, the
                // String constructor then throws, and the catch leads to 0.
                int count = fis.read(keShiJsonData);
                String ds = new String(keShiJsonData, 0, count);
                Gson gson = new Gson();
                List<NameArray> list = gson.fromJson(ds,
                        new TypeToken<List<NameArray>>() {
                        }.getType());
                if (list != null) {
                    for (NameArray array : list) {
                        if (keshiName.equals(array.name)) {
                            return array.id;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public String toString() {
            // Reports only the image list, not the other fields.
            return "BingChengDetalisModel{" +
                    "image=" + image +
                    '}';
        }
    }


}

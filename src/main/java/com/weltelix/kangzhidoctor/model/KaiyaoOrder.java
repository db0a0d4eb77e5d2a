/*
 * Doubles as envelope and order entry: each order carries a day, a patient name, a url and one
 * Drugs object, which holds the total and a list of DrugInfo lines. Prices, totals and quantities
 * are all strings, and nothing here computes the sum from the lines.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

/**
 * Prescription order history response; the same class models each order entry in data.
 */
public class KaiyaoOrder extends BaseMd<List<KaiyaoOrder>> {
    private String day;
    private String username;
    private String url;
    private Drugs drugs;

    public String getDay() {
        return day;
    }

    public String getUsername() {
        return username;
    }

    public String getUrl() {
        return url;
    }

    public Drugs getDrugs() {
        return drugs;
    }

    /**
     * Drugs of one order with their total price.
     */
    public static class Drugs {
        /**
         * The total as a string; parse it before any arithmetic.
         */
        private String sumprice;
        private List<DrugInfo> info;

        public String getSumprice() {
            return sumprice;
        }

        public List<DrugInfo> getInfo() {
            return info;
        }
    }

    /**
     * One drug line of an order.
     */
    public static class DrugInfo {
        private String drugs_name;
        private String price;
        private String num;

        public String getDrugs_name() {
            return drugs_name;
        }

        public String getPrice() {
            return price;
        }

        public String getNum() {
            return num;
        }
    }
}

/*
 * Describes a nested bill breakdown: an integer status and one BillData that holds msg, date and
 * tuikuan strings plus a set of sibling objects. Nearly every sibling carries the same two
 * strings, price and total, but each is declared as its own class, so they cannot be handled
 * through a shared type. Marked deprecated, so any use draws a compiler warning.
 */
package com.weltelix.kangzhidoctor.model;

@Deprecated
public class BillstDetails {
    public int status;
    public BillData data;

    /**
     * Every nested class here is an inner class, so creating one with new needs an enclosing
     * BillstDetails instance, as in details.new BillData().
     */
    public class BillData {
        public String msg;
        public String date;
        public String tuikuan;
        public All all;
        public Tuwen tuwen;
        public Shipin shipin;
        public RewardSystem system;
        public Questionanswer questionanswer;
        public PrivateDoctor private_doctor;
        public Register register;
        public Drugs drugs;
        public Huizhen huizhen;
        public Clinic clinic;
        public Dianhua dianhua;
        public Kahao kahao;
        public Other other;
    }

    public class Other {
        public String price;
        public String total;
    }

    public class Dianhua {
        public String price;
        public String total;
    }

    public class Clinic {
        public String price;
        public String total;
    }

    public class Huizhen {
        public String price;
        public String total;
    }

    /**
     * Unlike its siblings, this holds no price or total, only the kaohao string.
     */
    public class Kahao {
        public String kaohao;
    }

    public class Drugs {
        public String price;
        public String total;
    }

    public class Register {
        public String price;
        public String total;
    }

    public class PrivateDoctor {
        public String price;
        public String total;
    }

    public class Questionanswer {
        public String price;
        public String total;
    }

    public class RewardSystem {
        public String price;
        public String total;
    }

    public class Shipin {
        public String price;
        public String total;
    }

    public class Tuwen {
        public String price;
        public String total;
    }

    public class All {
        public String price;
        public String total;
    }
}

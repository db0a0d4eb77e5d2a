/*
 * Holds a doctor profile on top of BaseMd: private string and boolean fields behind getters and
 * setters, plus nested groups. Server bundles two offers whose times are laid out differently.
 * serv_1 is a Serv with one flat string array of times. serv_2 is a ServT whose times are a list
 * of Time entries, each pairing a thsdaste string with its own thstimes array. Content holds the
 * tuwen and shipin strings.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

public class DoctorDetail extends BaseMd<DoctorDetail> {
    private String id;
    private String headimg;
    private String hyname;
    private String hospital;
    private String desc;
    private String name;
    private String kname;
    private String goodat;
    /**
     * These boolean fields stay false until their setters are called.
     */
    private boolean is_tuwen;
    private boolean is_shipin;
    private boolean is_doctor;
    private String apply_url;

    public String getApply_url() {
        return apply_url;
    }

    public void setApply_url(String apply_url) {
        this.apply_url = apply_url;
    }

    /**
     * server and content start as null and stay null until their setters run.
     */
    private Server server;

    private Content content;
    private boolean self_serv;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * The boolean accessors reuse the field names, as in is_doctor(), rather than the isX form
     * that isSelf_serv uses.
     */
    public boolean is_doctor() {
        return is_doctor;
    }

    public void setIs_doctor(boolean is_doctor) {
        this.is_doctor = is_doctor;
    }

    public String getKname() {
        return kname;
    }

    public void setKname(String kname) {
        this.kname = kname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHyname() {
        return hyname;
    }

    public void setHyname(String hyname) {
        this.hyname = hyname;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getGoodat() {
        return goodat;
    }

    public void setGoodat(String goodat) {
        this.goodat = goodat;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public boolean is_tuwen() {
        return is_tuwen;
    }

    public void setIs_tuwen(boolean is_tuwen) {
        this.is_tuwen = is_tuwen;
    }

    public boolean is_shipin() {
        return is_shipin;
    }

    public void setIs_shipin(boolean is_shipin) {
        this.is_shipin = is_shipin;
    }

    public boolean isSelf_serv() {
        return self_serv;
    }

    public void setSelf_serv(boolean self_serv) {
        this.self_serv = self_serv;
    }

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }

    /**
     * Server, Serv, Content, ServT and Time are inner classes, so creating one with new needs an
     * enclosing instance, for example detail.new Server(); creating a Time also needs a ServT
     * instance.
     */
    public class Server {
        private Serv serv_1;
        private ServT serv_2;

        public Serv getServ_1() {
            return serv_1;
        }

        public void setServ_1(Serv serv_1) {
            this.serv_1 = serv_1;
        }

        public ServT getServ_2() {
            return serv_2;
        }

        public void setServ_2(ServT serv_2) {
            this.serv_2 = serv_2;
        }


    }

    public class Serv {
        private String[] times;
        private String price;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Returns the stored array itself, not a copy, so writes by the caller change this object.
         */
        public String[] getTimes() {
            return times;
        }

        public void setTimes(String[] times) {
            this.times = times;
        }
    }

    public class Content {
        private String tuwen;
        private String shipin;

        public String getTuwen() {
            return tuwen;
        }

        public void setTuwen(String tuwen) {
            this.tuwen = tuwen;
        }

        public String getShipin() {
            return shipin;
        }

        public void setShipin(String shipin) {
            this.shipin = shipin;
        }
    }

    public class ServT {
        private String price;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Returns the stored list reference, so adding or removing entries changes this ServT.
         */
        public List<Time> getTimes() {
            return times;
        }

        public void setTimes(List<Time> times) {
            this.times = times;
        }

        private List<Time> times;

        /**
         * Each entry keeps one thsdaste string with its own array of thstimes, so serv_2 groups
         * its times per entry where serv_1 keeps a single array.
         */
        public class Time {
            private String thsdaste;

            public String getThsdaste() {
                return thsdaste;
            }

            public void setThsdaste(String thsdaste) {
                this.thsdaste = thsdaste;
            }

            /**
             * Returns the stored array, so the caller shares it with this Time.
             */
            public String[] getThstimes() {
                return thstimes;
            }

            public void setThstimes(String[] thstimes) {
                this.thstimes = thstimes;
            }

            private String[] thstimes;
        }

    }
}

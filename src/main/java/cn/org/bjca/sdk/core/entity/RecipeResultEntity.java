/*
 * Serializable result of a prescription lookup: a status code, a message and a nested recipe
 * payload made of a business group id, a head and a body. Status and message start with failure
 * values, so a result that is never filled in reads as failed.
 */
package cn.org.bjca.sdk.core.entity;

import java.io.Serializable;

public class RecipeResultEntity implements Serializable {
    /**
     * These defaults mark the result as failed until setStatus and setMessage replace them.
     */
    private String status = "-1";
    private String message = "处方获取失败";
    private RecipeEntity data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Success means only the exact string "0"; the default "-1", or "00", gives false.
     */
    public boolean isOK() {
        return this.status.equals("0");
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RecipeEntity getData() {
        return data;
    }

    public void setData(RecipeEntity data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each RecipeEntity keeps a reference to an enclosing
     * RecipeResultEntity and must be created through one.
     */
    public class RecipeEntity implements Serializable {
        private String businessGroupId;
        private HeadEntity head;
        private RecipeDetailEntity body;    //处方详细信息

        public String getBusinessGroupId() {
            return businessGroupId;
        }

        public void setBusinessGroupId(String businessGroupId) {
            this.businessGroupId = businessGroupId;
        }

        public HeadEntity getHead() {
            return head;
        }

        public void setHead(HeadEntity head) {
            this.head = head;
        }

        public RecipeDetailEntity getBody() {
            return body;
        }

        public void setBody(RecipeDetailEntity body) {
            this.body = body;
        }
    }
}

/*
 * One analytics row of the dcbean table: its id, Unix timestamp and URL-encoded info record.
 */
package cn.qualemex.framework.model;

public class DCBean {
    private int id;
    private String timestamp;
    private String info;

    public DCBean() {
    }

    public DCBean(String timestamp, String info) {
        this.timestamp = timestamp;
        this.info = info;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}

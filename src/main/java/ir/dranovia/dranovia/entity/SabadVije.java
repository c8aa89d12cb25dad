/*
 * A special basket offer as the server sends it. Every field, the amounts and discount included,
 * is a String, so any arithmetic must parse the value first.
 */
package ir.dranovia.dranovia.entity;

/**
 * A special basket: its amounts from az to ta, time, discount and description.
 */
public class SabadVije {

    /**
     * code is the key: storing a basket whose code already exists replaces the stored row, as
     * specialBasketsAreReplacedByCode checks.
     */
    private String code;
    private String codenoe;
    private String az;
    private String ta;
    private String zaman;
    private String takhfif;
    private String sharh;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getCodenoe() { return codenoe; }
    public void setCodenoe(String codenoe) { this.codenoe = codenoe; }
    public String getAz() { return az; }
    public void setAz(String az) { this.az = az; }
    public String getTa() { return ta; }
    public void setTa(String ta) { this.ta = ta; }
    public String getZaman() { return zaman; }
    public void setZaman(String zaman) { this.zaman = zaman; }
    public String getTakhfif() { return takhfif; }
    public void setTakhfif(String takhfif) { this.takhfif = takhfif; }
    public String getSharh() { return sharh; }
    public void setSharh(String sharh) { this.sharh = sharh; }
}

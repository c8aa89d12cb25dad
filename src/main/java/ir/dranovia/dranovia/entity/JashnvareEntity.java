/*
 * A read-only prize row. It is Serializable, so it can be put into an Intent extra.
 */
package ir.dranovia.dranovia.entity;

import java.io.Serializable;

/**
 * A prize product and its description.
 */
public class JashnvareEntity implements Serializable {

    private String pName;
    private String sharh;

    public String getpName() { return pName; }
    public String getSharh() { return sharh; }
}

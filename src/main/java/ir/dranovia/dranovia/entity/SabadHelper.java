/*
 * A read-only link row that ties one product code to a special basket's code.
 */
package ir.dranovia.dranovia.entity;

/**
 * A product (pcode) that belongs to the special basket code.
 */
public class SabadHelper {

    private String code;
    private String pcode;

    public String getCode() { return code; }
    public String getPcode() { return pcode; }
}

/*
 * A supplier's code and name, filled from the server's companies list or through the setters.
 */
package ir.dranovia.dranovia.entity;

/**
 * A supplier.
 */
public class Company {

    private String companyCode;
    private String companyName;

    public String getCompanyCode() { return companyCode; }
    public void setCompanyCode(String companyCode) { this.companyCode = companyCode; }
    public String getCompanyName() { return companyName; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }
}

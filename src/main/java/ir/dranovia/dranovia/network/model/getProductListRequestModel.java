/*
 * An immutable body shared by four endpoints. productDate is the last sync date, and the other
 * three values normally come from the stored session.
 */
package ir.dranovia.dranovia.network.model;

/**
 * The body of login, getSlider, getJashnvare and getData: the last sync date and the session.
 */
public class getProductListRequestModel {

    private String productDate;
    private String userName;
    private String password;
    private String ccMoshtary;

    public getProductListRequestModel(String productDate, String userName, String password, String ccMoshtary) {
        this.productDate = productDate;
        this.userName = userName;
        this.password = password;
        this.ccMoshtary = ccMoshtary;
    }
}

/*
 * An immutable request body. Its fields have no getters and are read only when the body is turned
 * into JSON.
 */
package ir.dranovia.dranovia.network.model;

/**
 * The body of versionCheck: the customer and the app's versionCode.
 */
public class VersionServiceRequestModel {

    private String ccMoshtary;
    private String versionCode;

    public VersionServiceRequestModel(String ccMoshtary, String versionCode) {
        this.ccMoshtary = ccMoshtary;
        this.versionCode = versionCode;
    }
}

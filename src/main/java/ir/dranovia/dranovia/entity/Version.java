/*
 * A read-only version answer. code is a String, so it is compared as text; message and updateURL
 * go with an offered or forced update.
 */
package ir.dranovia.dranovia.entity;

/**
 * The server's answer to a version check: "0" current, "2" update offered, "1" update forced.
 */
public class Version {

    private String code;
    private String message;
    private String updateURL;

    public String getCode() { return code; }
    public String getMessage() { return message; }
    public String getUpdateURL() { return updateURL; }
}

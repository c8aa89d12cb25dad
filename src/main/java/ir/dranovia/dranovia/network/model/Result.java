/*
 * A read-only status. Any code other than 0 is a failure.
 */
package ir.dranovia.dranovia.network.model;

/**
 * The status that every answer of the server carries; code 0 is success.
 */
public class Result {

    private int code;
    private String message;

    public int getCode() { return code; }
    public String getMessage() { return message; }
}

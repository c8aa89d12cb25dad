/*
 * A read-only sign-in answer. result tells whether the sign-in was accepted. ccMoshtary and
 * nameMoshtary are session values that logout later removes from the preferences, and the other
 * fields are texts to display.
 */
package ir.dranovia.dranovia.network.model;

/**
 * The answer to login: the customer and the texts the main screen shows.
 */
public class LoginResponseModel {

    private Result result;
    private String ccMoshtary;
    private String nameMoshtary;
    private String namePoshtiban;
    private String telPoshtiban;
    private String payamFooter;
    private String nameMarkazPakhsh;

    public Result getResult() { return result; }
    public String getCcMoshtary() { return ccMoshtary; }
    public String getNameMoshtary() { return nameMoshtary; }
    public String getNamePoshtiban() { return namePoshtiban; }
    public String getTelPoshtiban() { return telPoshtiban; }
    public String getPayamFooter() { return payamFooter; }
    public String getNameMarkazPakhsh() { return nameMarkazPakhsh; }
}

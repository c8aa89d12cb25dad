/*
 * A read-only slide. fixId is an int while Company codes are Strings, so matching the two needs a
 * conversion.
 */
package ir.dranovia.dranovia.entity;

/**
 * A slide; fixId is the code of the company it shows.
 */
public class Slider {

    private int fixId;
    private String name;

    public int getFixId() { return fixId; }
    public String getName() { return name; }
}

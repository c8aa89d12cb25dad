/*
 * A read-only stock row. isNew and priority arrive as ints from the server and have no setters.
 */
package ir.dranovia.dranovia.entity;

/**
 * Stock of a product: whether it is new and its listing priority.
 */
public class KalaMojodi {

    private String code;
    private int isNew;
    private int priority;

    public String getCode() { return code; }
    public int getIsNew() { return isNew; }
    public int getPriority() { return priority; }
}

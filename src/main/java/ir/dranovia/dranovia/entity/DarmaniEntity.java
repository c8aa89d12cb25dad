/*
 * Pairs a product group's name with one product's image key, so a single picture can stand for the
 * whole group.
 */
package ir.dranovia.dranovia.entity;

/**
 * A product group and the image key of one of its products.
 */
public class DarmaniEntity {

    private String darmaniName;
    private String darmaniShape;

    public String getDarmaniName() { return darmaniName; }
    public void setDarmaniName(String darmaniName) { this.darmaniName = darmaniName; }
    public String getDarmaniShape() { return darmaniShape; }
    public void setDarmaniShape(String darmaniShape) { this.darmaniShape = darmaniShape; }
}

/*
 * Pairs a drug shape's name with one product's image key, so a single picture can stand for that
 * shape.
 */
package ir.dranovia.dranovia.entity;

/**
 * A drug shape and the image key of one of its products.
 */
public class DrugShapeEntity {

    private String shapeName;
    private String shapeImage;

    public String getShapeName() { return shapeName; }
    public void setShapeName(String shapeName) { this.shapeName = shapeName; }
    public String getShapeImage() { return shapeImage; }
    public void setShapeImage(String shapeImage) { this.shapeImage = shapeImage; }
}

/*
 * Carries one product from getData into the local store and out to the lists. Most fields are the
 * server's strings, but order is filled locally, so a row can show how many units are already in
 * the basket.
 */
package ir.dranovia.dranovia.entity;

/**
 * A product row; order is the count of it in the open basket, set locally.
 */
public class Product {

    private String productCode;
    private String pName;
    /**
     * companyCode links a product to a Company. Slides point at the same code through their fixId.
     */
    private String companyCode;
    private String genericCode;
    private String genericName;
    private String prdItem;
    private String darmaniGroup;
    private String shape;
    /**
     * isActive is an int while isFavorite is a String, as the server sends them, so each needs its
     * own comparison.
     */
    private int isActive;
    /**
     * The stored favorite flag outlives later writes: writesKeepFavoritesAndReadsGiveTheRightRows
     * writes "0" here and still reads "1" back.
     */
    private String isFavorite;
    private String cDarmani;
    private String cShape;
    /**
     * order stays 0 unless the product has a line with a numeric count in the open basket (order
     * id "-1"). Lines of placed orders, or lines whose count is not a number, leave it at 0.
     */
    private int order;

    public String getProductCode() { return productCode; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
    public String getpName() { return pName; }
    public void setpName(String pName) { this.pName = pName; }
    public String getCompanyCode() { return companyCode; }
    public void setCompanyCode(String companyCode) { this.companyCode = companyCode; }
    public String getGenericCode() { return genericCode; }
    public void setGenericCode(String genericCode) { this.genericCode = genericCode; }
    public String getGenericName() { return genericName; }
    public void setGenericName(String genericName) { this.genericName = genericName; }
    public String getPrdItem() { return prdItem; }
    public void setPrdItem(String prdItem) { this.prdItem = prdItem; }
    public String getDarmaniGroup() { return darmaniGroup; }
    public void setDarmaniGroup(String darmaniGroup) { this.darmaniGroup = darmaniGroup; }
    public String getShape() { return shape; }
    public void setShape(String shape) { this.shape = shape; }
    public int getIsActive() { return isActive; }
    public void setIsActive(int isActive) { this.isActive = isActive; }
    public String getIsFavorite() { return isFavorite; }
    public void setIsFavorite(String isFavorite) { this.isFavorite = isFavorite; }
    public String getcDarmani() { return cDarmani; }
    public void setcDarmani(String cDarmani) { this.cDarmani = cDarmani; }
    public String getcShape() { return cShape; }
    public void setcShape(String cShape) { this.cShape = cShape; }
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
}

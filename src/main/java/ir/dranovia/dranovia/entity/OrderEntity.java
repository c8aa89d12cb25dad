/*
 * One product line, used for getData's orders and prices lists and for local basket rows. Lines
 * that share an orderId make up one order.
 */
package ir.dranovia.dranovia.entity;

/**
 * One line of an order; order id "-1" is the open basket.
 */
public class OrderEntity {

    private String orderId;
    private String orderState;
    private String productCode;
    private String pName;
    /**
     * count is a String, so a non-numeric value can be stored. The basket tests expect such a line
     * to add no count to its product.
     */
    private String count;
    /**
     * price is a long. Summing the lines of an order gives the basket total, such as 825,000 for
     * order 9001 in the test data.
     */
    private long price;
    private String arrivalDays;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getOrderState() { return orderState; }
    public void setOrderState(String orderState) { this.orderState = orderState; }
    public String getProductCode() { return productCode; }
    public void setProductCode(String productCode) { this.productCode = productCode; }
    public String getpName() { return pName; }
    public void setpName(String pName) { this.pName = pName; }
    public String getCount() { return count; }
    public void setCount(String count) { this.count = count; }
    public long getPrice() { return price; }
    public void setPrice(long price) { this.price = price; }
    public String getArrivalDays() { return arrivalDays; }
    public void setArrivalDays(String arrivalDays) { this.arrivalDays = arrivalDays; }
}

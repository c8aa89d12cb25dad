/*
 * One sync answer: lists of each kind of row, plus the date to send as productDate next time. A
 * list the server leaves out stays null, so callers must check it before looping.
 */
package ir.dranovia.dranovia.network.model;

import ir.dranovia.dranovia.entity.Company;
import ir.dranovia.dranovia.entity.KalaMojodi;
import ir.dranovia.dranovia.entity.OrderEntity;
import ir.dranovia.dranovia.entity.Product;
import ir.dranovia.dranovia.entity.SabadHelper;
import ir.dranovia.dranovia.entity.SabadVije;

import java.util.List;

/**
 * The answer to getData: the rows dated after the request's productDate and the newest date.
 * Price rows carry productCode and price.
 */
public class GetDataResponseModel {

    private Result result;
    /**
     * The tests treat a non-empty productDate preference as the sign that a sync has landed.
     */
    private String date;
    private List<Product> products;
    private List<Company> companies;
    private List<KalaMojodi> kalaMojodi;
    private List<OrderEntity> prices;
    private List<SabadVije> sabadVije;
    private List<SabadHelper> sabadHelper;
    /**
     * Lines of placed orders, grouped by orderId, such as the two lines of order 9001 in the test
     * data.
     */
    private List<OrderEntity> orders;

    public Result getResult() { return result; }
    public String getDate() { return date; }
    public List<Product> getProducts() { return products; }
    public List<Company> getCompanies() { return companies; }
    public List<KalaMojodi> getKalaMojodi() { return kalaMojodi; }
    public List<OrderEntity> getPrices() { return prices; }
    public List<SabadVije> getSabadVije() { return sabadVije; }
    public List<SabadHelper> getSabadHelper() { return sabadHelper; }
    public List<OrderEntity> getOrders() { return orders; }
}

/*
 * A read-only getJashnvare answer: a Result status and the prize products, which stay null if the
 * server sends none.
 */
package ir.dranovia.dranovia.network.model;

import ir.dranovia.dranovia.entity.JashnvareEntity;

import java.util.List;

/**
 * The answer to getJashnvare.
 */
public class GetJashnvareResponseModel {

    private Result result;
    private List<JashnvareEntity> productprize;

    public Result getResult() { return result; }
    public List<JashnvareEntity> getProductprize() { return productprize; }
}

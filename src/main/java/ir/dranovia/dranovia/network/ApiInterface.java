/*
 * Declares the five POST endpoints, relative to api_url. Each call sends its body as JSON and
 * returns nothing directly: the answer or a RetrofitError reaches the given Callback, which is the
 * usual place to call APIHandler.errorHandler.
 */
package ir.dranovia.dranovia.network;

import ir.dranovia.dranovia.network.model.GetDataResponseModel;
import ir.dranovia.dranovia.network.model.GetJashnvareResponseModel;
import ir.dranovia.dranovia.network.model.GetSliderResponseModel;
import ir.dranovia.dranovia.network.model.LoginResponseModel;
import ir.dranovia.dranovia.network.model.VersionServiceRequestModel;
import ir.dranovia.dranovia.network.model.VersionServiceResponceModel;
import ir.dranovia.dranovia.network.model.getProductListRequestModel;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * The distributor's server. Every call answers on the main thread through its callback.
 */
public interface ApiInterface {

    /**
     * login, getSlider, getJashnvare and getData all send the same getProductListRequestModel
     * body, so the session and productDate travel with each of them.
     */
    @POST("/login")
    void login(@Body getProductListRequestModel body, Callback<LoginResponseModel> callback);

    /**
     * Only versionCheck has its own body, with the customer code and the versionCode as a String.
     */
    @POST("/versionCheck")
    void versionCheck(@Body VersionServiceRequestModel body, Callback<VersionServiceResponceModel> callback);

    @POST("/getSlider")
    void getSlider(@Body getProductListRequestModel body, Callback<GetSliderResponseModel> callback);

    @POST("/getJashnvare")
    void getJashnvare(@Body getProductListRequestModel body, Callback<GetJashnvareResponseModel> callback);

    @POST("/getData")
    void getData(@Body getProductListRequestModel body, Callback<GetDataResponseModel> callback);
}

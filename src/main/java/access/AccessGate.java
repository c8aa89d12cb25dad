/*
 * Pulls the server's data changed since the stored productDate and, when asked, writes it into the
 * local tables through the DAO singletons. syncData sends the signed-in user's credentials and
 * customer code from preferences and returns at once. The Retrofit callback later clears the
 * shared running flag, hides any loading view and reports to the caller's AccessCallback. Only one
 * sync runs at a time, because running is set before the request and cleared on both the success
 * and the failure path.
 */
package access;

import android.content.Context;

import app.dao.CartManager;
import app.dao.CompanyManager;
import app.dao.InventoryManager;
import app.dao.OrderDao;
import app.dao.PriceManager;
import app.dao.ProductDao;
import app.dao.SabadVijeDao;

import ir.dranovia.dranovia.application.Application;
import ir.dranovia.dranovia.network.APIHandler;
import ir.dranovia.dranovia.network.model.GetDataResponseModel;
import ir.dranovia.dranovia.network.model.getProductListRequestModel;

import prefs.SharedPrefs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Syncs the local tables with the server's rows that are newer than the last sync's date.
 */
public class AccessGate {

    /**
     * Told exactly once per started sync. onSuccess follows a zero result code (and the writes,
     * when flushing). onFailure follows a non-zero code or a transport error.
     */
    public interface AccessCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Shared by every caller in the process; a second syncData while it is true returns false
     * without sending a request.
     */
    private static boolean running = false;

    /**
     * Returns false, doing nothing, when nobody is signed in or a sync is running; else starts a
     * sync and returns true. With flush, the answer's rows are written and its date kept.
     */
    public static boolean syncData(final Context context, final boolean showLoading, final boolean flush, final AccessCallback callback) {
        if (running || Application.getPref("userName").isEmpty()) {
            return false;
        }
        running = true;
        if (showLoading) {
            Application.showLoading(context);
        }
        // productDate is sent so that the server answers only with rows newer than the last stored
        // date.
        APIHandler.getApiInterface().getData(
                new getProductListRequestModel(
                        Application.getPref("productDate"),
                        Application.getPref("userName"),
                        Application.getPref("password"),
                        Application.getPref("ccMoshtary")),
                new Callback<GetDataResponseModel>() {
                    @Override
                    public void success(GetDataResponseModel data, Response response) {
                        // Cleared before the result is checked, so a refused answer still lets the
                        // next sync start.
                        running = false;
                        if (showLoading) {
                            Application.hideLoading();
                        }
                        // A non-zero code shows the server's message and writes nothing, so
                        // productDate stays and the next sync asks again from the same date.
                        if (data.getResult().getCode() != 0) {
                            Application.showMessage(data.getResult().getMessage());
                            callback.onFailure();
                            return;
                        }
                        if (flush) {
                            ProductDao.getInstance(context).insertProducts(data.getProducts());
                            CompanyManager.getInstance(context).insertAll(data.getCompanies());
                            InventoryManager.getInstance(context).insertAll(data.getKalaMojodi());
                            PriceManager.getInstance(context).insertAll(data.getPrices());
                            SabadVijeDao.getInstance(context).insertAll(data.getSabadVije());
                            CartManager.getInstance(context).insertAll(data.getSabadHelper());
                            OrderDao.getInstance(context).insertAll(data.getOrders());
                            // The date moves forward only after all seven writes; if a write
                            // throws before this line, those rows are asked for again next time.
                            SharedPrefs.putString("productDate", data.getDate());
                        }
                        callback.onSuccess();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        running = false;
                        if (showLoading) {
                            Application.hideLoading();
                        }
                        callback.onFailure();
                    }
                });
        return true;
    }
}

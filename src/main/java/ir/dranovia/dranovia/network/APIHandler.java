/*
 * Lazily builds one shared Retrofit ApiInterface on the api_url address and turns failed calls
 * into a message for the user.
 */
package ir.dranovia.dranovia.network;

import android.content.Context;

import ir.dranovia.dranovia.R;
import ir.dranovia.dranovia.application.Application;

import retrofit.RestAdapter;
import retrofit.RetrofitError;

/**
 * The one client of the distributor's server, on the address of R.string.api_url.
 */
public class APIHandler {

    private static ApiInterface apiInterface;

    /**
     * synchronized so that concurrent first calls can't build two adapters. The first call needs
     * Application.onCreate to have set the instance.
     */
    public static synchronized ApiInterface getApiInterface() {
        if (apiInterface == null) {
            apiInterface = new RestAdapter.Builder()
                    .setEndpoint(Application.getInstance().getString(R.string.api_url))
                    .build()
                    .create(ApiInterface.class);
        }
        return apiInterface;
    }

    /**
     * Hides the loading and tells the user whether the server could not be reached or failed.
     */
    public static void errorHandler(RetrofitError error, Context context) {
        // The loading dialog is hidden first, so it never stays on screen after a failed call.
        Application.hideLoading();
        // NETWORK means no response arrived, for example no connection or a timeout. HTTP,
        // conversion and unexpected errors all fall into the server message.
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            Application.showMessage(context.getString(R.string.network_error));
        } else {
            Application.showMessage(context.getString(R.string.server_error));
        }
    }
}

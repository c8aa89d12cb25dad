/*
 * Entry screen that skips straight to MainActivity when a user name is already stored. Otherwise
 * it checks that both fields are filled and sends them to the login endpoint. On a zero result
 * code it stores the credentials and customer details that AccessGate.syncData later reads from
 * preferences, then replaces itself with MainActivity.
 */
package ir.dranovia.dranovia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import ir.dranovia.dranovia.R;
import ir.dranovia.dranovia.application.Application;
import ir.dranovia.dranovia.network.APIHandler;
import ir.dranovia.dranovia.network.model.LoginResponseModel;
import ir.dranovia.dranovia.network.model.getProductListRequestModel;

import locale.LocaleContextHelper;

import prefs.SharedPrefs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The launcher: opens MainActivity for a signed-in user, else signs in with user name and password.
 */
public class SignInActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText userNameEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored user name is the only sign-in test; the password is not checked again here.
        if (!Application.getPref("userName").isEmpty()) {
            openMain();
            // Returns before setContentView, so the fields stay null; onClick cannot run, because
            // no view was set.
            return;
        }
        setContentView(R.layout.activity_sign_in);
        userNameEdit = findViewById(R.id.user_name);
        passwordEdit = findViewById(R.id.password);
        findViewById(R.id.sign_in).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The user name is trimmed, but the password is sent as typed, spaces included.
        final String userName = userNameEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        if (userName.isEmpty() || password.isEmpty()) {
            Application.showMessage(getString(R.string.empty_field));
            return;
        }
        Application.showLoading(this);
        APIHandler.getApiInterface().login(
                new getProductListRequestModel("", userName, password, ""),
                new Callback<LoginResponseModel>() {
                    @Override
                    public void success(LoginResponseModel login, Response response) {
                        Application.hideLoading();
                        // On a non-zero code nothing is saved and the screen stays for another
                        // try.
                        if (login.getResult().getCode() != 0) {
                            Application.showMessage(login.getResult().getMessage());
                            return;
                        }
                        // syncData and this activity both treat a non-empty userName as signed in.
                        SharedPrefs.putString("userName", userName);
                        SharedPrefs.putString("password", password);
                        SharedPrefs.putString("ccMoshtary", login.getCcMoshtary());
                        SharedPrefs.putString("nameMoshtary", login.getNameMoshtary());
                        SharedPrefs.putString("namePoshtiban", login.getNamePoshtiban());
                        SharedPrefs.putString("telPoshtiban", login.getTelPoshtiban());
                        SharedPrefs.putString("payamFooter", login.getPayamFooter());
                        SharedPrefs.putString("nameMarkazPakhsh", login.getNameMarkazPakhsh());
                        // Opened only after every value is saved, so MainActivity can read them.
                        openMain();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        APIHandler.errorHandler(error, SignInActivity.this);
                    }
                });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes this screen, so Back from MainActivity does not return to sign-in.
        finish();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextHelper.wrap(base));
    }
}

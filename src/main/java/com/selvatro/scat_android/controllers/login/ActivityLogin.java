/*
 * Sign-in screen that sends the typed credentials together with the app's sign-in secret. On
 * success it stores the tokens, the user id and the single User row, then leaves for the
 * dashboard. Control runs from the click to requestLogin, then to onSuccess or onFailed; a
 * successful sign-in also queues any pending push token. The login request carries the
 * "REQUEST-LOGIN" tag, so leaving the screen cancels it, while the push-token request carries no
 * tag and is not cancelled that way.
 */
package com.selvatro.scat_android.controllers.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.selvatro.scat_android.R;
import com.selvatro.scat_android.api.FirebaseAPI;
import com.selvatro.scat_android.api.UserAPI;
import com.selvatro.scat_android.bases.BaseActivity;
import com.selvatro.scat_android.business.ApplicationClass;
import com.selvatro.scat_android.constants.APIConstants;
import com.selvatro.scat_android.constants.APIRequestCode;
import com.selvatro.scat_android.controllers.dashboard.ActivityDashboard;
import com.selvatro.scat_android.dao.SyncDBTransaction;
import com.selvatro.scat_android.models.Login;
import com.selvatro.scat_android.models.OAuthentication;
import com.selvatro.scat_android.models.User;

/**
 * Launcher screen. Signs the inspector in with email and password (request code 100), keeps the
 * token pair, the user id and the signed-in User locally, then opens the dashboard. A session that
 * is already signed in goes straight to the dashboard.
 */
public class ActivityLogin extends BaseActivity {
    private EditText etEmail, etPassword;
    private Button btnSignIn;
    private TextView tvErrorMessage, tvLoader;
    private RelativeLayout rlLoader;

    private ApplicationClass applicationClass;
    private RequestQueue requestQueue;
    private SyncDBTransaction dbTransaction;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData(Intent intent) {
        applicationClass = ApplicationClass.getInstance();
        requestQueue = applicationClass.getRequestQueue();
        dbTransaction = new SyncDBTransaction<>(getApplicationContext());
    }

    @Override
    protected void initViews() {
        etEmail = findViewById(R.id.etEmail);
        etPassword = findViewById(R.id.etPassword);
        btnSignIn = findViewById(R.id.btnSignIn);
        tvErrorMessage = findViewById(R.id.tvErrorMessage);
        rlLoader = findViewById(R.id.rlLoader);
        tvLoader = findViewById(R.id.tvLoader);

        btnSignIn.setOnClickListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored access token means the session is still open, so the form is skipped.
        if (applicationClass.isLoggedIn()) {
            goToDashboard();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll("REQUEST-LOGIN");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnSignIn:
                String email = etEmail.getText().toString();
                String password = etPassword.getText().toString();
                // Only empty fields are refused; text made of spaces alone passes and goes to the
                // server.
                if (email.equals("") || password.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please fill up all fields.", Toast.LENGTH_SHORT).show();
                } else {
                    requestLogin(email, password);
                }
                break;
        }
    }

    private void requestLogin(String email, String password) {
        // Any error line left from a previous attempt is hidden before the new one starts.
        tvErrorMessage.setVisibility(View.GONE);
        showLoader(true, "Signing In ...");

        OAuthentication authentication = new OAuthentication();
        authentication.setEmail(email);
        authentication.setPassword(password);
        authentication.setClientSecret(APIConstants.API_SIGN_IN_SECRET_KEY);

        Request request = UserAPI.login(APIRequestCode.CODE_LOGIN, authentication, this);
        // The tag lets onDestroy cancel this request if the screen closes before the answer
        // arrives.
        request.setTag("REQUEST-LOGIN");
        requestQueue.add(request);
    }

    /**
     * A push token that arrived before sign-in has not reached the server yet; it is sent once
     * the new access token is stored.
     */
    private void requestSaveFirebaseToken() {
        if (applicationClass.getNewFirebaseToken() != null && !applicationClass.isFirebaseTokenSavedToServer()) {
            // This request gets no tag, so the cancelAll in onDestroy leaves it running after the
            // screen closes.
            requestQueue.add(FirebaseAPI.saveFirebaseToken(APIRequestCode.CODE_FIREBASE_SAVE_TOKEN, this));
        }
    }

    private void goToDashboard() {
        Intent intent = new Intent(getApplicationContext(), ActivityDashboard.class);
        startActivity(intent);
        // finish removes the login screen from the back stack, so Back from the dashboard does not
        // return here.
        finish();
    }

    private void showLoader(boolean isShow, String message) {
        // The message is set even when hiding; callers pass an empty string then.
        rlLoader.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tvLoader.setText(message);
    }

    private void handleLogin(Object data) {
        Login login = (Login) data;
        applicationClass.saveToken(login.getAccessToken(), login.getRefreshToken());

        // Only one user is kept locally: the one signed in.
        User user = login.getUser();
        applicationClass.saveUserId(user.getId());
        dbTransaction.deleteAll(User.class);
        dbTransaction.add(user);
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        super.onSuccess(requestCode, data);
        switch (requestCode) {
            case APIRequestCode.CODE_LOGIN:
                // The order matters: the loader is hidden, the session is stored, the push token
                // is queued with that session, and only then does the screen leave.
                showLoader(false, "");
                handleLogin(data);
                requestSaveFirebaseToken();
                goToDashboard();
                break;
            case APIRequestCode.CODE_FIREBASE_SAVE_TOKEN:
                applicationClass.setFirebaseTokenSaved("true");
                break;
        }
    }

    @Override
    public void onFailed(int requestCode, String message) {
        switch (requestCode) {
            case APIRequestCode.CODE_LOGIN:
                showLoader(false, "");
                // Wrong credentials come back as HTTP 401, which UserAPI turns into
                // "WRONG USERNAME/PASSWORD"; any other failure shows its own text.
                tvErrorMessage.setText(message);
                tvErrorMessage.setVisibility(View.VISIBLE);
                // The message shows twice: in the form's error line, which stays until the next
                // attempt, and as a short toast.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                break;
            case APIRequestCode.CODE_FIREBASE_SAVE_TOKEN:
                // The screen has already closed; the token is sent again after the next sign-in.
                break;
            default:
                super.onFailed(requestCode, message);
                break;
        }
    }

    /**
     * No request on this screen relies on the shared token refresh or the common error handling,
     * so both hooks do nothing.
     */
    @Override
    protected void handleRefreshToken() {

    }

    @Override
    protected void handleCommonAPI(int requestKey) {

    }

    @Override
    protected void handleNotification(String type) {
        // The notification text is shown as is in a long snackbar anchored on the loader layout.
        // The grey background and amber text are set on the snackbar's own view and on its
        // standard text view.
        Snackbar snackbar = Snackbar.make(rlLoader, type, Snackbar.LENGTH_LONG);
        View snackBarView = snackbar.getView();
        snackBarView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.grey_300));
        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.amber_500));
        snackbar.show();
    }
}

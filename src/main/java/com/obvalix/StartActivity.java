/*
 * Routes the user at launch using flags stored through PreferenceHelper. A stored login opens
 * HomeActivity with the "message" value received from the splash, and a pending verification opens
 * VerifyOtpActivity; both close this screen. Otherwise Firebase is initialised and the login and
 * signup buttons stay usable, their clicks arriving in onClick through the listener registered as
 * this.
 */
package com.obvalix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.firebase.FirebaseApp;
import com.obvalix.utils.PreferenceHelper;

public class StartActivity extends BaseActivity
{
    Button btnSignup, btnLogin;
    String message;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        initToolBarWhite("");
        message =getIntent().getStringExtra("message");
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnSignup = (Button) findViewById(R.id.btnSignup);
        btnSignup.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        // The login check comes first, so a stored login wins even when the verify flag is also
        // set.
        if (PreferenceHelper.getInstance(this).isLogin())
        {
            Intent intent=new Intent(StartActivity.this,HomeActivity.class);
            intent.putExtra("message",message);
            startActivity(intent);
            finish();
        }
        else if (PreferenceHelper.getInstance(this).isVerify())
        {
            Intent intent=new Intent(StartActivity.this,VerifyOtpActivity.class);
            startActivity(intent);
            finish();
        }
        else
        {
            // Firebase is initialised only on this branch, when neither stored flag routes the
            // user elsewhere.
            FirebaseApp.initializeApp(this);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btnLogin:
                Intent i = new Intent(StartActivity.this, LoginActivity.class);
                startActivity(i);
                // Login closes this screen, so back from the login screen does not return here.
                finish();
                break;
            case R.id.btnSignup:
                // Signup does not call finish, so back from the signup screen returns to this
                // screen.
                i = new Intent(StartActivity.this, SignupActivity.class);
                startActivity(i);
                break;
        }
    }
}

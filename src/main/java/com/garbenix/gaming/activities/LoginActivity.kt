/*
 * Collects a username and password, sends every edit to LoginViewModel for validation, and submits
 * either a login or a registration through it. Two LiveData observers drive the screen. The
 * form-state observer enables the login button, sets canRegister and shows field errors. The
 * result observer hides the spinner and either finishes with RESULT_OK or shows the error toast.
 * registerFlow has to be set before each submit call, because the result observer reads it later
 * to choose the welcome toast and the extra returned to the caller.
 */
package com.garbenix.gaming.activities

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.garbenix.gaming.R
import com.garbenix.gaming.ui.login.LoginViewModel
import com.garbenix.gaming.ui.login.LoginViewModelFactory
import com.garbenix.gaming.views.TBButton

class LoginActivity : AppCompatActivity() {

    private lateinit var loginViewModel: LoginViewModel
    /**
     * Copies the latest form validity so the register button can refuse invalid input itself,
     * since that button is never disabled.
     */
    private var canRegister: Boolean = false
    private var registerFlow: Boolean = false // if we are in login or register flow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        val username = findViewById<EditText>(R.id.username)
        val password = findViewById<EditText>(R.id.password)
        val login = findViewById<TBButton>(R.id.login)
        val register = findViewById<TBButton>(R.id.register)
        val loading = findViewById<ProgressBar>(R.id.loading)

        // The factory builds the view model. ViewModelProvider keeps the same instance across
        // configuration changes, so a recreated activity re-attaches its observers to the existing
        // state.
        loginViewModel = ViewModelProvider(this, LoginViewModelFactory())
            .get(LoginViewModel::class.java)

        loginViewModel.loginFormState.observe(this) { loginFormState ->
            loginFormState ?: return@observe
            login.isEnabled = loginFormState.isDataValid
            canRegister = loginFormState.isDataValid
            loginFormState.usernameError?.let {
                username.error = getString(it)
            }
            loginFormState.passwordError?.let {
                password.error = getString(it)
            }
        }

        loginViewModel.loginResult.observe(this) { loginResult ->
            loginResult ?: return@observe
            // Results with takeAction false are dropped entirely, and the spinner is left as it
            // was.
            if (!loginResult.takeAction!!){
                return@observe
            }
            loading.visibility = View.GONE
            // On success, updateUiWithUser finishes the activity. On failure the activity stays
            // open so the user can retry.
            if (loginResult.success) {
                updateUiWithUser(loginResult.success)
            } else {
                loginResult.error?.let {
                    showLoginFailed(it)
                }
            }
        }

        // Either field changing re-validates the pair, so errors and the button state always
        // reflect both current values.
        username.afterTextChanged {
            loginViewModel.loginDataChanged(
                username.text.toString(),
                password.text.toString()
            )
        }

        password.apply {
            afterTextChanged {
                loginViewModel.loginDataChanged(
                    username.text.toString(),
                    password.text.toString()
                )
            }

            setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        registerFlow = false
                        loginViewModel.login(
                            username.text.toString(),
                            password.text.toString()
                        )
                    }
                }
                // Returning false leaves the keyboard's default handling of the action in place.
                false
            }

            login.setOnClickListener {
                registerFlow = false
                loading.visibility = View.VISIBLE
                loginViewModel.login(username.text.toString(), password.text.toString())
            }

            // Validity is checked here instead of disabling the button, so tapping it with invalid
            // input shows error_register_inputs rather than doing nothing.
            register.setOnClickListener {
                if(!canRegister) {
                    showLoginFailed(R.string.error_register_inputs)
                    return@setOnClickListener
                }
                registerFlow = true
                loading.visibility = View.VISIBLE
                loginViewModel.register(username.text.toString(), password.text.toString())
            }
        }

        val btn = findViewById<ImageView>(R.id.btn)
        btn.setOnClickListener { finish() }
    }

    private fun updateUiWithUser(success: Boolean) {
        if(!registerFlow) {
            val welcome = "Welcome back!"
            Toast.makeText(applicationContext, welcome, Toast.LENGTH_LONG).show()
        }
        // Reuses the activity's own launching intent as the result data. It carries whether this
        // was a registration, so the caller can tell a new account from a returning user.
        intent.putExtra(REGISTER_FLOW_EXTRA, registerFlow)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun showLoginFailed(@StringRes errorString: Int) {
        Toast.makeText(applicationContext, errorString, Toast.LENGTH_SHORT).show()
    }

    companion object {
        const val REGISTER_FLOW_EXTRA = "register_flow_extra"
    }
}

/**
 * Extension function to simplify setting an afterTextChanged action to EditText components.
 */
fun EditText.afterTextChanged(afterTextChanged: (String)-> Unit) {
    // The watcher is added and never removed, so it lasts as long as the EditText.
    // afterTextChanged fires after every change, including programmatic ones.
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })
}

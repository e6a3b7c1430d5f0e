/*
 * Holds the login screen's state: loginFormState carries field errors as string resource ids, and
 * loginResult carries the outcome of sign-in or registration. login and register pass the private
 * mutable result down to the repository, which posts into it when the Firebase work ends, so
 * observers only read the LiveData view.
 */
package com.garbenix.gaming.ui.login

import android.util.Patterns

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.garbenix.gaming.R
import com.garbenix.gaming.ui.login.data.LoginRepository

class LoginViewModel(private val loginRepository: LoginRepository) : ViewModel() {

    val loginFormState = MutableLiveData<LoginFormState>()
    private val _loginResult = MutableLiveData<LoginResult>()
    val loginResult: LiveData<LoginResult> = _loginResult

    fun login(username: String, password: String) {
        if (username.isEmpty())
            // Only emptiness is checked before sign-in; the e-mail and length rules run only in
            // loginDataChanged.
            loginFormState.value = LoginFormState(usernameError = R.string.invalid_username, null,false)
        else if (password.isEmpty())
            loginFormState.value = LoginFormState(null, passwordError = R.string.invalid_password,false)
        else
            loginRepository.login(username, password, _loginResult)
    }

    fun register(username: String, password: String) {
        // No field check happens on this path, so empty values reach Firebase directly.
        loginRepository.register(username, password, _loginResult)
    }

    fun loginDataChanged(username: String, password: String) {
        if (!isUserNameValid(username)) {
            loginFormState.value = LoginFormState(usernameError = R.string.invalid_username, null,false)
        } else if (!isPasswordValid(password)) {
            loginFormState.value = LoginFormState(null, passwordError = R.string.invalid_password,false)
        } else {
            loginFormState.value = LoginFormState(isDataValid = true)
        }
    }

    // The username must be an e-mail address
    private fun isUserNameValid(username: String): Boolean {
        return if (username.contains('@')) {
            Patterns.EMAIL_ADDRESS.matcher(username).matches()
        } else {
            false
        }
    }

    // The password must be longer than five characters
    private fun isPasswordValid(password: String): Boolean {
        // Example: "abcde" fails and "abcdef" passes.
        return password.length > 5
    }
}

/*
 * Builds a LoginViewModel over a new LoginRepository and LoginDataSource each time the provider
 * asks for one, and throws IllegalArgumentException for any other requested class.
 */
package com.garbenix.gaming.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garbenix.gaming.ui.login.data.LoginDataSource
import com.garbenix.gaming.ui.login.data.LoginRepository

/**
 * ViewModel provider factory to instantiate LoginViewModel.
 * Required given LoginViewModel has a non-empty constructor
 */
class LoginViewModelFactory : ViewModelProvider.Factory {

    /**
     * The cast holds because isAssignableFrom has just confirmed that T accepts a LoginViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            return LoginViewModel(
                loginRepository = LoginRepository(
                    dataSource = LoginDataSource()
                )
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

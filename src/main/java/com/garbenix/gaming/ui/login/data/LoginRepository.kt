/*
 * Forwards login, register and logout to LoginDataSource unchanged. The caller's MutableLiveData
 * is handed on, so results reach the ViewModel without the repository holding any state.
 */
package com.garbenix.gaming.ui.login.data

import androidx.lifecycle.MutableLiveData

import com.garbenix.gaming.ui.login.LoginResult

/**
 * Class that requests authentication and user information from the remote data source.
 */

class LoginRepository(val dataSource: LoginDataSource) {

    fun register(username: String, password: String, _loginResult : MutableLiveData<LoginResult>) {
        dataSource.register(username, password, _loginResult)
    }

    fun login(username: String, password: String, _loginResult : MutableLiveData<LoginResult>) {
        dataSource.login(username, password, _loginResult)
    }

    fun logout() {
        dataSource.logout()
    }

}

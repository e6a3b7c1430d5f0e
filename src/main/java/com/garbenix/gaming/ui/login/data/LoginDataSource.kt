/*
 * Runs both account flows against Firebase. login signs in through FirebaseAuth and then reads the
 * users list to find the record with the same username. register creates the auth account and then
 * appends a user record in a transaction. Each outcome is posted to the caller's MutableLiveData
 * with takeAction true and, on failure, an error string id. On success, the matched or new User
 * becomes the cached current user.
 */
package com.garbenix.gaming.ui.login.data

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import com.google.firebase.database.ValueEventListener
import com.garbenix.gaming.R
import com.garbenix.gaming.TBApplication
import com.garbenix.gaming.models.User
import com.garbenix.gaming.ui.login.LoginResult

/**
 * Class that handles authentication w/ login credentials and retrieves user information.
 */
class LoginDataSource {

    private val mAuth = FirebaseAuth.getInstance()

    /**
     * username serves as the sign-in e-mail and is later compared with User.username. The
     * repository always passes both values, so the defaults go unused on that path.
     */
    fun login(username: String = "errorfaile", password: String = "errorfail", _loginResult : MutableLiveData<LoginResult>) {
        mAuth.signInWithEmailAndPassword(username, password)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        getUserDetailsFromFirebase(username, _loginResult)
                    } else {
                        // When sign-in fails, the database is never read and error_login is posted
                        // at once.
                        _loginResult.postValue(LoginResult(takeAction = true, success = false, R.string.error_login))
                    }
                }
    }

    private fun getUserDetailsFromFirebase(username : String, _loginResult : MutableLiveData<LoginResult>) {
        val database = FirebaseDatabase.getInstance("https://example-project-default-rtdb.firebaseio.com")
        val myRef = database.getReference("users")
        myRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // The users node is read as a List, matching the integer keys written by
                // createUserInFirebase. A missing node gives null, which orEmpty turns into an
                // empty loop and a not-found result.
                val usersListDownload: List<User>? = dataSnapshot.getValue(object : GenericTypeIndicator<List<User>>() {})
                var found = false
                for (user in usersListDownload.orEmpty()) {
                    // The first matching record wins, and any later duplicates are ignored.
                    if (user.username == username) {
                        TBApplication.mAppComponent.dataCacheManager().setCurrentUser(user);
                        found = true;
                        break
                    }
                }

                // If sign-in succeeds but no record matches, the result is the same error_login as
                // a wrong password.
                if (found)
                    _loginResult.postValue(LoginResult(takeAction = true, success = true))
                else
                    _loginResult.postValue(LoginResult(takeAction = true, success = false, R.string.error_login))

                myRef.removeEventListener(this)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                _loginResult.postValue(LoginResult(takeAction = true, success = false, R.string.error_login))
            }
        })
    }

    fun register(username: String, password: String, _loginResult : MutableLiveData<LoginResult>) {

        mAuth.createUserWithEmailAndPassword(username, password)
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // The database record is written only after the auth account exists, so an
                        // auth failure posts error_register and leaves users untouched.
                        createUserInFirebase(username, password, _loginResult)
                    } else {
                        _loginResult.postValue(LoginResult(takeAction = true, success = false, R.string.error_register))
                    }
                }
    }

    private fun createUserInFirebase(username : String, password: String, _loginResult : MutableLiveData<LoginResult>) {
        val database = FirebaseDatabase.getInstance("https://example-project-default-rtdb.firebaseio.com")
        val myRef = database.getReference("users")
        myRef.runTransaction(object : Transaction.Handler {
            override fun doTransaction(mutableData: MutableData): Transaction.Result { // Get the last key
                // Starting at -1 gives id 0 when users is empty. With children 0, 1 and 2, the
                // loop ends on "2" and the new id is 3.
                var lastKey = "-1"
                for (data in mutableData.children) {
                    lastKey = data.key.toString()
                }
                // Increment the ID for the next object
                val nextId = lastKey.toInt() + 1
                val newUser = User();
                newUser.isPremium = 0
                newUser.block = 0
                newUser.username = username
                newUser.key = nextId;
                // The record is stored under its id as a string key, and the record's key field
                // repeats the same number.
                val newUserInFirebase = mutableData.child(nextId.toString() + "");

                newUserInFirebase.value = newUser
                TBApplication.mAppComponent.dataCacheManager().setCurrentUser(newUser)
                // Returning success asks Firebase to commit. If users changed on the server in the
                // meantime, Firebase calls doTransaction again with the fresh data.
                return Transaction.success(mutableData)
            }

            override fun onComplete(databaseError: DatabaseError?, committed: Boolean, dataSnapshot: DataSnapshot?) {
                // Both a database error and an uncommitted transaction are reported as
                // error_register.
                if (databaseError != null || !committed)
                    _loginResult.postValue(LoginResult(takeAction = true, success = false, R.string.error_register))
                else
                    _loginResult.postValue(LoginResult(takeAction = true, success = true, null))
            }
        })
    }

    public fun logout() {
    }

    /**
     * Reads users once and logs the key, username and isPremium of each user whose isPremium is
     * above zero. A cancelled read logs nothing.
     */
    public fun logUserDetails() {
        val database = FirebaseDatabase.getInstance("https://example-project-default-rtdb.firebaseio.com")
        val myRef = database.getReference("users")
        myRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                var usersListDownload: List<User>? = dataSnapshot.getValue(object : GenericTypeIndicator<List<User>>() {})

                for (user in usersListDownload.orEmpty()) {
                    if (user.isPremium > 0)
                        Log.e("UserDetails", "user: " + user.key + " " + user.username + " " + user.isPremium)
                }

                myRef.removeEventListener(this)
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        })
    }

}

// Stand-in for the Firebase Realtime Database SDK (not served here): subclass it anonymously so
// DataSnapshot.getValue can read the generic type argument by reflection.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}

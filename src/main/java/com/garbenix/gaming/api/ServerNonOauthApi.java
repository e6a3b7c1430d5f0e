/*
 * Declares another public interface in the api package with no members.
 */
package com.garbenix.gaming.api;

public interface ServerNonOauthApi {

}

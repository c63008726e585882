/*
 * Immutable holder for a login result: a status and two token strings, set once at construction.
 */
package com.fenrevia.noz_shz.data.app.model.login;

public class Auth {

    public final String status;
    public final String token;
    public final String access_token;



    public Auth(String status, String token,String access_token){
        this.status = status;
        this.token = token;
        this.access_token = access_token;
    }
}

/*
 * Keeps a user's session and sign-in values in an Account store of string keys and string values,
 * with one fixed key per property and a getter and setter for each. Nothing is cached here: every
 * read and write goes straight to the Account passed in, so two UserModel objects sharing one
 * Account see each other's changes at once. deleteExceptTrackingId clears the login and session
 * keys but leaves tracking_id and the other stored values, and delete removes any keys the caller
 * names. The key strings are the only link between setters, getters and the delete methods, so
 * changing one means changing every place it appears.
 */
package com.prirovan.connector.sdk.model;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Typed view over an Account: it holds no values of its own, so its whole state is whatever the
 * Account stores under the keys used below.
 */
public class UserModel
{
    // ACCOUNT
    private Account<String, String> mAccount;

    // ======================================================================================================== //
    //                                                                                                          //
    // PUBLIC                                                                                                   //
    //                                                                                                          //
    // ======================================================================================================== //

    public UserModel(Account<String, String> account)
    {
        // The Account is kept as given, with no null check, so a null account fails only on the
        // first get, set or delete call.
        mAccount = account;
    }

    // ======================================================================================================== //
    //                                                                                                          //
    // PUBLIC API METHODS (GET, SET, DELETE)                                                                    //
    //                                                                                                          //
    // ======================================================================================================== //

    public void deleteExceptTrackingId()
    {
        // Removes exactly five keys: user_id, login_ticket, session_id, session_service_id and
        // service_ticket. tracking_id stays, and so do device_id, service_id, jwt,
        // google_client_id and every apple_ key, so a caller that wants those gone must pass them
        // to delete as well.
        mAccount.delete("user_id");
        mAccount.delete("login_ticket");
        mAccount.delete("session_id");
        mAccount.delete("session_service_id");
        mAccount.delete("service_ticket");
    }

    public void delete(String... keys)
    {
        // Forwards the varargs array unchanged, so how an empty list or an unknown key is handled
        // is decided by Account.delete.
        mAccount.delete(keys);
    }

    // ======================================================================================================== //
    //                                                                                                          //
    // OAUTH ID TOKEN _ GETTER & SETTER                                                                         //
    //                                                                                                          //
    // ======================================================================================================== //

    public String getAppleAccessToken()
    {
        // Returns whatever getData gives for apple_access_token, with no empty-string fallback
        // like the one the first and last name getters use.
        return mAccount.getData("apple_access_token");
    }

    public void setAppleAccessToken(String token)
    {
        // Only an explicit delete call clears the apple_ keys; deleteExceptTrackingId leaves this
        // token in place.
        mAccount.putData("apple_access_token", token);
    }

    // ======================================================================================================== //

    public String getAppleIdToken()
    {
        // Stored under apple_id_token, a separate key from the access and refresh tokens, so each
        // token has to be set and cleared on its own.
        return mAccount.getData("apple_id_token");
    }

    public void setAppleIdToken(String token)
    {
        // Written to the same apple_id_token key that getAppleIdToken reads back.
        mAccount.putData("apple_id_token", token);
    }

    // ======================================================================================================== //

    public String getAppleRefreshToken()
    {
        // Reads apple_refresh_token; it also survives deleteExceptTrackingId.
        return mAccount.getData("apple_refresh_token");
    }

    public void setAppleRefreshToken(String token)
    {
        // Written to apple_refresh_token, the key getAppleRefreshToken reads.
        mAccount.putData("apple_refresh_token", token);
    }



    public String getAppleUserFirstName()
    {
        String firstName = mAccount.getData("apple_user_first_name");
        // A missing name comes back as an empty string, so callers can display or concatenate it
        // without a null check; a stored empty string and a missing value look the same from here.
        return firstName == null ? "" : firstName;
    }

    public void setAppleUserFirstName(String clientId)
    {
        // Whatever is passed as clientId is stored under apple_user_first_name, the key
        // getAppleUserFirstName reads back.
        mAccount.putData("apple_user_first_name", clientId);
    }


    public String getAppleUserLastName()
    {
        String lastName = mAccount.getData("apple_user_last_name");
        // Same null-to-empty rule as the first name: with nothing stored, this returns "".
        return lastName == null ? "" : lastName;
    }

    public void setAppleUserLastName(String clientId)
    {
        // Whatever is passed as clientId is stored under apple_user_last_name, the key
        // getAppleUserLastName reads back.
        mAccount.putData("apple_user_last_name", clientId);
    }


    public String getAppleUserMail()
    {
        // No empty-string fallback here, unlike the two name getters, so callers must allow for a
        // missing mail value themselves.
        return mAccount.getData("apple_user_mail");
    }

    public void setAppleUserMail(String clientId)
    {
        // Whatever is passed as clientId is stored under apple_user_mail.
        mAccount.putData("apple_user_mail", clientId);
    }



    // ======================================================================================================== //
    //                                                                                                          //
    // DEVICE ID _ GETTER & SETTER                                                                              //
    //                                                                                                          //
    // ======================================================================================================== //

    public String getDeviceId()
    {
        // device_id is not among the keys deleteExceptTrackingId removes, so the device id
        // outlasts that reset.
        return mAccount.getData("device_id");
    }

    public void setDeviceId(String deviceId)
    {
        // Overwrites any earlier device_id in the shared Account.
        mAccount.putData("device_id", deviceId);
    }



    // ======================================================================================================== //
    //                                                                                                          //
    // GOOGLE CLIENT ID _ GETTER & SETTER                                                                       //
    //                                                                                                          //
    // ======================================================================================================== //

    public String getGoogleClientId()
    {
        // google_client_id also survives deleteExceptTrackingId.
        return mAccount.getData("google_client_id");
    }

    public void setGoogleClientId(String clientId)
    {
        mAccount.putData("google_client_id", clientId);
    }



    // ======================================================================================================== //
    //                                                                                                          //
    // JWT _ GETTER & SETTER                                                                                    //
    //                                                                                                          //
    // ======================================================================================================== //

    public String getJwt()
    {
        // jwt is not cleared by deleteExceptTrackingId; only delete("jwt") removes it.
        return mAccount.getData("jwt");
    }

    public void setJwt(String jwt)
    {
        mAccount.putData("jwt", jwt);
    }



    // ======================================================================================================== //
    //                                                                                                          //
    // LOGIN TICKET _ GETTER & SETTER                                                                           //
    //                                                                                                          //
    // ======================================================================================================== //

    public String getLoginTicket()
    {
        // login_ticket is one of the five keys deleteExceptTrackingId removes, so after that call
        // this reads whatever getData returns for a missing key.
        return mAccount.getData("login_ticket");
    }

    public void setLoginTicket(String loginTicket)
    {
        // Written under login_ticket, which deleteExceptTrackingId clears again.
        mAccount.putData("login_ticket", loginTicket);
    }



    // ======================================================================================================== //
    //                                                                                                          //
    // SERVICE ID _ GETTER & SETTER                                                                             //
    //                                                                                                          //
    // ======================================================================================================== //

    public String getServiceId()
    {
        // service_id is a separate key from session_service_id, and only session_service_id is
        // cleared by deleteExceptTrackingId.
        return mAccount.getData("service_id");
    }

    public void setServiceId(String serviceId)
    {
        mAccount.putData("service_id", serviceId);
    }



    // ======================================================================================================== //
    //                                                                                                          //
    // SERVICE TICKET _ GETTER & SETTER                                                                         //
    //                                                                                                          //
    // ======================================================================================================== //

    public String getServiceTicket()
    {
        // service_ticket is cleared by deleteExceptTrackingId.
        return mAccount.getData("service_ticket");
    }

    public void setServiceTicket(String serviceTicket)
    {
        mAccount.putData("service_ticket", serviceTicket);
    }



    // ======================================================================================================== //
    //                                                                                                          //
    // SESSION ID _ GETTER & SETTER                                                                             //
    //                                                                                                          //
    // ======================================================================================================== //

    public String getSessionId()
    {
        // session_id is cleared by deleteExceptTrackingId.
        return mAccount.getData("session_id");
    }

    public void setSessionId(String sessionId)
    {
        mAccount.putData("session_id", sessionId);
    }



    // ======================================================================================================== //
    //                                                                                                          //
    // SESSION SERVICE ID _ GETTER & SETTER                                                                     //
    //                                                                                                          //
    // ======================================================================================================== //

    public String getSessionServiceId()
    {
        // Reads session_service_id, not service_id; the two keys are independent.
        return mAccount.getData("session_service_id");
    }

    public void setSessionServiceId(String serviceId)
    {
        // Stored under session_service_id, which deleteExceptTrackingId clears.
        mAccount.putData("session_service_id", serviceId);
    }



    // ======================================================================================================== //
    //                                                                                                          //
    // TRACKING ID _ GETTER & SETTER                                                                            //
    //                                                                                                          //
    // ======================================================================================================== //

    public String getTrackingId()
    {
        // tracking_id is kept by deleteExceptTrackingId, so the tracking id outlasts a clearing of
        // the login and session keys.
        return mAccount.getData("tracking_id");
    }

    public void setTrackingId(String trackingId)
    {
        mAccount.putData("tracking_id", trackingId);
    }



    // ======================================================================================================== //
    //                                                                                                          //
    // USER ID _ GETTER & SETTER                                                                                //
    //                                                                                                          //
    // ======================================================================================================== //

    public String getUserId()
    {
        // user_id is cleared by deleteExceptTrackingId.
        return mAccount.getData("user_id");
    }

    public void setUserId(String userId)
    {
        mAccount.putData("user_id", userId);
    }



    // ======================================================================================================== //
    //                                                                                                          //
    // TO STRING                                                                                                //
    //                                                                                                          //
    // ======================================================================================================== //

    @Override
    public String toString()
    {
        // ModelPrinter decides the text; the only field it can find here is the mAccount
        // reference.
        return ModelPrinter.printCompleteObject(this);
    }
}

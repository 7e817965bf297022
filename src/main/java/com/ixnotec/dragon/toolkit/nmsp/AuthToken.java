/*
 * Holds one access token together with its refresh token, absolute expiry and the login it belongs
 * to, and builds the form bodies used to request one. fromJson turns a token response into an
 * instance with no login. buildTokenRequest picks a refresh, login or anonymous grant, and
 * isExpired decides whether a stored token may still be reused.
 */
package com.ixnotec.dragon.toolkit.nmsp;

import java.util.Date;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixnotec.dragon.toolkit.platform.api.Log2;
import com.ixnotec.dragon.toolkit.platform.api.json.JsonBuilder;

class AuthToken {
    
    interface TokenCallback {
        void onSucceeded(AuthToken newAuthToken);
        void onFailed(AuthError e);
    }

    /**
     * Not final because fromJson leaves it null and the caller sets it afterwards.
     */
    Login user;
    final String accessToken;
    final String tokenType;
    final String refreshToken;
    /**
     * An absolute time, computed from the relative lifetime when the response is parsed.
     */
    final Date expiry;
    final String scope;
    final String nuanceUserId;
    
    AuthToken(Login login, String accessToken, String tokenType, String refreshToken, 
            Date expiry, String scope, String nuanceUserId) {
        this.user = login;
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.refreshToken = refreshToken;
        this.expiry = expiry;
        this.scope = scope;
        this.nuanceUserId = nuanceUserId;
    }
    
    boolean isExpired() {
        // Treat the token as expired 10 seconds before its actual expiry.
        long curTime = System.currentTimeMillis();
    	long expTime = expiry.getTime();
    	// Example: with an expiry at 100,000 ms and a current time of 95,000 ms, 95,000 > 90,000,
    	// so the token already counts as expired.
    	boolean ret = curTime > (expTime - 10 * 1000);
        Log2.debug(AuthToken.class, "isExpired() ret:" + ret + " (curTime:" + curTime + ", expTime:" + expTime + ")");
        return ret;
    }

    static String buildTokenRequest(String refreshToken, Login login, String userId) {
        // Values are URL-encoded, since this is sent as a form body.
        StringBuffer msg = new StringBuffer("grant_type=");
        // A refresh token takes precedence over the login; for example, refresh token "a b" gives
        // "grant_type=refresh_token&refresh_token=a%20b".
        if (refreshToken != null) {
            msg.append("refresh_token&refresh_token=");
            msg.append(Uri.encode(refreshToken));
        } else {
            if (login == null) {
                msg.append("anonymous");
            } else {
                msg.append("application/json&json=");
                JsonBuilder loginJson = login.toJson();
                // userId may be null when no session is available yet.
                loginJson.put("nuanceUserId", userId);

                msg.append(Uri.encode(loginJson.toString()));
            }
        }
        return msg.toString();
    }

    //
    // json utils
    //

    public static AuthToken fromJson(JSONObject json) throws JSONException {
        String access = json.getString("access_token");
        String type = json.getString("token_type");
        String refresh = json.getString("refresh_token");
        long expires = json.getLong("expires_in");
        String scope = json.getString("scope");
        String nuanceUserId = json.getString("nuanceUserId");
        // expires_in is read as seconds from now, so 3600 gives an expiry one hour after parsing.
        // Every field is required.
        return new AuthToken(null, access, type, refresh, new Date(System.currentTimeMillis() + (expires * 1000)), scope, nuanceUserId);
    }
}

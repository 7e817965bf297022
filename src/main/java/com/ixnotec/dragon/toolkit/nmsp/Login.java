/*
 * Holds a username and token pair, writes them as a two-member JSON object, and compares by value
 * so equal logins hash alike.
 */
package com.ixnotec.dragon.toolkit.nmsp;

import com.ixnotec.dragon.toolkit.platform.api.json.JsonBuilder;

/**
 * A user's login: name and token.
 */
class Login {
    final String username;
    final String token;

    Login(String username, String token) {
        this.username = username;
        this.token = token;
    }

    JsonBuilder toJson() {
        return new JsonBuilder().put("username", username).put("token", token);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Login)) {
            return false;
        }
        Login other = (Login) obj;
        // Both fields must be non-null, since equals and hashCode call methods on them.
        return username.equals(other.username) && token.equals(other.token);
    }

    @Override
    public int hashCode() {
        return username.hashCode() * 31 + token.hashCode();
    }
}

/*
 * Holds one isLogin flag, assigned from the constructor argument.
 */
package com.sina.ggt.eventbus;

public class LoginStatusChangedEvent {

    public boolean isLogin;

    public LoginStatusChangedEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}

// Stand-in for the MobTech ShareSDK authorisation store (not on a public registry): holds the token
// of the last authorisation, which removeAccount() forgets.
package cn.sharesdk.framework;

public class PlatformDb {
    private String token;

    public String getToken() {
        return token;
    }

    public void putToken(String token) {
        this.token = token;
    }

    public void removeAccount() {
        token = null;
    }
}

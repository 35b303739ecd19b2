/*
 * Whether the user follows; false also when the response omits the key.
 */
package com.sina.ggt.httpprovider.data;

public class UserFollowStatus {
    public boolean hasFollow;
}

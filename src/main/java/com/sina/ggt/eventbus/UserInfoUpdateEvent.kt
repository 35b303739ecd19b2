/*
 * Event payload that carries a User object in a single mutable property.
 */
package com.sina.ggt.eventbus

import com.sina.ggt.httpprovider.data.User

class UserInfoUpdateEvent(
    var user: User
)

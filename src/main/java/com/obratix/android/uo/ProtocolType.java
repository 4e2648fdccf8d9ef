/*
 * Names the three protocol kinds: privacy, user agreement and account unregistration.
 */
package com.obratix.android.uo;

public enum ProtocolType {
    PRIVACY_PROTOCOL, USER_PROTOCOL, UNREGISTER_ACCOUNT
}

/*
 * Whenever Firebase reports a refreshed instance token, hands registration of the device to
 * TokenRegistrar.
 */
package com.brivetro.starpointapp.utils;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class  FirebaseIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        TokenRegistrar tokenRegistrar = new TokenRegistrar(this);
        tokenRegistrar.register();
    }
}

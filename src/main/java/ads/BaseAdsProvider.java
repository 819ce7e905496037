/*
 * Stores the service that y_2.a returns for the given context for subclasses, and privately keeps
 * the application context and configuration.
 */
package ads;

import android.content.Context;

import e4.h0_2;

import w3.c_2;
import w3.y_2;

public abstract class BaseAdsProvider {

    private final c_2 config;

    protected final h0_2 service;

    private final Context appContext;

    protected BaseAdsProvider(Context context, c_2 configuration) {
        service = y_2.a(context);
        appContext = context.getApplicationContext();
        config = configuration;
    }
}

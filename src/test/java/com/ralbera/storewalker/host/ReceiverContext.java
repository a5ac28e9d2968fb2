/*
 * Shadows Robolectric's ContextImpl so that a receiver registered at run time gets, in onReceive,
 * the outer Context it was registered on rather than the sender's. Each register call wraps the
 * receiver in a forwarding receiver, records the original and its wrapper, and registers the
 * wrapper. Unregistering looks the wrapper up so that the receiver actually registered is the one
 * released.
 */
package com.ralbera.storewalker.host;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * A receiver registered at run time gets, as the system gives it, the Context it was registered on
 * (an activity's receiver gets the activity); Robolectric hands it the sender's Context instead.
 * Activities need their own ContextImpl for this (system property robolectric.createActivityContexts).
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ReceiverContext extends ShadowContextImpl {
	/**
	 * Maps each caller's receiver to its wrapper. It is static because a receiver may be
	 * unregistered through a different ContextImpl than the one it was registered on.
	 */
	private static final Map<BroadcastReceiver, BroadcastReceiver> REGISTERED = new HashMap<>();

	/**
	 * Robolectric injects the ContextImpl instance this shadow belongs to.
	 */
	@RealObject
	private Context contextImpl;

	@Implementation
	@Override
	protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		return super.registerReceiver(onRegistrant(receiver), filter);
	}

	@Implementation
	@Override
	protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
		return super.registerReceiver(onRegistrant(receiver), filter, flags);
	}

	@Implementation
	@Override
	protected void unregisterReceiver(BroadcastReceiver receiver) {
		// A receiver with no recorded wrapper is passed on unchanged, so super handles it as it
		// would without this shadow.
		BroadcastReceiver registered = REGISTERED.remove(receiver);
		super.unregisterReceiver(registered == null ? receiver : registered);
	}

	private BroadcastReceiver onRegistrant(final BroadcastReceiver receiver) {
		// A null receiver is not wrapped and not recorded, so super still gets null.
		if (receiver == null) {
			return null;
		}
		// The outer Context is read once, at registration, and is captured for every later
		// delivery.
		final Context registrant = ReflectionHelpers.callInstanceMethod(contextImpl, "getOuterContext");
		BroadcastReceiver registered = new BroadcastReceiver() {
			@Override
			public void onReceive(Context sender, Intent intent) {
				// The sender's Context is dropped and the registrant's is passed instead.
				receiver.onReceive(registrant, intent);
			}
		};
		REGISTERED.put(receiver, registered);
		return registered;
	}
}

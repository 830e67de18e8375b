/*
 * Provides the app's activity, which runs the Capacitor bridge with no added behavior.
 */
package com.jalrevia.app;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {}

package com.unicom.shield;

import android.app.Application;

/**
 * Stand-in for the carrier billing SDK's application base class, which is not served by any
 * registry: a plain Application with nothing of its own.
 */
public class UnicomApplicationWrapper extends Application {
}

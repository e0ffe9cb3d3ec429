package io.dcloud.application;

import android.app.Application;

/**
 * Stand-in for the DCloud (HBuilder) runtime's application class, a host program that is not
 * served: a plain Application.
 */
public class DCloudApplication extends Application {
}

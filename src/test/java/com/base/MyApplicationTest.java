/*
 * Starts the application under Robolectric and checks that it is a MyApplication and that startup
 * left the printer in DataUtil, the permissions manager and the utils library's app reference all
 * non-null.
 */
package com.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.bluetooth.DataUtil;

import net.ralphpina.permissionsmanager.PermissionsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startSetsUpPrinterPermissionsAndUtils() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertNotNull(DataUtil.get().getiPrinter());
        assertNotNull(PermissionsManager.get());
        assertNotNull(com.blankj.utilcode.util.Utils.getApp());
    }
}

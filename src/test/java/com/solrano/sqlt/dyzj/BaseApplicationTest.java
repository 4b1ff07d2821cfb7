/*
 * Checks the process-wide setup done by the application class: the image loader, the soft id, the
 * default crash handler and the LAST_NOTIC_NO_IMG_TIME setting. It also checks that a
 * ChildCallMain broadcast makes the app open a user's page.
 */
package com.solrano.sqlt.dyzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrano.common.config.BaseGlobal;
import com.solrano.sqlt.dyzj.util.SystemConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the application class sets up for the whole process. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
	@Test
	public void processIsSetUpAndAnswersTheLibrariesBroadcast() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(ImageLoader.getInstance().isInited());
		assertEquals("856", BaseGlobal.getSoftId());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MessageExceptionHandler);
		assertEquals(0, SystemConfig.getLong(app, "LAST_NOTIC_NO_IMG_TIME", -1));
		// a library screen asks the app to open a user's page
		app.sendBroadcast(new Intent("ChildCallMain").putExtra("typeid", 0).putExtra("userid", 1002).putExtra("nick", "小红"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent user = shadowOf(app).getNextStartedActivity();
		assertEquals(MyselfActNew.class.getName(), user.getComponent().getClassName());
		assertEquals(1002, user.getIntExtra("userid", 0));
		assertEquals("小红", user.getStringExtra("nick"));
		// The default here is true, so a false value shows the page was opened as someone else's
		// page.
		assertFalse(user.getBooleanExtra("ismyself", true));
	}
}

/*
 * Robolectric tests that start the app's launcher activity, click each power button and check the
 * exact command line that ends up in target/device.log. Two tests instead break the path to that
 * log or to the su binary and check the title of the alert dialog shown.
 */
package lanterix.reboot.nosu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final File log = new File("target/device.log");
	private Activity activity;

	@Before
	public void start() throws Exception {
		// Clearing the log before each test lets press compare the whole file. File.delete also
		// removes an empty directory, so the directory that refusedRebootShowsDialog leaves behind
		// does not carry over.
		log.delete();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("lanterix.reboot.nosu");
		activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
	}

	/**
	 * The click is expected to write the command plus one trailing newline, and nothing else.
	 */
	private void press(int id, String line) throws Exception {
		activity.findViewById(id).performClick();
		assertEquals(line + "\n", Files.readString(log.toPath()));
	}

	@Test
	public void reboot() throws Exception {
		press(R.id.reboot, "reboot");
	}

	@Test
	public void shutdown() throws Exception {
		press(R.id.shutdown, "reboot -p");
	}

	@Test
	public void recovery() throws Exception {
		press(R.id.hotreboot, "reboot recovery");
	}

	@Test
	public void fastboot() throws Exception {
		press(R.id.fastboot, "reboot fastboot");
	}

	@Test
	public void refusedRebootShowsDialog() throws Exception {
		// With a directory at the log path, nothing can be written there, so the click is expected
		// to fail.
		log.mkdir();
		activity.findViewById(R.id.reboot).performClick();
		assertEquals("出错啦，机型不兼容！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void suThatCannotRunShowsDialog() throws Exception {
		File su = new File("stubs/su");
		// Clearing the execute bit for all users is undone in finally, so a failed click cannot
		// leave later tests with a su that will not run.
		su.setExecutable(false, false);
		try {
			activity.findViewById(R.id.shutdown).performClick();
		} finally {
			su.setExecutable(true, false);
		}
		// This title differs from the refused-reboot one only in the mark after the first phrase,
		// so the two tests tell the failure paths apart.
		assertEquals("出错啦！机型不兼容！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}

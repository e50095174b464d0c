/*
 * Wires four buttons of the activity_main layout to shell commands that restart the device,
 * restart into recovery, restart into fastboot, or power it off. Each click listener starts a
 * process and passes it to checkExit. checkExit waits for the process and turns a non-zero exit or
 * an interruption into an IOException. Every listener catches that exception and shows its message
 * in a dialog. Only power-off goes through su; the other three run reboot directly.
 */
package lanterix.reboot.nosu;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.DataOutputStream;
import java.io.IOException;

public class MainActivity extends Activity {

	private class Fastboot implements View.OnClickListener {

		private final MainActivity activity = MainActivity.this;

		@Override
		public void onClick(View v) {
			try {
				// This runs without su; a non-zero exit shows the dialog.
				checkExit(Runtime.getRuntime().exec("reboot fastboot"));
			} catch (IOException e) {
				new AlertDialog.Builder(activity).setTitle("出错啦，机型不兼容！")
						.setMessage(e.getMessage())
						.setPositiveButton("知道了", null).show();
			}
		}

	}

	/**
	 * This listener is attached to the hotreboot button, so that button runs "reboot recovery".
	 */
	private class Recovery implements View.OnClickListener {

		private final MainActivity activity = MainActivity.this;

		@Override
		public void onClick(View v) {
			try {
				checkExit(Runtime.getRuntime().exec("reboot recovery"));
			} catch (IOException e) {
				new AlertDialog.Builder(activity).setTitle("出错啦，机型不兼容！")
						.setMessage(e.getMessage())
						.setPositiveButton("知道了", null).show();
			}
		}

	}

	private class Reboot implements View.OnClickListener {

		private final MainActivity activity = MainActivity.this;

		@Override
		public void onClick(View v) {
			try {
				checkExit(Runtime.getRuntime().exec("reboot"));
			} catch (IOException e) {
				new AlertDialog.Builder(activity).setTitle("出错啦，机型不兼容！")
						.setMessage(e.getMessage())
						.setPositiveButton("知道了", null).show();
			}
		}

	}

	private class ShutDown implements View.OnClickListener {

		private final MainActivity activity = MainActivity.this;

		@Override
		public void onClick(View v) {
			try {
				// Power off through a root shell
				Process pr = Runtime.getRuntime().exec("su");
				DataOutputStream os = new DataOutputStream(
						pr.getOutputStream());
				// The commands go to su's standard input; the trailing "exit" ends the shell so
				// checkExit's wait can return.
				os.writeBytes("reboot -p\n");
				os.writeBytes("exit\n");
				// Without this flush the buffered commands may never reach the root shell. The
				// process is waited on, so a refused root grant shows the dialog.
				os.flush();
				// Closing standard input also tells the shell no more commands are coming.
				os.close();
				checkExit(pr);
			} catch (IOException e) {
				new AlertDialog.Builder(this.activity).setTitle("出错啦！机型不兼容！")
						.setMessage(e.getMessage())
						.setPositiveButton("知道了", null).show();
			}
		}

	}

	/**
	 * All four buttons are assigned in onCreate before any click can reach a listener.
	 */
	private Button reboot = null, shutdown = null, hotreboot = null,
			fastboot = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_main);
		this.reboot = (Button) super.findViewById(R.id.reboot);
		this.shutdown = (Button) super.findViewById(R.id.shutdown);
		this.hotreboot = (Button) super.findViewById(R.id.hotreboot);
		this.fastboot = (Button) super.findViewById(R.id.fastboot);
		this.reboot.setOnClickListener(new Reboot());
		this.shutdown.setOnClickListener(new ShutDown());
		this.hotreboot.setOnClickListener(new Recovery());
		this.fastboot.setOnClickListener(new Fastboot());
	}

	/**
	 * waitFor blocks the calling thread, here the UI thread, until the command ends and returns
	 * its exit code. For example, a command exiting with 1 becomes an IOException reading "exit
	 * 1".
	 */
	private static void checkExit(Process pr) throws IOException {
		try {
			if (pr.waitFor() != 0)
				throw new IOException("exit " + pr.exitValue());
		} catch (InterruptedException e) {
			// Wrapping the interruption lets each listener catch only IOException, so an
			// interrupted wait also ends in the dialog.
			throw new IOException(e);
		}
	}
}

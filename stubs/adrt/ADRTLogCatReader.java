// Stand-in for the IDE's runtime that hands the app's log to that IDE while it debugs; the IDE is not here, so it does nothing.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {

	public static void onContext(Context context, String ide) {
	}
}

package com.zenlelia.timesmusic.anuradha_devotional.util;

import android.content.Context;
import android.os.Build;

public class NotificationHelperFactory {
	
	public static NotificationHelper getInstance(Context ctx, String sngURL) {
		// Above JELLY_BEAN (API 17 and up) uses NotificationHelper1. JELLY_BEAN (16) and below use
		// NotificationHelper2.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN ? new NotificationHelper1(ctx,
				sngURL) : new NotificationHelper2(ctx, sngURL);
	}
}

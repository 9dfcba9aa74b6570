package com.zenlelia.timesmusic.anuradha_devotional.util;

import android.content.Context;
import android.os.Build;

public class NotificationHelperFactory {
	
	public static NotificationHelper getInstance(Context ctx, String sngURL) {
		// SDK_INT above 16 (API 17 and up) uses NotificationHelper1. Versions 16 and below use
		// NotificationHelper2.
		return Build.VERSION.SDK_INT > 16 ? new NotificationHelper1(ctx,
				sngURL) : new NotificationHelper2(ctx, sngURL);
	}
}

/*
 * Handles a system broadcast whose integer OPTION extra selects the work. Option 1 restarts
 * PopMessageService when it is not already running. Any other value, including the -1 used when
 * the extra is absent, is only logged.
 */
package com.ixtelin.watch.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtelin.watch.config.ManbuConfig;
import com.ixtelin.watch.util.AlarmUtil;
import com.ixtelin.watch.util.Logger;
import com.ixtelin.watch.util.LoggerFactory;
import com.ixtelin.watch.service.PopMessageService;

public class XSKSystemBroadcastReceiver extends BroadcastReceiver {

	public static final String receiverName = ManbuConfig.APP_PACKAGE_NAME
			+ ".broadcastReceiver.XSKSystemBroadcastReceiver";
	Logger logger = LoggerFactory.getLogger(this);

	@Override
	public void onReceive(Context context, Intent intent) {
		logger.debug("XSKSystemBroadcastReceiver", "XSKSystemBroadcastReceive接收到广播");

		int option = intent.getIntExtra("OPTION", -1);
		switch (option) {
		case 1:
			restartPopService(context);
			break;
		default:
			logger.info("XSKSystemBroadcastReceiver:ERROR", "没有这样的OPTION_CODE:"
					+ option);
			break;
		}
	}

	public void restartPopService(Context context) {
		// Checking first means no second start request is sent while the service is running; only
		// a stopped service is started again.
		if (AlarmUtil.isServiceRunning(context, PopMessageService.class)) {
			logger.info("XSKSystemBroadcastReceiver", "PopMessageService正在运行...");
		} else {
			// Set before startService, so the static flag is already true when the service starts.
			PopMessageService.isRestart = true;
			Intent intent = new Intent(ManbuConfig.APP_PACKAGE_NAME
					+ ".SERVICE_POP_MESSAGE");
			intent.addCategory("android.intent.category.default");
			// Android refuses an implicit service intent since 5.0: the package makes it explicit.
			intent.setPackage(context.getPackageName());
			logger.info("XSKSystemBroadcastReceiver", "重新启动PopMessageService...");
			context.startService(intent);
		}
	}
}

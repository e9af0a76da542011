/*
 * Opens a NIO Selector while the IPv6-preference system property is forced off; the change is
 * JVM-wide and other threads can see it while the call runs.
 */
package com.xm.trader.v3.util.tradutil;

import java.io.IOException;
import java.nio.channels.Selector;

/**
 * 打开 Selector 时临时关闭 IPv6 优先选项，打开后恢复原值。
 */
public class SelectorUtil {

	private static final String KEY_NAME = "java.net.preferIPv6Addresses";

	public static Selector open() throws IOException {
		String savedOpt = System.getProperty(KEY_NAME);
		try {
			System.setProperty(KEY_NAME, "false");
			return Selector.open();
		} finally {
			// Cleared rather than set, because System.setProperty rejects a null value; the
			// finally block restores the setting even when Selector.open throws.
			if (savedOpt == null) {
				System.clearProperty(KEY_NAME);
			} else {
				System.setProperty(KEY_NAME, savedOpt);
			}
		}
	}
}

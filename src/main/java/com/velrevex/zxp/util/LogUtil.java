package com.velrevex.zxp.util;

/**
 * The same log as com.teldador.util.LogUtil.
 */
public class LogUtil extends com.teldador.util.LogUtil {
}

package com.teldador.util;

/**
 * The same toasts as the launcher's own ToastUtil.
 */
public class ToastUtil extends com.velrevex.zxp.util.ToastUtil {
}

/*
 * Empty FileProvider subclass; all file-sharing behaviour comes unchanged from FileProvider.
 */
package com.velrevex.zxp.Myprovider;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {

}

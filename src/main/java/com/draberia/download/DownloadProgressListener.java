/*
 * Single-method callback contract that receives an int download size.
 */
package com.draberia.download;

public abstract interface DownloadProgressListener {
    public abstract void onDownloadSize(int size);

}

/*
 * Single-method callback that hands its implementer an int share type.
 */
package com.dev.commonlib.listener;

public interface ShareListener {
    public void share(int type);
}

/**
 * Stand-in for the image loader's IPhenixListener: called with a load event; returning true
 * consumes it (written from this module's calls).
 */
package com.taobao.phenix.intf.event;

public interface IPhenixListener<T> {

    boolean onHappen(T event);
}

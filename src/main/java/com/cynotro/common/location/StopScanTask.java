/*
 * When run, ends the BaiduLocator scan through its singleton; warmUp posts it after 20 seconds.
 */
package com.cynotro.common.location;

class StopScanTask implements Runnable {
    private final BaiduLocator locator;

    StopScanTask(BaiduLocator locator) {
        this.locator = locator;
    }

    @Override
    public void run() {
        BaiduLocator.getInstance().stopScan();
    }
}

/*
 * Runnable posted by the reporter's Handler; each run checks and reschedules.
 */
package com.cynotro.jiji.report;

class AliveTask implements Runnable {

    public AliveTask(AliveReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        reporter.reportIfDue();
    }

    private final AliveReporter reporter;
}

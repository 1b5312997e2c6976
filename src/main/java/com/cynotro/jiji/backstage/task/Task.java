/*
 * Unit of work run by QueueRunner, whose finish is called only after execute returns true.
 */
package com.cynotro.jiji.backstage.task;

public interface Task {
    boolean execute();
    boolean finish();
}

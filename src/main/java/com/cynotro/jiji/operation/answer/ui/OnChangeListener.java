/*
 * One-method callback interface signalling, with no arguments, that something changed.
 */
package com.cynotro.jiji.operation.answer.ui;

public interface OnChangeListener
{
    public void onChange();
}

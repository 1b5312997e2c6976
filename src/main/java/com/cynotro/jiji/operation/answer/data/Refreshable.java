/*
 * One-method contract for anything that can be told to refresh, used as OperationAnswerView's
 * callback.
 */
package com.cynotro.jiji.operation.answer.data;

/**
 * 可刷新的接口
 */
public interface Refreshable
{
    void refresh();
}

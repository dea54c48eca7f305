/*
 * Callback that receives a task's id, one of five result codes and its output.
 */
package com.quaviro.yinyuestage.task;

public interface ITaskListener {
    int RESULT_OK = 0;
    int RESULT_FAILED = 1;
    int RESULT_CANCEL = 2;
    int RESULT_NONE = 3;
    int RESULT_TIMEOUT = 4;


    public void onTaskFinish(int taskId, int result, Object outData);
}

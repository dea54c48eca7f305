package com.quaviro.utils;

/**
 * The tasks' base: the platform AsyncTask under the project's name.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}

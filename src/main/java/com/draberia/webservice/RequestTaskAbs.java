/*
 * AsyncTask that runs one RequestTaskParam on a background thread and delivers a ReturningBean.
 * Android calls onPreExecute first, which shows the progress UI only when the subclass says so.
 * doInBackground then runs doTask, published progress strings go to onProgress, and onPostExecute
 * passes the result to onfinish on the UI thread. Subclasses supply every hook.
 */
package com.draberia.webservice;

import android.os.AsyncTask;

/**
 * @ClassName RequestTaskAbs
 * @Description 请求任务抽象类
 * 
 */
public abstract class RequestTaskAbs extends AsyncTask<RequestTaskParam, String, ReturningBean> {
    
    public abstract ReturningBean doTask(RequestTaskParam task);
    
    /**
     * 显示进度条
     * 
     */
    protected abstract void showProgressUI();
    
    /**
     * 隐藏进度条
     * 
     */
    protected abstract void dissProgressUI();
    
    /**
     * 任务结束方法
     * 
     * @param result
     */
    public abstract void onfinish(ReturningBean result);
    
    /**
     * 进度更新
     * 
     * @param value
     */
    protected abstract void onProgress(String value);
    
    /**
     * 是否看到进度条
     * 
     * @return
     */
    public abstract boolean isShowProgressUI();
    
    /**
     * 设置是否显示进度条
     * 
     * @param visiable
     */
    public abstract void setIsShowProgressUI(boolean visiable);

    @Override
    protected ReturningBean doInBackground(RequestTaskParam... params) {
        // Only the first task is run; calling execute with no argument throws an index error.
        return doTask(params[0]);
    }
    
    @Override
    protected void onPreExecute() {
        if (isShowProgressUI()) {
            showProgressUI();
        }
    }
    
    @Override
    protected void onProgressUpdate(String... values) {
        // Only the first value of each progress update is passed on.
        onProgress(values[0]);
    }
    
    @Override
    protected void onPostExecute(ReturningBean result) {
        onfinish(result);
    }

}
